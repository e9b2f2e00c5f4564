/*
 * Lists scheduled buses and opens a driver details dialog when a row is tapped. addData supplies
 * the bus list and a school number that is shared by all rows. Each tap builds a fresh dialog from
 * the tapped bus and that school number. Tapping the school or driver number in the dialog opens
 * the phone dialer with it, or shows a toast when no number is present.
 */
package welratec.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.model.BusItem;

public class ScheduleBusAdapter extends RecyclerView.Adapter<ScheduleBusAdapter.ViewHolder> {


    private Context mContext;
    private ArrayList<BusItem.BusInfo> busInfos;

    /**
     * Shown in every driver dialog; it stays null until addData runs, and the dialog view then
     * shows no text.
     */
    private String schoolNum;
    private Dialog driverDialog;

    public ScheduleBusAdapter(Context context) {
        this.mContext = context;
        busInfos = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.lay_schedule_bus_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so that the click lambda below captures the bus of this particular bind.
        final BusItem.BusInfo busInfo = busInfos.get(position);
        holder.tvBusNum.setText(busInfo.getBusNum());
        // A single leading space separates the date from whatever label precedes it in the layout.
        holder.tvValidFrom.setText(" ".concat(busInfo.getValidFrom()));
        holder.tvValidTo.setText(" ".concat(busInfo.getValidTo()));

        // GONE rather than INVISIBLE, so non-emergency rows take up no space for the label; both
        // branches are needed because holders are recycled.
        if (busInfo.isEmergency()) {
            holder.tvEmergencyBus.setVisibility(View.VISIBLE);
        } else {
            holder.tvEmergencyBus.setVisibility(View.GONE);
        }

        holder.layScheduleBus.setOnClickListener(v -> showDriverInfoDialog(busInfo));
    }

    @Override
    public int getItemCount() {
        return busInfos.size();
    }

    /**
     * Builds a new dialog on each tap; driverDialog holds only the latest one, while each OK
     * dismisses its own dialog.
     */
    public void showDriverInfoDialog(final BusItem.BusInfo busInfo) {

        driverDialog = new Dialog(mContext, R.style.MyDialogStyle);
        // The OK lambda captures this local rather than the field, which the next tap overwrites.
        final Dialog dialog = driverDialog;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View content = inflater.inflate(R.layout.lay_driver_info_dialog, null);
        // A window feature must be requested before setContentView, so this call has to come
        // first.
        driverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        driverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        driverDialog.setContentView(content);
        TextView tvTitle = content.findViewById(R.id.tv_dialog_title_driver);
        TextView tvSchoolNum = content.findViewById(R.id.tv_school_num);
        TextView tvDriverName = content.findViewById(R.id.tv_driver_name);
        TextView tvDriverMobileNum = content.findViewById(R.id.tv_driver_num);
        TextView tvDriverLinsance = content.findViewById(R.id.tv_driver_license);

        tvSchoolNum.setText(schoolNum);
        tvTitle.setText(busInfo.getBusNum());
        tvDriverName.setText(busInfo.getDriverName());
        tvDriverMobileNum.setText(busInfo.getDriverContactNo());
        tvDriverLinsance.setText(busInfo.getLicenceNo());

        // Dials the text that is shown, so the value set above is the one used for dialing.
        tvSchoolNum.setOnClickListener(v -> moveToDialer(tvSchoolNum.getText().toString()));
        tvDriverMobileNum.setOnClickListener(v -> moveToDialer(tvDriverMobileNum.getText().toString()));

        Button btnOk = content.findViewById(R.id.btn_dialog_ok);
        btnOk.setOnClickListener(v -> dialog.dismiss());
        driverDialog.setCancelable(true);
        driverDialog.show();
    }

    private void moveToDialer(String num) {
        Intent objIntent = new Intent(Intent.ACTION_DIAL);
        // An empty string or the placeholder "--" shows the no-number toast; for example, "98765"
        // opens the dialer with "tel:98765". ACTION_DIAL only fills in the number and does not
        // place the call.
        if (num.length() > 0 && !num.equalsIgnoreCase("--")) {
            objIntent.setData(Uri.parse("tel:" + num));
            mContext.startActivity(objIntent);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_number), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the caller's list by reference and replaces the school number for dialogs opened after
     * this call.
     */
    public void addData(ArrayList<BusItem.BusInfo> busInfos, String schoolNum) {
        this.busInfos = busInfos;
        this.schoolNum = schoolNum;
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
        @BindView(R.id.lay_schedule_bus)
        ViewGroup layScheduleBus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
