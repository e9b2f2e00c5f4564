/*
 * Shows timeline events as RecyclerView rows, each with a time, time unit, title, message and a
 * marker. The adapter owns the list: addData swaps it in, insertData appends one item and clear
 * empties it, each followed by a full refresh. onBindViewHolder hands the position to the holder's
 * bindView, which reads the adapter's list directly and styles the row by its place in the list
 * and its status.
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
import welratec.model.TimelineItem;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by every holder; addData keeps the caller's list itself rather than a copy, so clear
     * and insertData change that list too.
     */
    private ArrayList<TimelineItem> arrayList;
    private Context mContext;

    public TimelineAdapter(Context mContext) {
        this.mContext = mContext;
        arrayList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimelineAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineAdapterViewHolder timelineAdapterViewHolder = (TimelineAdapterViewHolder) holder;
        timelineAdapterViewHolder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void addData(ArrayList<TimelineItem> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void clear() {
        // The null check covers a list set to null through addData.
        if (this.arrayList != null) this.arrayList.clear();
        notifyDataSetChanged();
    }

    public void insertData(TimelineItem timelineItem) {
        this.arrayList.add(timelineItem);
        notifyDataSetChanged();
    }

    class TimelineAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.panel_main)
        ViewGroup panelMain;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_time_unit)
        TextView tvTimeUnit;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.timeline_dot)
        View timeLineDot;
        @BindView(R.id.timeline_image)
        ImageView timeLineImage;

        private TimelineAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindView(final int position) {
            // The row's position is written back into the item on every bind, so the stored id
            // follows the current list order.
            arrayList.get(position).setAddId(position);
            tvTime.setText(arrayList.get(position).getTime());
            tvTimeUnit.setText(arrayList.get(position).getTimeFormat());
            tvTitle.setText(arrayList.get(position).getEvent());
            tvMessage.setText(arrayList.get(position).getMessage());

            // Only the last row hides its connecting line, e.g. position 4 of a five-item list.
            if (position == arrayList.size() - 1)
                line.setVisibility(View.GONE);
            else
                line.setVisibility(View.VISIBLE);

            // Trip start and end show a flag image, school arrival a school image, and any other
            // status a plain dot; the match ignores case. Each branch sets both views, so a
            // recycled row keeps no marker from an earlier item.
            if (arrayList.get(position).getStatus().equalsIgnoreCase("trip_start") ||
                    arrayList.get(position).getStatus().equalsIgnoreCase("trip_end")) {
                timeLineDot.setVisibility(View.GONE);
                timeLineImage.setVisibility(View.VISIBLE);
                timeLineImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_timeline_flag));

            } else if (arrayList.get(position).getStatus().equalsIgnoreCase("at_school")) {
                timeLineDot.setVisibility(View.GONE);
                timeLineImage.setVisibility(View.VISIBLE);
                timeLineImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_timeline_school));

            } else {
                timeLineDot.setVisibility(View.VISIBLE);
                timeLineImage.setVisibility(View.GONE);
            }

            // Padding is set later through the panel's message queue, reading the list size at
            // that time. The first row gets 64 pixels on top, the last 64 at the bottom; in a
            // one-item list the first branch wins, so that row gets only top padding.
            panelMain.post(new Runnable() {
                @Override
                public void run() {
                    if (position == 0)
                        panelMain.setPadding(0, 64, 0, 0);
                    else if (position == arrayList.size() - 1)
                        panelMain.setPadding(0, 0, 0, 64);
                    else
                        panelMain.setPadding(0, 0, 0, 0);
                }
            });
        }
    }
}
