/*
 * Looks up the five login views, casting each to its type, and assigns them to the activity's
 * fields; unbind clears those fields again.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.editText, "field 'edtMobile'", EditText.class);
    target.fabLogin = Utils.findRequiredViewAsType(source, R.id.fab_login, "field 'fabLogin'", FloatingActionButton.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.txt_server, "field 'tvServer'", TextView.class);
    target.tvChangeServer = Utils.findRequiredViewAsType(source, R.id.txt_change_server, "field 'tvChangeServer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.edtMobile = null;
    target.fabLogin = null;
    target.tvServer = null;
    target.tvChangeServer = null;
  }
}
