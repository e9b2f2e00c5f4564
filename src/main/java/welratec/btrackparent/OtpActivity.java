/*
 * Runs the screen where a parent types a four-digit verification code, one digit per field, and
 * sends it to the server. Four text watchers chain the fields: a digit enables and focuses the
 * next field, clearing a field clears and disables the ones after it, and filling the last field
 * joins the digits into sOtp and starts validation. Submitting first fetches a Firebase messaging
 * token off the main thread and stores it, then posts the code; the reply can switch the app
 * language and opens the next screen. A 60-second countdown runs before the resend button is
 * enabled, and a successful resend resets the fields and restarts it.
 */
package welratec.btrackparent;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welratec.extra.Constants;
import welratec.extra.LocalHelper;
import welratec.extra.Utilty;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.remote.ApiResult;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

public class OtpActivity extends BaseActivity {

    @BindView(R.id.txtSchool_otp_id)
    TextView txtSchoolOtpId;
    @BindView(R.id.otp_1)
    EditText otp1;
    @BindView(R.id.otp_2)
    EditText otp2;
    @BindView(R.id.otp_3)
    EditText otp3;
    @BindView(R.id.otp_4)
    EditText otp4;
    @BindView(R.id.btn_send_otp)
    Button btnSendOtp;

    /**
     * Filled from the helper's user id in onCreate and used as the mobile number in the login
     * call, the verification call and the stored session.
     */
    String mobileNo;
    String otp = "";

    private String sMobileNo = "";
    /**
     * The four digits joined in field order once the fourth field gets a digit, and sent as the
     * code by sendOtp; it stays empty until then.
     */
    private String sOtp ="";

    /**
     * Holds the countdown last started by startTimer, is cancelled in onDestroy and is set back to
     * null when the countdown finishes. Being static, it is one slot shared by every instance of
     * this screen, not one per screen.
     */
    private static CountDownTimer countDownTimer;
    @BindView(R.id.txt_did)
    TextView tvTimer;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Countdown length in milliseconds, 60 seconds, ticking once a second in startTimer.
     */
    private static int time = 60000;

    /**
     * Language of the server's messages; replaced by any lngCode in a reply, and any value other
     * than "en" makes the handlers prefer lngMessage when the phone supports that language.
     */
    private String sUserLanguageCode = "en";

    /**
     * With a full match this accepts exactly four ASCII digits, so "0427" passes while "427" and
     * "04275" do not.
     */
    public static final String OTP_REGEX = "[0-9]{4,4}";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ButterKnife.bind(this);

        // The stored user id is taken as the mobile number for this screen.
        mobileNo = getHelper().getUserId();

        // The countdown starts as soon as the screen is created, so resending becomes possible
        // only after it has finished.
        startTimer(time);

