/*
 * Lists a student's bus assignments, one row for each entry, showing the bus number, validity
 * dates and an emergency label. addData swaps in the caller's list and redraws. Each bind formats
 * the dates and sets the label's visibility from the entry.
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
import welratec.extra.DateUtility;
import welratec.model.StudentSummaryItem;

public class BusInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<StudentSummaryItem.BusInfo> alBusInfos;

    public BusInfoAdapter(Context mContext) {
        this.mContext = mContext;
        alBusInfos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_bus_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        StudentSummaryItem.BusInfo busInfo = alBusInfos.get(position);
        viewHolder.tvBusNum.setText(busInfo.getBusNum());
        // The pattern starts with a space, so the formatted text begins with one space before the
        // day.
        viewHolder.tvValidFrom.setText(DateUtility.getFormatDate(" dd-MMM-yyyy", busInfo.getValidFrom()));
        // A validTo of 0 means no end date and shows " --", keeping the same leading space as a
        // formatted date.
        if (busInfo.getValidTo() != 0) {
            viewHolder.tvValidTo.setText(DateUtility.getFormatDate(" dd-MMM-yyyy", busInfo.getValidTo()));
        } else {
            viewHolder.tvValidTo.setText(" --");
        }
        // Both branches set visibility because a recycled holder may still show the label from an
        // earlier emergency entry.
        if (busInfo.isEmergency()) {
            viewHolder.tvEmergencyBus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvEmergencyBus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return alBusInfos.size();
    }

    public void addData(ArrayList<StudentSummaryItem.BusInfo> alBusInfos) {
        // The caller's list is kept as is, without a copy.
        this.alBusInfos = alBusInfos;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_bus_num)
        TextView tvBusNum;
        @BindView(R.id.tv_emergency_bus)
        TextView tvEmergencyBus;
        @BindView(R.id.tv_valid_from)
        TextView tvValidFrom;
        @BindView(R.id.tv_valid_to)
        TextView tvValidTo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
