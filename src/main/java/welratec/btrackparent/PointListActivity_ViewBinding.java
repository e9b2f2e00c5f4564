/*
 * Finds the point list screen's RecyclerView and two text views in a root view, assigns them to
 * the activity, and routes clicks on the back icon to the activity's onClick with the clicked
 * view. unbind clears those fields and the listener, and it may run only once.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PointListActivity_ViewBinding implements Unbinder {
  private PointListActivity target;

  /**
   * The back icon has no field in the activity, so the view is kept here only to detach its
   * listener in unbind.
   */
  private View ivBackView;

  @UiThread
  public PointListActivity_ViewBinding(PointListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointListActivity_ViewBinding(final PointListActivity target, View source) {
    this.target = target;

    View view;
    target.rvPoints = Utils.findRequiredViewAsType(source, R.id.rv_points, "field 'rvPoints'", RecyclerView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that onClick can switch on its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.rvPoints = null;
    target.tvChildName = null;
    target.tvNoData = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
