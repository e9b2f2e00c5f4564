/*
 * Connects DashboardDetailFragment's package-private view fields to the views of an inflated
 * layout and clears them again later. The constructor looks up each view by id and checks its
 * type, naming the field in the error when a required view is absent; unbind sets every one of
 * those fields back to null.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class DashboardDetailFragment_ViewBinding implements Unbinder {
  private DashboardDetailFragment target;

  @UiThread
  public DashboardDetailFragment_ViewBinding(DashboardDetailFragment target, View source) {
    this.target = target;

    // rgTabTitle is not set here; the fragment finds it itself with findViewById.
    target.rbViewOnMap = Utils.findRequiredViewAsType(source, R.id.rb_view_on_map, "field 'rbViewOnMap'", RadioButton.class);
    target.rbTimeline = Utils.findRequiredViewAsType(source, R.id.rb_timeline, "field 'rbTimeline'", RadioButton.class);
    target.rbGallery = Utils.findRequiredViewAsType(source, R.id.rb_gallery, "field 'rbGallery'", RadioButton.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.panelNoTrip = Utils.findRequiredViewAsType(source, R.id.panel_no_trip, "field 'panelNoTrip'", ViewGroup.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.imgBackArrow = Utils.findRequiredViewAsType(source, R.id.img_back_arrow, "field 'imgBackArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardDetailFragment target = this.target;
    // A second unbind on the same object throws, because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbViewOnMap = null;
    target.rbTimeline = null;
    target.rbGallery = null;
    target.imgProfile = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.panelNoTrip = null;
    target.tvNoData = null;
    target.imgBackArrow = null;
  }
}
