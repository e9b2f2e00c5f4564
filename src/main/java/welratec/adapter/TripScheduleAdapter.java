/*
 * Shows bus trip schedules as RecyclerView rows, each with pickup and drop times, durations,
 * letter icons, highlighted weekdays and a nested list of buses. addData swaps in the schedule
 * list together with a school number and refreshes all rows. onBindViewHolder fills a row from one
 * schedule, calls setScheduleDays to mark the drop's days, and builds a ScheduleBusAdapter for
 * that schedule's buses, passing the school number on to it. Until addData runs, schoolNum stays
 * null.
 */
package welratec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import welratec.btrackparent.R;
import welratec.extra.DateUtility;
import welratec.extra.Utilty;
import welratec.model.BusItem;

public class TripScheduleAdapter extends RecyclerView.Adapter<TripScheduleAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BusItem.ScheduleInfo> infoArrayList;
    /**
     * School number set only by addData and forwarded to each nested bus adapter.
     */
    private String schoolNum;

    public TripScheduleAdapter(Context mContext) {
        this.mContext = mContext;
        infoArrayList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_trip_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The drop and pickup are used without null checks, so every schedule item must carry
        // both.
        BusItem.ScheduleInfo scheduleInfo = infoArrayList.get(position);
        BusItem.Drop drop = scheduleInfo.getDrop();
        BusItem.Pickup pickup = scheduleInfo.getPickup();

        // Start and end values go through Long.valueOf and are formatted by DateUtility with the
        // pattern hh:mm a; the duration text is shown as given.
        holder.tvPickupDeparture.setText(DateUtility.getFormatDate("hh:mm a", Long.valueOf(pickup.getStartTime())));
        holder.tvPickupArrival.setText(DateUtility.getFormatDate("hh:mm a", Long.valueOf(pickup.getEndTime())));
        holder.tvPickupDuration.setText(pickup.getDuration());
        // The icon is a drawable built from the letter P in the pickup color; the drop icon below
        // uses D and the drop color.
        holder.ivTripTypePickup.setImageDrawable(Utilty.getPlaceHolderText("P", mContext, R.color.colorPickup));

        holder.tvDropDeparture.setText(DateUtility.getFormatDate("hh:mm a", Long.valueOf(drop.getStartTime())));
        holder.tvDropArrival.setText(DateUtility.getFormatDate("hh:mm a", Long.valueOf(drop.getEndTime())));
        holder.tvDropDuration.setText(drop.getDuration());
        holder.ivTripTypeDrop.setImageDrawable(Utilty.getPlaceHolderText("D", mContext, R.color.colorDrop));

        // Every day is first reset, so a recycled row keeps no highlights from the item it showed
        // before.
        setScheduleDays(holder, scheduleInfo);

        // A new nested adapter is made on every bind; rows with no buses get none, so a recycled
        // view shows no buses of another schedule.
        if (scheduleInfo.getBusInfo() != null && scheduleInfo.getBusInfo().size() > 0) {
            // Each schedule's buses get their own adapter and a vertical LinearLayoutManager
            // before the data is handed over.
            ScheduleBusAdapter scheduleBusAdapter = new ScheduleBusAdapter(mContext);
            holder.rvBusList.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rvBusList.setAdapter(scheduleBusAdapter);

            scheduleBusAdapter.addData(scheduleInfo.getBusInfo(), schoolNum);
        } else {
            holder.rvBusList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return infoArrayList.size();
    }

    public void addData(ArrayList<BusItem.ScheduleInfo> infoArrayList, String schoolNum) {
        // The given list is kept, not copied, so later changes to it by the caller show after the
        // next refresh.
        this.infoArrayList = infoArrayList;
        this.schoolNum = schoolNum;
        notifyDataSetChanged();
    }

    /**
     * Row views are bound by ButterKnife in the constructor and read directly by onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.divider_trip_schedule)
        View dividerTripSchedule;
        @BindView(R.id.tv_pickup_departure)
        TextView tvPickupDeparture;
        @BindView(R.id.tv_pickup_duration)
        TextView tvPickupDuration;
        @BindView(R.id.tv_pickup_arrival)
        TextView tvPickupArrival;
        @BindView(R.id.tv_drop_departure)
        TextView tvDropDeparture;
        @BindView(R.id.tv_drop_duration)
        TextView tvDropDuration;
        @BindView(R.id.tv_drop_arrival)
        TextView tvDropArrival;
        @BindView(R.id.iv_trip_type_pickup)
        ImageView ivTripTypePickup;
        @BindView(R.id.iv_trip_type_drop)
        ImageView ivTripTypeDrop;
        @BindView(R.id.rb_mon)
        RadioButton rbMon;
        @BindView(R.id.rb_tue)
        RadioButton rbTue;
        @BindView(R.id.rb_wed)
        RadioButton rbWed;
        @BindView(R.id.rb_thu)
        RadioButton rbThu;
        @BindView(R.id.rb_fri)
        RadioButton rbFri;
        @BindView(R.id.rb_sat)
        RadioButton rbSat;
        @BindView(R.id.rb_sun)
        RadioButton rbSun;
        @BindView(R.id.rv_bus_list)
        RecyclerView rvBusList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Days are numbered 1 (Sunday) to 7 (Saturday)
    private void setScheduleDays(ViewHolder holder, BusItem.ScheduleInfo scheduleInfo) {
        // Only the drop's schedule days are shown; the pickup's days are not read.
        BusItem.Drop drop = scheduleInfo.getDrop();

        List<Integer> list = drop.getScheduleDays();
        // All days start as the layout has them: grey and off.
        for (RadioButton day : new RadioButton[]{holder.rbSun, holder.rbMon, holder.rbTue, holder.rbWed, holder.rbThu, holder.rbFri, holder.rbSat}) {
            // The grey is a fixed hex color, while active days use the colorPrimary resource.
            day.setBackgroundColor(Color.parseColor("#E0E0E0"));
            day.setEnabled(false);
        }
        // Each listed number colors and enables its button; numbers outside 1 to 7 fall to default
        // and are ignored, and repeats just set the same button again. For example, [2, 4, 6]
        // lights Monday, Wednesday and Friday and leaves the other four grey.
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i)) {
                case 1:
                    holder.rbSun.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbSun.setEnabled(true);
                    break;

                case 2:
                    holder.rbMon.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbMon.setEnabled(true);
                    break;

                case 3:
                    holder.rbTue.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbTue.setEnabled(true);
                    break;

                case 4:
                    holder.rbWed.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbWed.setEnabled(true);
                    break;

                case 5:
                    holder.rbThu.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbThu.setEnabled(true);
                    break;

                case 6:
                    holder.rbFri.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbFri.setEnabled(true);
                    break;

                case 7:
                    holder.rbSat.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.rbSat.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    }
}
