/*
 * Lets a parent log in with a mobile number. The number is checked locally, then sent with the
 * device IMEI to the server's registration action. On success a login session is stored and the
 * OTP screen opens. Server replies may carry a language code that switches the app locale, and
 * error messages are shown in that language when the device supports it. The screen also shows
 * which server it is connected to, and offers a dialog that resets to the default server and
 * returns to the start-up page.
 */
package welratec.btrackparent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welratec.extra.LocalHelper;
import welratec.extra.Utilty;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResult;
import welratec.remote.MyRetrofit;
import welratec.widget.BaseActivity;

/**
 * Implements the editor listener so the keyboard's Done key can submit the number as well as the
 * button.
 */
public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.editText)
    EditText edtMobile;
    @BindView(R.id.fab_login)
    FloatingActionButton fabLogin;

    @BindView(R.id.txt_server)
    TextView tvServer;

    @BindView(R.id.txt_change_server)
    TextView tvChangeServer;
    /**
     * Time of the last back press in epoch milliseconds; it starts at 0, so the first press never
     * exits.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_INTERVAL = 3000;
    /**
     * Trimmed number from the last validation; the login request sends it and the session stores
     * it.
     */
    private String sMobileNo = "";
    /**
     * Locale code, defaulting to en; server replies overwrite it before messages are chosen.
     */
    private String sOtp = "",
            sUserLanguageCode = "en";
    /**
     * Request code matched in onRequestPermissionsResult to retry the login once the permission is
     * granted.
     */
    private static final int REQUEST_IMEI_LOCATION = 1;
    String mobileNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mobileNo = getHelper().getUserId();
        // For the parent-app package the server labels are hidden; INVISIBLE keeps their layout
        // space.
        if (Utilty.isParentApp("com.welratec.parentapp")) {
            tvChangeServer.setVisibility(View.INVISIBLE);
            tvServer.setVisibility(View.INVISIBLE);
        }
        // Only warns when no SIM is present; login stays possible.
        checkSimcard();
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty input (after trim) uses the regular face so the hint looks plain; any
                // typed text switches to bold.
                if (edtMobile.getText().toString().trim().equalsIgnoreCase("")) {
                    edtMobile.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                } else {
                    edtMobile.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        String connectedText = "Connected to ".concat(getHelper().getServerName());
        SpannableString word = new SpannableString(connectedText);
        // Only the server name is coloured white: the span starts at the full length minus the
        // name length. For a name ABC the text is 16 characters long and the span covers 13 to 16.
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite)), connectedText.length() - getHelper().getServerName().length(), connectedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvServer.setText(word);

        tvChangeServer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showChangeSchoolDialog();
            }
        });
        // Both the button and the keyboard Done action hide the keyboard and go through
        // loginValidation.
        edtMobile.setOnEditorActionListener(this);
        fabLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilty.hideKeyboard(LoginActivity.this, edtMobile);
                loginValidation();
            }
        });
    }

    private void checkSimcard() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                // SIM CARD ABSENT
                makeToast("Please Insert Simcard");
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was less than TIME_INTERVAL ago. A press at 10,000 ms
        // and then at 12,500 ms gives 13,000 > 12,500, so the second press exits. A second press
        // at 14,000 ms would only show the toast again and restart the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            makeLongToast(getString(R.string.back_again_exit));
            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * Rejects empty input and anything shorter than 10 characters, so 98765 fails the length
     * check. No digit or maximum-length check is made, so a 12-character entry still goes on to
     * the server.
     */
    private void loginValidation() {
        sMobileNo = edtMobile.getText().toString().trim();
        if (sMobileNo.equalsIgnoreCase("")) {
            makeToast(getString(R.string.enter_mobile_no));
        } else if (sMobileNo.length() < 10) {
            makeToast(getString(R.string.enter_valid_mobile_no));
        } else {
            sendLoginTaskToServer();
        }
    }

    public void sendLoginTaskToServer() {
        // Needs both a connection and a stored, non-empty base URL; without the URL the user is
        // only told to contact support.
        if (isInternetAvailable()) {
                if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                    doLogin(true);
                } else {
                    makeToast("Please Contact support team");
                }
        } else {
            openSettingDialog();
        }
    }

    // Apply the language sent by the server to the app
    private void setUserMobileLanguage() {
        try {
            // Both branches apply the locale and record it with the helper, so the choice is kept
            // beyond this screen.
            if (sUserLanguageCode.equals("en")) {
                new LocalHelper().setLocal(LoginActivity.this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            } else {
                // A language the device cannot show falls back to en, and that fallback is what
                // gets applied and recorded.
                if (!Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                    sUserLanguageCode = "en";
                    makeToast(getString(R.string.selected_language_is_not_support_by_your_mobile));
                }
                new LocalHelper().setLocal(LoginActivity.this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void showChangeSchoolDialog()
    {
        final Dialog dialog = new Dialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.change_school_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);

        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView tvDialogMessage = dialogView.findViewById(R.id.tv_dialog_message);
        Button btnDialogNo = dialogView.findViewById(R.id.btn_dialog_no);
        Button btnDialogYes = dialogView.findViewById(R.id.btn_dialog_yes);
        tvDialogTitle.setText(getResources().getString(R.string.change_school));
        SpannableString word = new SpannableString(getHelper().getServerName());
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDialogMessage.setText("Are you sure, you want to change school - " + word.toString() + "?");

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Yes resets Retrofit to its default URL and clears the activation flag before
                // opening StartUpPage, and finishing removes this screen. Without a connection the
                // settings dialog opens instead, and nothing is reset.
                if (isInternetAvailable()) {
                    MyRetrofit.setDefaultUrl(LoginActivity.this);
                    getHelper().addActivation(false);
                    openNewActivity(StartUpPage.class);
                    finish();
                } else {
                    openSettingDialog();
                }
                // Dismissed on both outcomes of the Yes button.
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the Yes or No buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Retries the login only for this request code and only when the first result is granted;
        // an empty result array is ignored.
        if (requestCode == REQUEST_IMEI_LOCATION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendLoginTaskToServer();
            }
        }
    }

    //============================== Send the login request to the server
    private void doLogin(boolean isLoginTask) {

        // The loader is hidden first in both callbacks, so it never stays up after a reply or a
        // failure.
        showLoading();

        // The request carries the server action name, the trimmed number and the IMEI from the
        // helper, and runs asynchronously through enqueue.
        getRemote().doLogin(ApiConstant.MTHD_DOLOGIN, sMobileNo, getHelper().getIMEI())
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {

                        try {
                            hideLoading();

                            // A null body, as Retrofit gives for a non-success HTTP status, leads
                            // to the generic server message below.
                            ApiResult result = response.body();

                            if (result != null) {
                                // Switches on the result string; any value other than SUCCESS or
                                // FAIL takes the default branch, which picks its message the same
                                // way as FAIL.
                                switch (result.result) {
                                    case ApiConstant.SUCCESS:

                                        if (result.result.equals(ApiConstant.SUCCESS)) {

                                            // The language is applied before the session is
                                            // created, so the next screen opens in the server's
                                            // language.
                                            if (result.lngCode != null) {
                                                sUserLanguageCode = result.lngCode;
                                                setUserMobileLanguage(); // Set language for log in page
                                            }

                                            if (result.data != null) {
                                                String password = "";
                                                String parentId = "", parentName = "", parentImage = "";

                                                // All four keys must be present; if any is missing
                                                // nothing is stored and the user is asked for a
                                                // registered number.
                                                if (result.data.has("PASSWORD") && result.data.has("PARENT_ID") && result.data.has("PARENT_NAME") && result.data.has("PARENT_IMAGE")) {
                                                    password = result.data.get("PASSWORD").getAsString();
                                                    parentId = result.data.get("PARENT_ID").getAsString();
                                                    parentName = result.data.get("PARENT_NAME").getAsString();
                                                    parentImage = result.data.get("PARENT_IMAGE").getAsString();

                                                    // Stores the session with the number and the
                                                    // server-sent values, then opens the OTP screen and
                                                    // finishes this one.
                                                    getHelper().createLoginSession(sMobileNo, password, false, true, parentId, parentName, parentImage);

                                                    openNewActivity(OtpActivity.class);
                                                    finish();

                                                } else {
                                                    makeToast("Please enter Registered Mobile No");
                                                }

                                                if (result.message != null) {
                                                    String sDefaultMessage = result.message, sMessage = "";
                                                    if (!sUserLanguageCode.equals("en")) { // If sLanguageCode having other than en code then Assign languageMessage in sMessage
                                                        if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                            if (result.lngMessage != null)
                                                                sMessage = result.lngMessage;
                                                        }
                                                    } else {
                                                        // If sLanguageCode having en so assign default message in sMessage
                                                        sMessage = sDefaultMessage;
                                                    }
                                                }
                                            }
                                        }
                                        break;

                                    case "FAIL":
                                        try {
                                            String sDefaultMessage = result.message;
                                            // A null or empty message is replaced with the generic
                                            // server text.
                                            if (result.message == null || result.message.equalsIgnoreCase("")) {
                                                sDefaultMessage = "Oops!Something wrong with server.";
                                            }

                                            if (result.lngCode != null) {
                                                sUserLanguageCode = result.lngCode;
                                            }

                                            // With a non-en code, the localized message (or the
                                            // default when none is sent) is shown if the device
                                            // supports the language, and the default message
                                            // otherwise. With en the default message is shown.
                                            if (!sUserLanguageCode.equals("en")) { // Other than en: show the language message if the mobile supports the language
                                                if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                    String sLngMessage = sDefaultMessage; // Assign default message

                                                    if (result.lngMessage != null) { // Checking of language message
                                                        sLngMessage = result.lngMessage;
                                                    }

                                                    makeLongToast(sLngMessage);
                                                } else {
                                                    makeLongToast(sDefaultMessage);
                                                }
                                            } else { // If sLanguageCode having en so show the default message
                                                makeLongToast(sDefaultMessage);
                                            }
                                        } catch (Exception e) {
                                            // Any exception while picking the message is only
                                            // logged.
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        String sDefaultMessage = result.message;
                                        if (result.message == null || result.message.equalsIgnoreCase("")) {
                                            sDefaultMessage = "Oops!Something wrong with server.";
                                        }

                                        if (result.lngCode != null) {
                                            sUserLanguageCode = result.lngCode;
                                        }

                                        if (!sUserLanguageCode.equals("en")) {
                                            if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                String sLngMessage = sDefaultMessage; // Assign default message

                                                if (result.lngMessage != null) { // Checking of language message
                                                    sLngMessage = result.lngMessage;
                                                }

                                                makeLongToast(sLngMessage);
                                            } else {
                                                makeLongToast(sDefaultMessage);
                                            }
                                        } else {
                                            makeLongToast(sDefaultMessage);
                                        }
                                        break;
                                }

                            } else {
                                makeToast("Oops!Something wrong with server.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            makeToast("error");
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {

                        hideLoading();

                        // SocketTimeoutException is tested first because it is itself an
                        // IOException; with the checks reversed, timeouts would be reported as
                        // network errors.
                        if (t instanceof SocketTimeoutException) {
                            onTimeout();
                        } else if (t instanceof IOException) {
                            onNetworkError();
                        } else {
                            onUnknownError(t.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the Done action submits, but returning true consumes every editor action, so the
        // keyboard's default handling never runs for this field.
        if (i == EditorInfo.IME_ACTION_DONE) {
            Utilty.hideKeyboard(LoginActivity.this, edtMobile);
            loginValidation();
        }
        return true;
    }
}
