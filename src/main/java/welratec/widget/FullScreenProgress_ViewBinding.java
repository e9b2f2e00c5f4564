/*
 * ButterKnife binding for FullScreenProgress. It looks up the progress bar and panel in a source
 * view and assigns them to the dialog's fields; unbind clears those fields.
 */
package welratec.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class FullScreenProgress_ViewBinding implements Unbinder {
  private FullScreenProgress target;

  @UiThread
  public FullScreenProgress_ViewBinding(FullScreenProgress target) {
    // The one-argument form searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenProgress_ViewBinding(FullScreenProgress target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type, naming the quoted field in the
    // message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.panelProgressbar = Utils.findRequiredViewAsType(source, R.id.panel_progressbar, "field 'panelProgressbar'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenProgress target = this.target;
    // Clearing target on the first unbind makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.panelProgressbar = null;
  }
}
