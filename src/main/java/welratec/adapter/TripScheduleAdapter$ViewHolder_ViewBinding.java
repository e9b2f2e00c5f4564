/*
 * Connects each view field of a trip schedule row holder to its view in the row layout: a divider,
 * pickup and drop times and durations, two trip-type icons, seven day buttons and a nested bus
 * list. The constructor looks up every field by id in the source view; unbind then clears the
 * holder reference and nulls each field, and may run only once.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class TripScheduleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private TripScheduleAdapter.ViewHolder target;

  @UiThread
  public TripScheduleAdapter$ViewHolder_ViewBinding(TripScheduleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw if an id is missing from the source view, and the typed ones also if the view
    // has another class; the quoted text names the field in that error.
    target.dividerTripSchedule = Utils.findRequiredView(source, R.id.divider_trip_schedule, "field 'dividerTripSchedule'");
    target.tvPickupDeparture = Utils.findRequiredViewAsType(source, R.id.tv_pickup_departure, "field 'tvPickupDeparture'", TextView.class);
    target.tvPickupDuration = Utils.findRequiredViewAsType(source, R.id.tv_pickup_duration, "field 'tvPickupDuration'", TextView.class);
    target.tvPickupArrival = Utils.findRequiredViewAsType(source, R.id.tv_pickup_arrival, "field 'tvPickupArrival'", TextView.class);
    target.tvDropDeparture = Utils.findRequiredViewAsType(source, R.id.tv_drop_departure, "field 'tvDropDeparture'", TextView.class);
    target.tvDropDuration = Utils.findRequiredViewAsType(source, R.id.tv_drop_duration, "field 'tvDropDuration'", TextView.class);
    target.tvDropArrival = Utils.findRequiredViewAsType(source, R.id.tv_drop_arrival, "field 'tvDropArrival'", TextView.class);
    target.ivTripTypePickup = Utils.findRequiredViewAsType(source, R.id.iv_trip_type_pickup, "field 'ivTripTypePickup'", ImageView.class);
    target.ivTripTypeDrop = Utils.findRequiredViewAsType(source, R.id.iv_trip_type_drop, "field 'ivTripTypeDrop'", ImageView.class);
    // The seven day buttons are bound one per id, Monday first; the adapter's setScheduleDays
    // later colors and enables them.
    target.rbMon = Utils.findRequiredViewAsType(source, R.id.rb_mon, "field 'rbMon'", RadioButton.class);
    target.rbTue = Utils.findRequiredViewAsType(source, R.id.rb_tue, "field 'rbTue'", RadioButton.class);
    target.rbWed = Utils.findRequiredViewAsType(source, R.id.rb_wed, "field 'rbWed'", RadioButton.class);
    target.rbThu = Utils.findRequiredViewAsType(source, R.id.rb_thu, "field 'rbThu'", RadioButton.class);
    target.rbFri = Utils.findRequiredViewAsType(source, R.id.rb_fri, "field 'rbFri'", RadioButton.class);
    target.rbSat = Utils.findRequiredViewAsType(source, R.id.rb_sat, "field 'rbSat'", RadioButton.class);
    target.rbSun = Utils.findRequiredViewAsType(source, R.id.rb_sun, "field 'rbSun'", RadioButton.class);
    target.rvBusList = Utils.findRequiredViewAsType(source, R.id.rv_bus_list, "field 'rvBusList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripScheduleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second call fail at the check
    // above.
    this.target = null;

    target.dividerTripSchedule = null;
    target.tvPickupDeparture = null;
    target.tvPickupDuration = null;
    target.tvPickupArrival = null;
    target.tvDropDeparture = null;
    target.tvDropDuration = null;
    target.tvDropArrival = null;
    target.ivTripTypePickup = null;
    target.ivTripTypeDrop = null;
    target.rbMon = null;
    target.rbTue = null;
    target.rbWed = null;
    target.rbThu = null;
    target.rbFri = null;
    target.rbSat = null;
    target.rbSun = null;
    target.rvBusList = null;
  }
}
