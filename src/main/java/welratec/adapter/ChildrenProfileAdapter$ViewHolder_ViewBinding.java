/*
 * Wires the views of one profile row into a ChildrenProfileAdapter.ViewHolder and later releases
 * them. The constructor fills each holder field from the inflated row by id; unbind drops the
 * holder and nulls those fields, and a second call throws because the target is already cleared.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class ChildrenProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildrenProfileAdapter.ViewHolder target;

  @UiThread
  public ChildrenProfileAdapter$ViewHolder_ViewBinding(ChildrenProfileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the given type under source; the quoted field name only
    // describes the failure when it does not.
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", ImageView.class);
    target.layProfile = Utils.findRequiredViewAsType(source, R.id.lay_profile, "field 'layProfile'", ConstraintLayout.class);
    // The divider is bound as a plain View, so no type check is made for it.
    target.profileDivider = Utils.findRequiredView(source, R.id.profile_divider, "field 'profileDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenProfileAdapter.ViewHolder target = this.target;
    // The target being null marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChildName = null;
    target.ivChild = null;
    target.layProfile = null;
    target.profileDivider = null;
  }
}
