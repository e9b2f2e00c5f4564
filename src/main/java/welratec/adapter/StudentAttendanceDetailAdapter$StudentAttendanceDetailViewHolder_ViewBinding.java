/*
 * Connects the title, location, date and body text views of an attendance row to the fields of a
 * StudentAttendanceDetailViewHolder. unbind nulls them and the target, and can succeed only once.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class StudentAttendanceDetailAdapter$StudentAttendanceDetailViewHolder_ViewBinding implements Unbinder {
  private StudentAttendanceDetailAdapter.StudentAttendanceDetailViewHolder target;

  @UiThread
  public StudentAttendanceDetailAdapter$StudentAttendanceDetailViewHolder_ViewBinding(StudentAttendanceDetailAdapter.StudentAttendanceDetailViewHolder target,
      View source) {
    this.target = target;

    // These ids come from the notification row layout that StudentAttendanceDetailAdapter
    // inflates; its divider is not bound here.
    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
    target.tvMsgLocation = Utils.findRequiredViewAsType(source, R.id.tv_msg_location, "field 'tvMsgLocation'", TextView.class);
    target.tvMsgDate = Utils.findRequiredViewAsType(source, R.id.tv_msg_date, "field 'tvMsgDate'", TextView.class);
    target.tvMsgBody = Utils.findRequiredViewAsType(source, R.id.tv_msg_body, "field 'tvMsgBody'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentAttendanceDetailAdapter.StudentAttendanceDetailViewHolder target = this.target;
    // A repeated unbind reaches this line with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgTitle = null;
    target.tvMsgLocation = null;
    target.tvMsgDate = null;
    target.tvMsgBody = null;
  }
}
