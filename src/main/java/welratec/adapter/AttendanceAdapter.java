/*
 * Shows a monthly summary row for each student or each vehicle in one list, with a flag choosing
 * which. addStudentData and addVehicleData swap in the caller's list, set that flag and redraw.
 * getItemCount and each row's bind read only the list the flag selects. Every row uses the same
 * layout and holder, which fills counts, labels, divider and picture from the chosen list and
 * passes clicks with the row position to the supplied listener.
 */
package welratec.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.StudentSummaryItem;
import welratec.model.VehicleSummaryItem;
import welratec.widget.RecyclerViewClickListener;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<StudentSummaryItem> alStudentSummary;
    private ArrayList<VehicleSummaryItem> alVehicleSummary;
    /**
     * True selects alStudentSummary and false selects alVehicleSummary. The other list is kept but
     * ignored until the flag flips.
     */
    private boolean mStatus;
    private RecyclerViewClickListener recyclerViewClickListener;

    public AttendanceAdapter(Context mContext, RecyclerViewClickListener recyclerViewClickListener) {
        this.mContext = mContext;
        this.recyclerViewClickListener = recyclerViewClickListener;
        alStudentSummary = new ArrayList<>();
        alVehicleSummary = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_list_item, parent, false);
        // viewType is ignored because student and vehicle rows share one layout and differ only in
        // what bindData writes.
        return new StudentAttendanceAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudentAttendanceAdapterViewHolder viewHolder = (StudentAttendanceAdapterViewHolder) holder;
        viewHolder.bindData(position);
    }

    public void addStudentData(ArrayList<StudentSummaryItem> alStudentSummary, boolean isStudent) {
        // The caller's list is kept, not copied, so later changes to it, or a call to clear(), act
        // on the same object.
        this.alStudentSummary = alStudentSummary;
        mStatus = isStudent;
        notifyDataSetChanged();
    }

    public void addVehicleData(ArrayList<VehicleSummaryItem> alVehicleSummary, boolean isStudent) {
        this.alVehicleSummary = alVehicleSummary;
        mStatus = isStudent;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // The list that mStatus shows gives the count, as rows read from it. Example: 3 students and
        // 5 vehicles in student mode gives 3 rows.
        size = mStatus && alStudentSummary.size() > 0 ? alStudentSummary.size() : size;
        size = !mStatus && alVehicleSummary.size() > 0 ? alVehicleSummary.size() : size;
        return size;
    }

    /**
     * Empties both lists in place, which also empties any list a caller handed in. The null checks
     * skip a list that was set to null.
     */
    public void clear() {
        if (alStudentSummary != null) {
            alStudentSummary.clear();
        }
        if (alVehicleSummary != null) {
            alVehicleSummary.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Non-static, so bindData can read the adapter's mStatus, both lists and mContext.
     */
    class StudentAttendanceAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_present)
        TextView tvPresent;
        @BindView(R.id.tv_absent)
        TextView tvAbsent;
        @BindView(R.id.tv_holiday)
        TextView tvHoliday;
        @BindView(R.id.img_profile)
        ImageView imgProfile;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_present_text)
        TextView tvPresentText;
        @BindView(R.id.tv_absent_text)
        TextView tvAbsentText;
        @BindView(R.id.tv_holiday_text)
        TextView tvHolidayText;
        @BindView(R.id.img_next)
        ImageView imgNext;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.panel_main)
        ViewGroup panelMain;


        StudentAttendanceAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is attached once per holder here, not on every bind, and it
            // reports the position at click time.
            panelMain.setOnClickListener(this);
        }

        private void bindData(int position) {
            if (mStatus) {
                tvName.setText(alStudentSummary.get(position).getStudentName());
                tvPresent.setText(alStudentSummary.get(position).getPresentCount());
                tvAbsent.setText(alStudentSummary.get(position).getAbsentCount());
                tvHoliday.setText(alStudentSummary.get(position).getHolidayCount());
                // RFID students get present/absent labels and others get visited/missed, over the
                // same two counts.
                if (alStudentSummary.get(position).isRfid()) {
                    tvPresentText.setText(mContext.getString(R.string.present));
                    tvAbsentText.setText(mContext.getString(R.string.absent));
                } else {
                    tvPresentText.setText(mContext.getString(R.string.visited));
                    tvAbsentText.setText(mContext.getString(R.string.missed));
                }
                tvHolidayText.setText(mContext.getString(R.string.holiday));
                // Only the last student row hides its divider; INVISIBLE keeps its space so the
                // row keeps its height. With 4 students, position 3 hides it.
                if (position == alStudentSummary.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                ImageHelper.loadImage(mContext, imgProfile, alStudentSummary.get(position).getStudentName(), alStudentSummary.get(position).getImage());
            } else {
                tvName.setText(alVehicleSummary.get(position).getVehicleNo());
                tvPresent.setText(alVehicleSummary.get(position).getVisitedPointCount());
                tvAbsent.setText(alVehicleSummary.get(position).getNotVisitedPointCount());
                tvHoliday.setText(alVehicleSummary.get(position).getHolidayCount());
                tvPresentText.setText(mContext.getString(R.string.visited));
                tvAbsentText.setText(mContext.getString(R.string.not_visited));
                tvHolidayText.setText(mContext.getString(R.string.holiday));
                // Vehicle rows always show the divider. Setting it here resets a holder that may
                // have hidden it as a last student row.
                line.setVisibility(View.VISIBLE);
                // Vehicle rows use a fixed bus icon instead of loading a picture.
                imgProfile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bus_report));
            }
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewClickListener != null) {
                // getAdapterPosition is read at click time, so it follows later inserts or
                // removals. It can be RecyclerView.NO_POSITION while a layout is pending.
                recyclerViewClickListener.onRecycleViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
