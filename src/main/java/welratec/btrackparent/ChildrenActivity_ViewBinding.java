/*
 * Connects ChildrenActivity's three view fields to the views in its layout and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view, so it needs
 * setContentView to have run first.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChildrenActivity_ViewBinding implements Unbinder {
  private ChildrenActivity target;

  @UiThread
  public ChildrenActivity_ViewBinding(ChildrenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildrenActivity_ViewBinding(ChildrenActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the requested type.
    target.rvChildren = Utils.findRequiredViewAsType(source, R.id.rv_children, "field 'rvChildren'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.btnLogoutChild = Utils.findRequiredViewAsType(source, R.id.btn_logout_child, "field 'btnLogoutChild'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenActivity target = this.target;
    // A second unbind fails here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChildren = null;
    target.tvNoData = null;
    target.btnLogoutChild = null;
  }
}
