/*
 * Wires the views of one children-point row into a ChildrenPointAdapter.ViewHolder and later
 * releases them. The constructor looks up each required view in the inflated row by id and stores
 * it in the matching holder field. unbind drops the holder reference and nulls those same fields,
 * so it can succeed only once per binding.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;

import welratec.btrackparent.R;

public class ChildrenPointAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to detect a second
   * call.
   */
  private ChildrenPointAdapter.ViewHolder target;

  @UiThread
  public ChildrenPointAdapter$ViewHolder_ViewBinding(ChildrenPointAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the given type under source; the quoted field name is only
    // used to describe the failure when it does not.
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", CircularImageView.class);
    target.tvPointAddress = Utils.findRequiredViewAsType(source, R.id.tv_point_address, "field 'tvPointAddress'", TextView.class);
    target.layChildren = Utils.findRequiredViewAsType(source, R.id.lay_children, "field 'layChildren'", ConstraintLayout.class);
    target.btnPoint = Utils.findRequiredViewAsType(source, R.id.btn_point, "field 'btnPoint'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenPointAdapter.ViewHolder target = this.target;
    // A second unbind has no target left to clear, so it fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChildName = null;
    target.ivChild = null;
    target.tvPointAddress = null;
    target.layChildren = null;
    target.btnPoint = null;
  }
}
