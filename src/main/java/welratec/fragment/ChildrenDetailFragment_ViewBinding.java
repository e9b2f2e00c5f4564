/*
 * Connects ChildrenDetailFragment's annotated fields and click handler to the views in its layout.
 * The constructor looks up each view by id in the source view, casts it to the field's type and
 * assigns it to the target. It also wires the edit-point and back buttons to target.onClick
 * through a debouncing listener. unbind reverses this by nulling every field and detaching both
 * listeners, and it may run only once per binding.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class ChildrenDetailFragment_ViewBinding implements Unbinder {
  private ChildrenDetailFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewEditPoint;

  private View viewBack;

  @UiThread
  public ChildrenDetailFragment_ViewBinding(final ChildrenDetailFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing from the layout or the view
    // has another type.
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_point, "field 'ivEditPoint' and method 'onClick'");
    target.ivEditPoint = Utils.castView(view, R.id.iv_edit_point, "field 'ivEditPoint'", ImageButton.class);
    viewEditPoint = view;
    // The debouncing listener filters out repeated rapid clicks before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layProfileChildrenDetail = Utils.findRequiredViewAsType(source, R.id.lay_profile_children_detail, "field 'layProfileChildrenDetail'", ViewGroup.class);
    target.panelMoreInfo = Utils.findRequiredViewAsType(source, R.id.panel_more_info, "field 'panelMoreInfo'", ConstraintLayout.class);
    target.rvTripSchedule = Utils.findRequiredViewAsType(source, R.id.rv_trip_schedule, "field 'rvTripSchedule'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenDetailFragment target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChild = null;
    target.tvChildName = null;
    target.tvPointName = null;
    target.tvAddress = null;
    target.tvReminder = null;
    target.tvNoData = null;
    target.ivEditPoint = null;
    target.ivBack = null;
    target.layProfileChildrenDetail = null;
    target.panelMoreInfo = null;
    target.rvTripSchedule = null;

    // Removing the listeners leaves the views with no reference to the fragment.
    viewEditPoint.setOnClickListener(null);
    viewEditPoint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
