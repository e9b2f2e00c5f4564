/*
 * Fills StartUpPage's four view fields by id from a root view and clears them again in unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or of another type, so the layout must
 * contain all four ids. ButterKnife.bind(this) in StartUpPage.onCreate uses this class.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartUpPage_ViewBinding implements Unbinder {
  private StartUpPage target;

  @UiThread
  public StartUpPage_ViewBinding(StartUpPage target) {
    // With no root given, the activity's decor view is searched, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartUpPage_ViewBinding(StartUpPage target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imageView'", ImageView.class);
    target.edtServerName = Utils.findRequiredViewAsType(source, R.id.edt_server_name, "field 'edtServerName'", EditText.class);
    target.innerConstraint = Utils.findRequiredViewAsType(source, R.id.inner_constraint, "field 'innerConstraint'", ConstraintLayout.class);
    target.fabActivation = Utils.findRequiredViewAsType(source, R.id.fab_activation, "field 'fabActivation'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartUpPage target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.edtServerName = null;
    target.innerConstraint = null;
    target.fabActivation = null;
  }
}
