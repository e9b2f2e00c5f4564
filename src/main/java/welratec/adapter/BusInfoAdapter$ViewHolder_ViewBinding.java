/*
 * Connects a bus-info row holder to its four text views and detaches them. The constructor finds
 * each view by id and assigns the matching holder field, throwing if one is missing. unbind nulls
 * all four fields after clearing the stored holder.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class BusInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BusInfoAdapter.ViewHolder target;

    @UiThread
    public BusInfoAdapter$ViewHolder_ViewBinding(BusInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup's label string names the field in the exception message if its view cannot
        // be found.
        target.tvBusNum = Utils.findRequiredViewAsType(source, R.id.tv_bus_num, "field 'tvBusNum'", TextView.class);
        target.tvEmergencyBus = Utils.findRequiredViewAsType(source, R.id.tv_emergency_bus, "field 'tvEmergencyBus'", TextView.class);
        target.tvValidFrom = Utils.findRequiredViewAsType(source, R.id.tv_valid_from, "field 'tvValidFrom'", TextView.class);
        target.tvValidTo = Utils.findRequiredViewAsType(source, R.id.tv_valid_to, "field 'tvValidTo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusInfoAdapter.ViewHolder target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBusNum = null;
        target.tvEmergencyBus = null;
        target.tvValidFrom = null;
        target.tvValidTo = null;
    }
}
