/*
 * Connects LiveTrackingFragment's views and clicks to its inflated layout, and undoes the
 * connection once. The constructor fills nine display fields, the two trip buttons and a reset
 * button, each looked up by id and checked against the expected type. Pickup and drop clicks both
 * go to the target's onClick with the clicked view, and the reset button goes to onClickReset with
 * no argument. unbind sets every field to null and removes the three listeners, so the fragment
 * must not touch these views afterwards.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class LiveTrackingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind can be detected.
   */
  private LiveTrackingFragment target;

  /**
   * These three stored views exist only so that unbind can detach their listeners.
   */
  private View view2131361850;

  private View view2131361843;

  private View view2131361912;

  @UiThread
  public LiveTrackingFragment_ViewBinding(final LiveTrackingFragment target, View source) {
    this.target = target;

    View view;
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvBusAddress = Utils.findRequiredViewAsType(source, R.id.tv_bus_address, "field 'tvBusAddress'", TextView.class);
    target.tvBusName = Utils.findRequiredViewAsType(source, R.id.tv_bus_name, "field 'tvBusName'", TextView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.layTripType = Utils.findRequiredViewAsType(source, R.id.lay_trip_type, "field 'layTripType'", ViewGroup.class);
    // The panelMap field is bound to the id frameLayout2, so the field name and the layout id
    // differ.
    target.panelMap = Utils.findRequiredViewAsType(source, R.id.frameLayout2, "field 'panelMap'", ViewGroup.class);
    target.layBusDetail = Utils.findRequiredViewAsType(source, R.id.lay_bus_detail, "field 'layBusDetail'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_pickup, "field 'btnPickup' and method 'onClick'");
    target.btnPickup = Utils.castView(view, R.id.btn_pickup, "field 'btnPickup'", AppCompatButton.class);
    view2131361850 = view;
    // Both trip buttons share one handler, and the target tells them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drop, "field 'btnDrop' and method 'onClick'");
    target.btnDrop = Utils.castView(view, R.id.btn_drop, "field 'btnDrop'", AppCompatButton.class);
    view2131361843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset button's handler gets no view, so onClickReset cannot tell which view was clicked.
    view = Utils.findRequiredView(source, R.id.fab_reset, "field 'fabReset' and method 'onClickReset'");
    target.fabReset = Utils.castView(view, R.id.fab_reset, "field 'fabReset'", ImageButton.class);
    view2131361912 = view;
    // Debouncing drops a rapid repeated tap before it reaches onClickReset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTrackingFragment target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDuration = null;
    target.tvDistance = null;
    target.tvBusAddress = null;
    target.tvBusName = null;
    target.tvDriverName = null;
    target.cardview = null;
    target.layTripType = null;
    target.panelMap = null;
    target.layBusDetail = null;
    target.btnPickup = null;
    target.btnDrop = null;
    target.fabReset = null;

    // Removing the listeners ensures the views no longer hold a reference to the fragment through
    // the click handlers.
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
  }
}
