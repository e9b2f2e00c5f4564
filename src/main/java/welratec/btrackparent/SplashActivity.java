/*
 * Chooses the first screen at launch from stored state. A logged-in user is logged in again
 * against the server, a registered user goes to OTP entry, an activated user goes to login, and
 * anyone else reaches the start-up page after the default server URL is set. The re-login reply
 * picks the next screen and may switch the app language to the code the server returns. Network
 * failures open a dialog that can retry the same request or close the screen. FAIL and
 * unrecognised results show a message and then end the process.
 */
package welratec.btrackparent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import welratec.extra.LocalHelper;
import welratec.extra.Utilty;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.remote.MyRetrofit;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

public class SplashActivity extends BaseActivity {

    /**
     * Starts as English and is overwritten by any language code in the server reply; every message
     * choice below compares against it.
     */
    private String sUserLanguageCode = "en";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // The checks run in priority order, so a logged-in state wins over the registration and
        // activation flags.
        if (getHelper().checkLogin()) {
            if (isInternetAvailable()) {
                // Re-login needs a stored base URL; without one, only a toast is shown and the
                // splash screen stays open.
                if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                    showLoading();
                    reLoginRequest();
                } else
                    makeToast(getResources().getString(R.string.please_contact_support_team));
            } else {
                makeToast(getString(R.string.turned_on_internet));
                // When offline with a saved login, the screen closes rather than waiting for a
                // connection.
                finish();
            }
        } else if (getHelper().checkRegister()) {
            openNewActivity(OtpActivity.class);
            finish();
        } else if (getHelper().isActivated()) {
            openNewActivity(LoginActivity.class);
            finish();
        } else {
            // Only the fresh-install path resets the server URL to the default before opening the
            // start-up page.
            MyRetrofit.setDefaultUrl(SplashActivity.this);
            openNewActivity(StartUpPage.class);
            finish();
        }
    }

    private void reLoginRequest() {
        try {
            // Sends the stored parent, user, device and password ids; the remaining arguments are
            // fixed values.
            getRemote().sendVerification(ApiConstant.MTHD_SENDOTP,
                    getHelper().getParentId(),
                    getHelper().getUserId(),
                    getHelper().getIMEI(),
                    getHelper().getPasswordId(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    BuildConfig.VERSION_NAME,
                    false)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(this) {
                        @Override
                        public void onNext(ApiResponse response) {
                            // Loading is hidden before any branch runs, so no outcome, including
                            // the exits, leaves the spinner showing.
                            hideLoading();
                            try {
                                if (response != null) {
                                    switch (response.getResult()) {
                                        case ApiConstant.SUCCESS:
                                            // A language code in a successful reply becomes the
                                            // app locale through setUserMobileLanguage, which may
                                            // fall back to en.
                                            if (response.lngCode != null) {
                                                sUserLanguageCode = response.lngCode;
                                                setUserMobileLanguage();
                                            }
                                            if (response.getMessage() != null) {
                                                String toastMessage = response.getMessage();
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        if (response.lngMessage != null) {
                                                            toastMessage = response.lngMessage;
                                                        }
                                                    }
                                                }
                                            }
                                            // A missing Status counts as not true. Status "true"
                                            // opens ChildrenActivity; otherwise the stored done
                                            // flag chooses DoneActivity over DashboardActivity.
                                            String status = response.Status != null ? response.Status : "";
                                            if (status.equals("true")) {
                                                openNewActivity(ChildrenActivity.class);
                                                finish();
                                            } else {
                                                if (getHelper().getIsDone())
                                                    openNewActivity(DoneActivity.class);
                                                else
                                                    openNewActivity(DashboardActivity.class);
                                                finish();
                                            }
                                            // Returning here skips the shared message-and-exit
                                            // code below the switch.
                                            return;
                                        case "FAIL":
                                            try {
                                                String message = response.message;
                                                // A missing or empty server message is replaced by
                                                // the generic server error text.
                                                if (message == null || message.equals("")) {
                                                    message = getResources().getString(R.string.oops_something_wrong_server);
                                                }
                                                String sLanguage;
                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }
                                                // For a non-English code, the localized message is
                                                // preferred when present. If the device lacks that
                                                // language, the plain message is shown before the
                                                // exit.
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        sLanguage = response.lngMessage != null ? response.lngMessage : message;
                                                        makeLongToast(sLanguage);
                                                    } else {
                                                        makeLongToast(message);
                                                    }
                                                } else {
                                                    makeLongToast(message);
                                                }
                                                // Ends the whole process, not just this activity,
                                                // right after the toast is requested.
                                                System.exit(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;

                                        case "INVALID":
                                            try {
                                                String message = response.getMessage();
                                                // The stored login is cleared and the login screen
                                                // opened before the message is worked out, so the
                                                // user is sent to login whatever happens next.
                                                getHelper().logout();
                                                openNewActivity(LoginActivity.class);
                                                finish();
                                                if (message == null || message.equalsIgnoreCase("")) {
                                                    message = getResources().getString(R.string.oops_something_wrong_server);
                                                }
                                                String sLanguage;
                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        sLanguage = response.lngMessage != null ? response.lngMessage : message;
                                                        makeLongToast(sLanguage);
                                                    } else {
                                                        makeLongToast(message);
                                                    }
                                                } else {
                                                    makeLongToast(message);
                                                }

                                                // With a connection, callLogout also runs; when
                                                // offline, the settings dialog opens instead.
                                                if (isInternetAvailable()) {
                                                    callLogout();
                                                } else {
                                                    openSettingDialog();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                    }

                                    // Unknown results end here: show the message and exit
                                    String message = response.getMessage();
                                    if (message == null || message.equalsIgnoreCase("")) {
                                        message = getResources().getString(R.string.oops_something_wrong_server);
                                    }
                                    String sLanguage;
                                    if (response.lngCode != null) {
                                        sUserLanguageCode = response.lngCode;
                                    }
                                    if (!sUserLanguageCode.equals("en")) {
                                        if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                            sLanguage = response.lngMessage != null ? response.lngMessage : message;
                                            makeLongToast(sLanguage);
                                        } else {
                                            makeLongToast(message);
                                        }
                                    } else {
                                        makeLongToast(message);
                                    }
                                    System.exit(0);

                                } else {
                                    onResponseNull();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception raised while handling the reply is caught here and
                                // reported with a plain toast.
                                makeToast("error");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are not passed to the base observer; the retry dialog handles
                            // them instead.
                            openRetryDialog(e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog text from the error. An HTTP error uses the message field of its JSON
     * body, or an empty string when the body can't be read or parsed. A timeout and other I/O
     * failures get fixed texts, and anything else uses the exception's own message. For example,
     * an error reply whose body is {"message":"Down"} shows Down.
     */
    private void openRetryDialog(Throwable e) {
        hideLoading();
        String errorMsg;
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                JSONObject jObjError = new JSONObject(body.string());
                errorMsg = jObjError.getString("message");
            } catch (JSONException e1) {
                e1.printStackTrace();
                errorMsg = "";
            } catch (IOException e1) {
                e1.printStackTrace();
                errorMsg = "";
            }

        } else {
            // The timeout check must come before the IOException check, because
            // SocketTimeoutException is a subclass of IOException and would otherwise get the
            // connect message.
            if (e instanceof SocketTimeoutException) {
                errorMsg = "Server timeout!";
            } else if (e instanceof IOException) {
                errorMsg = "Failed to connect server!";
            } else {
                errorMsg = e.getMessage();
            }
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(errorMsg);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry sends the same request again with the spinner showing; Cancel only
                // finishes the splash screen.
                showLoading();
                reLoginRequest();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        // The dialog's window size is set after create and before show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Applies sUserLanguageCode to the locale and saves it in the helper. A non-English code that
     * the device does not support is replaced with en and reported by a toast, so the saved
     * language is always en or one the device reports as available.
     */
    private void setUserMobileLanguage() {
        try {
            if (sUserLanguageCode.equals("en")) {
                new LocalHelper().setLocal(this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            } else {
                if (!Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                    sUserLanguageCode = "en";
                    makeToast(getString(R.string.selected_language_is_not_support_by_your_mobile));
                }
                new LocalHelper().setLocal(this, sUserLanguageCode);
                getHelper().setAppLanguage(sUserLanguageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
