/*
 * Looks up the OTP screen's views in a root view, stores them in the activity's fields, and wires
 * the send button to the activity's click handler. unbind later clears those fields and the
 * listener. Every lookup is required and fails if a view id is missing, so binding must happen on
 * the UI thread after the layout is set. unbind may run only once.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtpActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private OtpActivity target;

  /**
   * Kept apart from target.btnSendOtp so that unbind can still remove the listener after the
   * activity's field has been nulled.
   */
  private View btnSendOtpView;

  @UiThread
  public OtpActivity_ViewBinding(OtpActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtpActivity_ViewBinding(final OtpActivity target, View source) {
    this.target = target;

    View view;
    target.otp1 = Utils.findRequiredViewAsType(source, R.id.otp_1, "field 'otp1'", EditText.class);
    target.otp2 = Utils.findRequiredViewAsType(source, R.id.otp_2, "field 'otp2'", EditText.class);
    target.otp3 = Utils.findRequiredViewAsType(source, R.id.otp_3, "field 'otp3'", EditText.class);
    target.otp4 = Utils.findRequiredViewAsType(source, R.id.otp_4, "field 'otp4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_otp, "field 'btnSendOtp' and method 'onViewClicked'");
    target.btnSendOtp = Utils.castView(view, R.id.btn_send_otp, "field 'btnSendOtp'", Button.class);
    btnSendOtpView = view;
    // Taps go through ButterKnife's debouncing listener before reaching onViewClicked, which takes
    // no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtSchoolOtpId = Utils.findRequiredViewAsType(source, R.id.txtSchool_otp_id, "field 'txtSchoolOtpId'", TextView.class);
    // The field tvTimer is bound to the view id txt_did; the field name and the id do not match.
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.txt_did, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.otp1 = null;
    target.otp2 = null;
    target.otp3 = null;
    target.otp4 = null;
    target.btnSendOtp = null;
    target.imgLogo = null;
    target.imgBack = null;
    target.txtSchoolOtpId = null;
    target.tvTimer = null;

    btnSendOtpView.setOnClickListener(null);
    btnSendOtpView = null;
  }
}
