/*
 * Connects the views of the summary detail layout to the fragment's annotated fields and clears
 * them again. The constructor looks up each id in the inflated view and assigns it, and unbind
 * sets the same fields to null. ButterKnife.bind in the fragment's onCreateView and
 * unbinder.unbind in onDestroyView drive the pair.
 */
package welratec.report;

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

public class AttendanceSummaryDetailFragment_ViewBinding implements Unbinder {
  private AttendanceSummaryDetailFragment target;

  @UiThread
  public AttendanceSummaryDetailFragment_ViewBinding(AttendanceSummaryDetailFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type. A layout change that drops one of these ids therefore breaks the fragment's
    // onCreateView.
    target.rbViewOnMap = Utils.findRequiredViewAsType(source, R.id.rb_view_on_map, "field 'rbViewOnMap'", RadioButton.class);
    target.rbTimeline = Utils.findRequiredViewAsType(source, R.id.rb_timeline, "field 'rbTimeline'", RadioButton.class);
    target.rbGallery = Utils.findRequiredViewAsType(source, R.id.rb_gallery, "field 'rbGallery'", RadioButton.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.imgBackArrow = Utils.findRequiredViewAsType(source, R.id.img_back_arrow, "field 'imgBackArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.panelNoTrip = Utils.findRequiredViewAsType(source, R.id.panel_no_trip, "field 'panelNoTrip'", ViewGroup.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: the first unbind clears it, and any second call throws
    // IllegalStateException.
    AttendanceSummaryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbViewOnMap = null;
    target.rbTimeline = null;
    target.rbGallery = null;
    target.imgProfile = null;
    target.imgBackArrow = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.panelNoTrip = null;
    target.tvNoData = null;
  }
}
