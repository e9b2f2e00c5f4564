/*
 * Shows attendance detail records in RecyclerView rows, reusing the notification row layout.
 * addData supplies the list. Each bind hands the position to the holder, which reads the record
 * straight from the adapter's list, so all data lookup goes through that single list.
 */
package welratec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.model.StudentAttendanceDetailItem;

public class StudentAttendanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<StudentAttendanceDetailItem> arrayList;

    public StudentAttendanceDetailAdapter(Context context) {
        mContext = context;
        arrayList = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the notification row layout, of which only four text views are used.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_notification_child, parent, false);
        return new StudentAttendanceDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder creates no other holder type.
        final StudentAttendanceDetailViewHolder viewHolder = (StudentAttendanceDetailViewHolder) holder;
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public void addData(ArrayList<StudentAttendanceDetailItem> studentAttendanceDetailItems) {
        arrayList = studentAttendanceDetailItems;
        notifyDataSetChanged();
    }

    class StudentAttendanceDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_msg_title)
        TextView tvMsgTitle;
        @BindView(R.id.tv_msg_location)
        TextView tvMsgLocation;
        @BindView(R.id.tv_msg_date)
        TextView tvMsgDate;
        @BindView(R.id.tv_msg_body)
        TextView tvMsgBody;

        public StudentAttendanceDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * An inner class, so it reads the adapter's current arrayList at bind time. The title is
         * "category, student name", following the NotificationAdapter format.
         */
        private void bindData(final int position) {
            tvMsgTitle.setText(arrayList.get(position).getAlarmCategory().concat(", ")
                    .concat(arrayList.get(position).getStudentName()));
            tvMsgLocation.setText(arrayList.get(position).getLocation());
            tvMsgDate.setText(arrayList.get(position).getDate());
            tvMsgBody.setText(arrayList.get(position).getComment());

        }
    }

    /**
     * The list is the caller's own object, so clearing it empties the caller's list too. The null
     * check covers addData having been given null.
     */
    public void clear() {
        if (arrayList != null) {
            arrayList.clear();
        }
        notifyDataSetChanged();

    }
}
