/*
 * Fills ChangeLanguageDialog's title, message and two button fields by id from a root view, and
 * clears them in unbind. Utils.findRequiredViewAsType throws if a view is missing or has another
 * type. ButterKnife.bind(this, view) in the dialog's constructors uses this class.
 */
package welratec.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class ChangeLanguageDialog_ViewBinding implements Unbinder {
  private ChangeLanguageDialog target;

  @UiThread
  public ChangeLanguageDialog_ViewBinding(ChangeLanguageDialog target) {
    // With no root given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLanguageDialog_ViewBinding(ChangeLanguageDialog target, View source) {
    this.target = target;

    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
    target.btnDialogNo = Utils.findRequiredViewAsType(source, R.id.btn_dialog_no, "field 'btnDialogNo'", Button.class);
    target.btnDialogYes = Utils.findRequiredViewAsType(source, R.id.btn_dialog_yes, "field 'btnDialogYes'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLanguageDialog target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogMessage = null;
    target.btnDialogNo = null;
    target.btnDialogYes = null;
  }
}