        // Watches the first field; its onTextChanged and afterTextChanged together move focus
        // forward on entry and reset the later fields when the digit is erased.
        otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty fields use the regular face and filled ones the bold style of the same
                // asset, which is loaded again on every text change.
                if (otp1.getText().toString().trim().equalsIgnoreCase(""))
                    otp1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                else
                    otp1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);

                // Erasing the first digit clears and disables the other three fields so no digits
                // are left after a gap. Each setText("") also fires that field's own watcher, so
                // the clearing cascades before focus returns here.
                if (otp1.getText().toString().trim().length() == 0) {
                    otp2.setText("");
                    otp3.setText("");
                    otp4.setText("");
                    otp3.setEnabled(false);
                    otp4.setEnabled(false);
                    otp2.setEnabled(false);
                    otp1.requestFocus();
                    otp1.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the first field has a digit, the second is enabled and focused so the user
                // can type straight on.
                if (otp1.getText().toString().trim().length() > 0 && !otp1.getText().toString().trim().equalsIgnoreCase("")) {
                    otp2.setEnabled(true);
                    otp2.requestFocus();
                }
            }
        });

        otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otp2.getText().toString().trim().equalsIgnoreCase(""))
                    otp2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                else
                    otp2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);

                // Erasing the second digit clears and disables fields three and four, while this
                // field stays enabled and keeps focus.
                if (otp2.getText().toString().trim().length() == 0) {
                    otp3.setText("");
                    otp4.setText("");
                    otp3.setEnabled(false);
                    otp4.setEnabled(false);
                    otp2.requestFocus();
                    otp2.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otp2.getText().toString().trim().length() > 0) {
                    otp3.setEnabled(true);
                    otp3.requestFocus();
                } else if (otp2.getText().toString().trim().equalsIgnoreCase("")) {
                    otp1.requestFocus();
                    // getSystemService can return null, so the keyboard call is guarded.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(otp1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otp3.getText().toString().trim().equalsIgnoreCase(""))
                    otp3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                else
                    otp3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);

                // Erasing the third digit clears and disables only the fourth field.
                if (otp3.getText().toString().trim().length() == 0) {
                    otp4.setText("");
                    otp4.setEnabled(false);
                    otp3.requestFocus();
                    otp3.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otp3.getText().toString().trim().length() > 0) {
                    otp4.setEnabled(true);
                    otp4.requestFocus();
                } else if (otp3.getText().toString().trim().equalsIgnoreCase("")) {
                    // Backspacing the third field moves focus back to the second.
                    otp2.requestFocus();
                }
            }
        });

        otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otp4.getText().toString().trim().equalsIgnoreCase(""))
                    otp4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                else
                    otp4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fourth digit completes the code; the fields are joined in order, so digits
                // 4, 0, 2 and 7 give sOtp "4027". The keyboard is hidden and validation runs at
                // once, so no submit button is needed.
                if (otp4.getText().toString().trim().length() > 0) {
                    sOtp = otp1.getText().toString().trim() + otp2.getText().toString().trim() + otp3.getText().toString().trim() + otp4.getText().toString().trim();
                    Utilty.hideKeyboard(OtpActivity.this, otp4);
                    otpValidation();
                } else if (otp4.getText().toString().trim().equalsIgnoreCase("")) {
                    // Backspacing the last field moves focus back to the third.
                    otp3.requestFocus();
                }
            }
        });

        // Going back ends the session and opens login; finish() takes this screen off the back
        // stack.
        imgBack.setOnClickListener(v -> {
            getHelper().logout();
            openNewActivity(LoginActivity.class);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown updates this screen's views, so it ends with the screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The code path to the server; without a connection the settings dialog opens instead.
     */
    public void sendOtpToServer() {
        if (isInternetAvailable()) {
            doLoginFromUserTap();
        } else {
            openSettingDialog();
        }
    }

    /**
     * Posts the code with the parent id, mobile number, IMEI, password id, stored messaging token,
     * platform and app identifiers and the version name. The token is read from the helper, so
     * doLoginFromUserTap must have stored it first; the request runs on a new thread and the reply
     * is handled on the main thread.
     */
    private void sendOtp() {
        try {
            showLoading();
            getRemote().sendVerification(ApiConstant.MTHD_SENDOTP, getHelper().getParentId(), mobileNo.trim(), getHelper().getIMEI(), getHelper().getPasswordId(),
                    sOtp, getHelper().getFCMToken(), Constants.ANDROID, BuildConfig.APPLICATION_ID, Constants.PROJECT_ID, BuildConfig.VERSION_NAME, false)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(OtpActivity.this) {
                        @Override
                        public void onNext(final ApiResponse response) {
                            // Hides the loading indicator shown by doLoginFromUserTap and again in
                            // sendOtp before any branch runs, so every reply path clears it.
                            hideLoading();

                            try {
                                if (response != null) {
                                    // A language code in the reply is applied before any screen is
                                    // opened, so the next screen starts in that language.
                                    if (response.lngCode != null) {
                                        sUserLanguageCode = response.lngCode;
                                        // Select language on the user mobile by language code
                                        setUserMobileLanguage();
                                    }
                                    if (response.isSuccess()) {

                                        // Stores the session with the third flag true, where the
                                        // resend path stores false, keeping the existing password
                                        // id and parent details.
                                        getHelper().createLoginSession(mobileNo, getHelper().getPasswordId(), true, true, getHelper().getParentId(), getHelper().getParentName(), getHelper().getParentImage());

                                        // A null Status counts as "", so only the exact string
                                        // "true" leads to the children list; any other value goes
                                        // to the done or dashboard screen depending on the
                                        // helper's stored flag.
                                        String status = response.Status != null ? response.Status : "";
                                        if (status.equals("true")) {
                                            openNewActivity(ChildrenActivity.class);
                                            finish();

                                        } else {
                                            if (getHelper().getIsDone()) {
                                                openNewActivity(DoneActivity.class);
                                            } else {
                                                openNewActivity(DashboardActivity.class);
                                            }
                                            finish();
                                        }


                                        if (response.getMessage() != null) {
                                            String message = response.getMessage();
                                            if (!sUserLanguageCode.equals("en")) {

                                                if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                    if (response.lngMessage != null) {
                                                        message = response.lngMessage;
                                                    }

                                                }
                                            }
                                        }
                                    } else {
                                        if (!response.isSuccess()) {
                                            try {

                                                String message = response.getMessage();

                                                // An empty or missing failure message is replaced by
                                                // a fixed fallback so the toast is never blank.
                                                if (message == null || message.equalsIgnoreCase("")) {
                                                    message = "Oops!Something wrong with server.";
                                                }

                                                // On failure the language code only decides which
                                                // message text is shown; setUserMobileLanguage is
                                                // not called here, so the app locale stays as it
                                                // was.
                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }

                                                // For a language other than English that the phone
                                                // supports, the localized text is preferred when
                                                // present; otherwise the plain message is shown.
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        if (response.lngMessage != null) {
                                                            message = response.lngMessage;
                                                        }
                                                    }
                                                    makeLongToast(message);

                                                } else {
                                                    makeLongToast(message);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // A null reply object is left to the handler inherited from
                                    // the base screen.
                                    onResponseNull();
                                }
                            } catch (Exception e) {
                                // Any exception while handling the reply is logged and shown as a
                                // short "error" toast instead of escaping the callback.
                                e.printStackTrace();
                                makeToast("error");
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            hideLoading();
                            // For HTTP errors the server's JSON body is read for its "message". If
                            // the body is not valid JSON or has no message, the error's own text
                            // is shown.
                            if (e instanceof HttpException) {
                                ResponseBody responseBody = ((HttpException) e).response().errorBody();

                                try {
                                    // The error body can be read only once, so it is read straight
                                    // into the JSON parser.
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    onUnknownError(jsonObject.getString("message"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    onUnknownError(e.getMessage());
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    onUnknownError(e.getMessage());
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                onTimeout();
                            } else if (e instanceof IOException) {
                                onNetworkError();
                            } else {
                                onUnknownError(e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures while the request is being built or subscribed; the reply itself is
            // handled in onNext or onError.
            e.printStackTrace();
        }
    }

    /**
     * "en" is applied directly. Any other code is first checked against the phone's languages; an
     * unsupported one falls back to "en" with a toast, so a reply coded "xx" that the phone lacks
     * leaves sUserLanguageCode as "en". The chosen code is then set as the locale and saved in the
     * helper.
     */
    private void setUserMobileLanguage() {
        try {
            if (sUserLanguageCode.equals("en")) {
                LocalHelper localHelper = new LocalHelper();
                localHelper.setLocal(OtpActivity.this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            } else {
                if (!Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                    sUserLanguageCode = "en";
                    makeToast(getString(R.string.selected_language_is_not_support_by_your_mobile));
                }
                LocalHelper localHelper = new LocalHelper();
                localHelper.setLocal(OtpActivity.this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the fields in order and stops at the first empty one with a toast naming it, so if
     * the second and fourth are both empty only the second is reported. When all four hold a digit
     * the code is sent, or the settings dialog opens when there is no connection.
     */
    private void otpValidation() {


        if (otp1.getText().toString().trim().equalsIgnoreCase("")) {
            makeToast(getString(R.string.enter_first_verification_code));
            return;
        } else if (otp2.getText().toString().trim().equalsIgnoreCase("")) {
            makeToast(getString(R.string.enter_second_verification_code));
            return;
        } else if (otp3.getText().toString().trim().equalsIgnoreCase("")) {
            makeToast(getString(R.string.enter_third_verification_code));
            return;
        } else if (otp4.getText().toString().trim().equalsIgnoreCase("")) {
            makeToast(getString(R.string.enter_fourth_verification_code));
            return;
        } else {
            if (isInternetAvailable()) {
                sendOtpToServer();
            } else {
                openSettingDialog();
            }

        }
    }

    /**
     * Resend button handler; it needs a connection and a non-empty base URL from the helper before
     * it asks the server again.
     */
    @OnClick(R.id.btn_send_otp)
    public void onViewClicked() {
        if (isInternetAvailable()) {
            if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                otpResend();
            } else {
                makeToast("Please Contact support team");
            }
        } else {
            openSettingDialog();
        }
    }

    /**
     * A resend is done by repeating the login request for the same mobile number.
     */
    private void otpResend() {
        doLogin(true);
    }

    /**
     * Calls the login method with the mobile number and IMEI through a Retrofit enqueue, so the
     * callbacks arrive on the main thread and can touch views directly.
     */
    private void doLogin(boolean checkClicked) {
        try {
            showLoading();
            getRemote().doLogin(ApiConstant.MTHD_DOLOGIN, mobileNo, getHelper().getIMEI())
                    .enqueue(new Callback<ApiResult>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResult> call, @NonNull Response<ApiResult> response) {
                            try {

                                hideLoading();
                                // body() is null for responses that were not successful, which
                                // leads to the fixed server-error toast below.
                                ApiResult result = response.body();

                                if (result != null) {
                                    // Switches on the result string; a null result makes a String
                                    // switch throw NullPointerException, which the outer catch
                                    // turns into the "error" toast.
                                    switch (result.result) {
                                        // A "FAIL" result shows the server's message, or a
                                        // resource fallback when it is empty, choosing the
                                        // localized text by the same language rules as the other
                                        // handlers.
                                        case "FAIL":
                                            try {

                                                String message = result.message;
                                                if (message == null || message.equals("")) {
                                                    message = getResources().getString(R.string.oops_something_wrong_server);
                                                }

                                                if (result.lngCode != null) {
                                                    sUserLanguageCode = result.lngCode;
                                                }

                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        if (result.lngMessage != null) {
                                                            message = result.lngMessage;
                                                        }
                                                    }
                                                    makeLongToast(message);

                                                } else {
                                                    makeLongToast(message);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case ApiConstant.SUCCESS:

                                            if (result.result.equals(ApiConstant.SUCCESS)) {
                                                if (result.lngCode != null) {
                                                    sUserLanguageCode = result.lngCode;
                                                    // Select language on the user mobile by language code
                                                    setUserMobileLanguage();
                                                }
                                                // All four keys must be present; if any is missing
                                                // the session, fields and timer are left unchanged
                                                // and only a toast is shown.
                                                if (result.data != null) {
                                                    if (result.data.has("PASSWORD") && result.data.has("PARENT_ID") && result.data.has("PARENT_NAME")
                                                            && result.data.has("PARENT_IMAGE")) {
                                                        String password = result.data.get("PASSWORD").getAsString();
                                                        String parentId = result.data.get("PARENT_ID").getAsString();
                                                        String parentName = result.data.get("PARENT_NAME").getAsString();
                                                        String parentImage = result.data.get("PARENT_IMAGE").getAsString();

                                                        // The session is stored as not yet verified, so a
                                                        // new code has to be entered before the user can go
                                                        // on.
                                                        getHelper().createLoginSession(mobileNo, password, false, true, parentId, parentName, parentImage);

                                                        // Clearing the first field also fires the watchers'
                                                        // cascade, so all four fields end empty with only
                                                        // the first enabled and focused.
                                                        otp1.setText("");
                                                        otp2.setText("");
                                                        otp3.setText("");
                                                        otp4.setText("");

                                                        otp3.setEnabled(false);
                                                        otp4.setEnabled(false);
                                                        otp2.setEnabled(false);
                                                        otp1.requestFocus();
                                                        otp1.setEnabled(true);

                                                        // The resend button is disabled and greyed while the
                                                        // timer text turns white, and the countdown
                                                        // restarts; its onFinish reverses these colours and
                                                        // enables the button again.
                                                        btnSendOtp.setEnabled(false);
                                                        btnSendOtp.setTextColor(ContextCompat.getColor(OtpActivity.this, R.color.tab_deselect_text_color));
                                                        tvTimer.setTextColor(ContextCompat.getColor(OtpActivity.this, R.color.colorWhite));
                                                        startTimer(time);
                                                    } else {
                                                        makeToast("Please enter Registered Mobile No");
                                                    }
                                                    if (result.message != null) {
                                                        String message = result.message;

                                                        if (!sUserLanguageCode.equals("en")) {

                                                            if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                                if (result.lngMessage != null) {
                                                                    message = result.lngMessage;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        // Any result other than "FAIL" or success is handled like
                                        // a failure, showing the message or the fallback in the
                                        // chosen language.
                                        default:
                                            String message = result.message;

                                            if (message == null || message.equalsIgnoreCase("")) {
                                                message = getResources().getString(R.string.oops_something_wrong_server);
                                            }

                                            if (result.lngCode != null) {
                                                sUserLanguageCode = result.lngCode;
                                            }

                                            if (!sUserLanguageCode.equals("en")) {
                                                if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                    if (result.lngMessage != null) {
                                                        message = result.lngMessage;
                                                    }
                                                }
                                                makeLongToast(message);

                                            } else {
                                                makeLongToast(message);
                                            }

                                            break;
                                    }
                                } else {
                                    // Reached when the response has no body, as for HTTP error
                                    // codes.
                                    makeToast("Oops!Something wrong with server.");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                makeToast("error");
                            }
                        }

                        // Same ordering as in sendOtp: timeouts are tested before the broader
                        // IOException so they get their own handler.
                        @Override
                        public void onFailure(@NonNull Call<ApiResult> call, @NonNull Throwable t) {
                            hideLoading();
                            if (t instanceof SocketTimeoutException) {
                                onTimeout();
                            } else if (t instanceof IOException) {
                                onNetworkError();
                            } else {
                                onUnknownError(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity and the base URL, shows the loading indicator, then fetches the
     * messaging token on a new thread because getToken blocks on network work. The token is
     * handled on the main thread, where sendOtp carries the request on; a failed fetch hides the
     * indicator and asks the user to retry.
     */
    private void doLoginFromUserTap() {
        if (isInternetAvailable()) {
            if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                showLoading();
                Single.fromCallable(() -> getFcmToken(getHelper().getFcmSenderId()))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String fcmToken) {
                                // The token is stored before sendOtp runs because sendOtp reads it
                                // back from the helper.
                                getHelper().addFCMToken(fcmToken);
                                sendOtp();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If getting the token fails, the loading indicator shown above is
                                // hidden and the user asked to try again.
                                hideLoading();
                                makeToast(getString(R.string.try_again));
                            }
                        });
            } else {
                makeToast("Please Contact support team.");
            }

        } else {
            openSettingDialog();
        }
    }

    /**
     * Asks Firebase for a token for the given sender id with the "FCM" scope. An IOException
     * yields "", so the code is still sent with an empty token; a null sender id throws in trim()
     * and a null token is rejected by Single.fromCallable, both ending in the observer's onError.
     */
    private String getFcmToken(String fcmSenderId) {
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken(fcmSenderId.trim(), "FCM");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }


    /**
     * Replaces the stored countdown with a new one that ticks every 1000 ms for timeToCount
     * milliseconds and starts it at once.
     */
    private void startTimer(int timeToCount) {
        countDownTimer = new CountDownTimer(timeToCount, 1000) {
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss, taking minutes within the hour and seconds
                // within the minute: 60,000 ms gives 1 minute and 60 − 60 = 0 seconds, "01:00",
                // and 45,300 ms gives "00:45".
                String timer = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                tvTimer.setText(timer);
                // Logs each tick's text at error level.
                Log.e("timer==", timer);
            }

            // When the countdown ends, the timer text shows the "did not get the code" prompt and
            // the resend button is enabled and turned white.
            public void onFinish() {
                tvTimer.setTextColor(ContextCompat.getColor(OtpActivity.this, R.color.tab_deselect_text_color));
                tvTimer.setText(getString(R.string.not_get_otp));
                btnSendOtp.setTextColor(ContextCompat.getColor(OtpActivity.this, R.color.colorWhite));
                btnSendOtp.setEnabled(true);
                // Clearing the slot leaves nothing for onDestroy to cancel once the countdown is
                // over.
                countDownTimer = null;
            }

        }.start();
    }


}
