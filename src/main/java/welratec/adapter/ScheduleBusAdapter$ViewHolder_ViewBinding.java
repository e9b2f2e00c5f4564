/*
 * Connects the row container, bus number, emergency label and validity date views of a scheduled
 * bus row to the fields of a ScheduleBusAdapter.ViewHolder. unbind nulls them and the target, and
 * throws if it runs again.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class ScheduleBusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleBusAdapter.ViewHolder target;

  @UiThread
  public ScheduleBusAdapter$ViewHolder_ViewBinding(ScheduleBusAdapter.ViewHolder target, View source) {
    this.target = target;

    // Checked only as a ViewGroup, so the layout may use any container type with this id.
    target.layScheduleBus = Utils.findRequiredViewAsType(source, R.id.lay_schedule_bus, "field 'layScheduleBus'", ViewGroup.class);
    target.tvBusNum = Utils.findRequiredViewAsType(source, R.id.tv_bus_num, "field 'tvBusNum'", TextView.class);
    target.tvEmergencyBus = Utils.findRequiredViewAsType(source, R.id.tv_emergency_bus, "field 'tvEmergencyBus'", TextView.class);
    target.tvValidFrom = Utils.findRequiredViewAsType(source, R.id.tv_valid_from, "field 'tvValidFrom'", TextView.class);
    target.tvValidTo = Utils.findRequiredViewAsType(source, R.id.tv_valid_to, "field 'tvValidTo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleBusAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layScheduleBus = null;
    target.tvBusNum = null;
    target.tvEmergencyBus = null;
    target.tvValidFrom = null;
    target.tvValidTo = null;
  }
}
