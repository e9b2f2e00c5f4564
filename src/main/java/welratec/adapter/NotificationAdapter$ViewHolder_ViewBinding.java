/*
 * Connects the views of one notification row to the fields of a NotificationAdapter.ViewHolder,
 * and later disconnects them. The constructor looks up each view by id in the inflated row and
 * stores it in the matching holder field. ButterKnife fails with an exception if a required id is
 * missing or has the wrong type. unbind nulls the same fields and forgets the target, so it can
 * succeed only once for each binding.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  @UiThread
  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.notifyMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'notifyMsgTitle'", TextView.class);
    target.notifyMsgDate = Utils.findRequiredViewAsType(source, R.id.tv_msg_date, "field 'notifyMsgDate'", TextView.class);
    target.notifyMsgBody = Utils.findRequiredViewAsType(source, R.id.tv_msg_body, "field 'notifyMsgBody'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.tv_msg_location, "field 'location'", TextView.class);
    // The divider is stored as a plain View, so no type check applies; any view with this id is
    // accepted.
    target.notificationDivider = Utils.findRequiredView(source, R.id.notification_divider, "field 'notificationDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyMsgTitle = null;
    target.notifyMsgDate = null;
    target.notifyMsgBody = null;
    target.location = null;
    target.notificationDivider = null;
  }
}
