/*
 * Connects GalleryFragment's view fields and button clicks to its inflated layout, and undoes the
 * connection once. The constructor looks up each view by id, checks its type, and stores it in the
 * target's fields. It routes clicks on both trip buttons to the target's onClick. unbind sets
 * those fields to null and removes the listeners.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GalleryFragment target;

  /**
   * The button view is kept so that unbind can remove its listener.
   */
  private View view2131361850;

  private View view2131361843;

  @UiThread
  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails at once with an exception naming the field.
    target.rvGalleryEvent = Utils.findRequiredViewAsType(source, R.id.rv_gallery_event, "field 'rvGalleryEvent'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.layTripType = Utils.findRequiredViewAsType(source, R.id.lay_trip_type, "field 'layTripType'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_pickup, "field 'btnPickup' and method 'onClick'");
    target.btnPickup = Utils.castView(view, R.id.btn_pickup, "field 'btnPickup'", AppCompatButton.class);
    view2131361850 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGalleryEvent = null;
    target.tvNoData = null;
    target.layTripType = null;
    target.btnPickup = null;
    target.btnDrop = null;

    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
  }
}
