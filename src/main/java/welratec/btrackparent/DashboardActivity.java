/*
 * Hosts the parent app's main screen: a bottom navigation bar that swaps the dashboard, history
 * summary, notifications and profile fragments into one frame. While the user is logged in and
 * online, a timer started on each resume sends the parent login again at once and then every 30
 * minutes. The reply can change the app language, show a server message, or clear the session and
 * return to the login screen. A dashboard fragment can also switch to the profile tab for a
 * student without an allocated trip, passing that student's id along.
 */
package welratec.btrackparent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import welratec.extra.Constants;
import welratec.extra.LocalHelper;
import welratec.extra.LocaleManager;
import welratec.extra.Utilty;
import welratec.fragment.DashboardFragment;
import welratec.fragment.NotificationFragment;
import welratec.fragment.ProfileFragment;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.report.SummaryFragment;
import welratec.widget.BaseActivity;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Listens to the bottom bar for tab changes and to DashboardFragment for trip allocation results.
 */
public class DashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, DashboardFragment.TripAllocatedOrNotListener {
    @BindView(R.id.bottomView)
    public BottomNavigationViewEx bottomView;
    /**
     * This activity's timer handle; onResume disposes the previous one before starting another,
     * and onDestroy disposes the last one stored.
     */
    public Disposable timerDisposable;

    private int iCheckMenuId = -1;      //  Last selected menu item id; selecting it again is ignored
    /**
     * Language code from the latest login reply, read by the message and locale logic; "en" takes
     * the plain message path.
     */
    private String sUserLanguageCode = "en";
    /**
     * Student id waiting for the profile tab; an empty string means none is waiting.
     */
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        // Default tab is the dashboard; launching with openFromNotificationBar=true opens the
        // notifications tab instead. A screen built again from saved state keeps the fragments
        // the manager puts back.
        BaseFragment fragment = DashboardFragment.newInstance();
        // Both setCurrentItem calls run before the selection listener is attached, so they mark
        // the tab without replacing the fragment a second time. iCheckMenuId stays -1, so tapping
        // the dashboard tab later still replaces the fragment.
        bottomView.setCurrentItem(0);
        if (getIntent() != null && getIntent().getBooleanExtra("openFromNotificationBar", false)) {
            fragment = NotificationFragment.newInstance();
            bottomView.setCurrentItem(1);
        }

        // On a rebuild from saved state the fragment made above is not added, so the restored one
        // is not replaced.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_frame, fragment);
            ft.commit();
        }

        bottomView.setOnNavigationItemSelectedListener(this);
        bottomView.enableItemShiftingMode(false);
        bottomView.enableShiftingMode(false);
        bottomView.setSmallTextSize(10);
        bottomView.setLargeTextSize(12);
    }

    /**
     * Sends the parent login again with the stored ids, IMEI and password id, and
     * VERSION_NAME as the client version.
     */
    private void reLoginRequest() {
        // Any exception thrown while building or subscribing is only printed, so a failed attempt
        // is skipped until the next timer tick.
        try {
            getRemote()
                    .sendVerification(ApiConstant.MTHD_SENDOTP, getHelper().getParentId(), getHelper().getUserId(), getHelper().getIMEI(), getHelper().getPasswordId(), null, null, null, null, null,
                            BuildConfig.VERSION_NAME, false)     //    client version
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(this) {
                        @Override
                        public void onNext(ApiResponse response) {

                            try {
                                hideLoading();
                                if (response != null) {

                                    // SUCCESS, FAIL and INVALID return at once; only any other
                                    // result falls through to the common message toast below.
                                    switch (response.result) {
                                        // Only a non-null language code is applied; otherwise the
                                        // current code and locale stay as they were.
                                        case ApiConstant.SUCCESS: {

                                            if (response.lngCode != null) {
                                                sUserLanguageCode = response.lngCode;
                                                setUserMobileLanguage();
                                            }

                                            if (response.getMessage() != null) {
                                                String message = response.getMessage();

                                                if (!sUserLanguageCode.equals("en") && Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                    if (response.lngMessage != null) {

                                                        String lng_message = response.lngMessage;
                                                    }
                                                }
                                            }

                                            if (response.Status != null) {

                                                String Status = response.Status;
                                            }
                                        }
                                        return;

                                        // A null or empty message falls back to the generic server
                                        // error text. A language code in the reply replaces the
                                        // stored one before the message is chosen.
                                        case "FAIL": {
                                            try {

                                                String message = response.getMessage();
                                                if (message == null || message.equals("")) {
                                                    message = getResources().getString(R.string.oops_something_wrong_server);
                                                }

                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }

                                                // For a non-English code with no device support
                                                // the plain message is shown.
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {

                                                        // With a supported non-English code, the translated
                                                        // message is preferred and the plain message is used
                                                        // when it is null.
                                                        String lng_message = response.lngMessage != null ? response.lngMessage : message;
                                                        makeLongToast(lng_message);
                                                    } else {
                                                        makeLongToast(message);
                                                    }
                                                } else {
                                                    makeLongToast(message);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return;

                                        case "INVALID": {
                                            try {

                                                String message = response.getMessage();
                                                // The session is cleared, the login screen opened
                                                // and this activity finished before the message is
                                                // shown. The message was read from the response
                                                // first, so the logout does not affect it.
                                                getHelper().logout();
                                                openNewActivity(LoginActivity.class);
                                                finish();

                                                // A null or empty message falls back to the generic
                                                // server error text.
                                                if (message == null || message.equalsIgnoreCase("")) {
                                                    message = getResources().getString(R.string.oops_something_wrong_server);
                                                }

                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }

                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {

                                                        String lng_message = response.lngMessage != null ? response.lngMessage : message;
                                                        makeLongToast(lng_message);
                                                    } else {
                                                        makeLongToast(message);
                                                    }
                                                } else {
                                                    makeLongToast(message);
                                                }

                                                // After the local logout, the server logout is
                                                // called when online; offline, the settings dialog
                                                // opens instead.
                                                if (isInternetAvailable()) {
                                                    callLogout();
                                                } else {
                                                    openSettingDialog();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return;
                                    }

                                    // Reached for unknown results; a null or empty message falls back
                                    // to the generic server error text.
                                    String message = response.getMessage();

                                    // Same message choice as the FAIL case: for example, code "en"
                                    // always shows the plain message, even when a translated one
                                    // is present.
                                    if (message == null || message.equalsIgnoreCase("")) {
                                        message = getResources().getString(R.string.oops_something_wrong_server);
                                    }

                                    if (response.lngCode != null) {
                                        sUserLanguageCode = response.lngCode;
                                    }

                                    if (!sUserLanguageCode.equals("en")) {
                                        if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {

                                            String lng_message = response.lngMessage != null ? response.lngMessage : message;
                                            makeLongToast(lng_message);
                                        } else {
                                            makeLongToast(message);
                                        }
                                    } else {
                                        makeLongToast(message);
                                    }

                                } else {
                                    // A null reply is handed to the base activity's null handler
                                    // and shows nothing here.
                                    onResponseNull();
                                }
                            } catch (Exception e) {
                                // Any exception while handling the reply shows the short "error"
                                // toast instead of a server message.
                                hideLoading();
                                e.printStackTrace();
                                makeToast("error");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            // SocketTimeoutException is itself an IOException, so it must be
                            // checked before the IOException branch, or timeouts would be reported
                            // as network errors.
                            if (e instanceof HttpException) {
                                // The error body's "message" field is shown; a body that is not
                                // JSON or has no such field shows the error's own text.
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                // A JSON body without a "message" key makes getString throw
                                // JSONException, which takes the fallback branch.
                                try {
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    String message = jsonObject.getString("message");
                                    onUnknownError(message);
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    onUnknownError(e.getMessage());
                                } catch (IOException exception) {
                                    exception.printStackTrace();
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
            e.printStackTrace();
        }
    }

    /**
     * Applies sUserLanguageCode to the app and stores it. A code the device cannot show is
     * replaced by "en" with a toast, so after this call the stored language is either supported or
     * English.
     */
    private void setUserMobileLanguage() {
        try {
            // A supported non-English code is applied to the locale and stored.
            if (!sUserLanguageCode.equals("en")) {
                if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                    LocaleManager.setNewLocale(DashboardActivity.this, sUserLanguageCode);
                    getHelper().setAppLanguage(sUserLanguageCode);
                } else {
                    sUserLanguageCode = "en";
                    makeToast(getString(R.string.selected_language_is_not_support_by_your_mobile));
                    LocaleManager.setNewLocale(DashboardActivity.this, sUserLanguageCode);
                    getHelper().setAppLanguage(sUserLanguageCode);
                }
            } else {
                // English goes through LocalHelper, while other codes go through LocaleManager.
                String languageToLoad = sUserLanguageCode;
                LocalHelper localeToSwitchTo = new LocalHelper();
                localeToSwitchTo.setLocal(DashboardActivity.this, languageToLoad);
                getHelper().setAppLanguage(sUserLanguageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the previous interval with a new one; a missing base URL only shows
        // a support message.
        if (getHelper().checkLogin() && isInternetAvailable()) {
            // The old interval is disposed before a new one starts, so repeated resumes leave only
            // one timer sending logins. Offline or logged out, the previous timer is not touched
            // here.
            if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                if (timerDisposable != null)
                    timerDisposable.dispose();
                startRxTimer();
            } else {
                makeToast(getResources().getString(R.string.please_contact_support_team));
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true for a reselect keeps the item shown as selected without rebuilding its
        // fragment.
        if (iCheckMenuId != item.getItemId()) {     //  Ignore reselecting the current item

            // Offline, the tab is not changed and false is returned, so the bar does not mark the
            // tapped item as selected.
            if(isInternetAvailable()) {
                Constants.OPEN_FROM_DASHBOARD = false;
                BaseFragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.action_dashboard:
                        fragment = new DashboardFragment();
                        break;

                    case R.id.action_history:
                        fragment = SummaryFragment.newInstance();
                        break;

                    case R.id.action_notification:
                        fragment = NotificationFragment.newInstance();
                        break;

                    case R.id.action_profile:
                        // The waiting student id is passed to the profile once and then cleared,
                        // so a later plain tap on the profile tab opens it with an empty id.
                        fragment = ProfileFragment.newInstance(studentId);
                        studentId = "";
                        break;
                }

                // The id is recorded even when no fragment matched, so a second tap on an unknown
                // item is also ignored.
                iCheckMenuId = item.getItemId();

                if (fragment != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_frame, fragment);
                    ft.commit();
                }
            } else {
                openSettingDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public void isTripAllocated(String studentId, boolean isTripAllocated) {
        // Only an unallocated trip switches tabs. setSelectedItemId goes through
        // onNavigationItemSelected, which consumes the stored id. If the profile tab is already
        // current, the reselect is ignored and the id waits for the next profile selection.
        if (!isTripAllocated) {
            this.studentId = studentId;
            bottomView.setSelectedItemId(R.id.action_profile);
        }
    }

    private void startRxTimer() {
        // An initial delay of 0 sends the first login at once, then once every 1,800,000 ms, which
        // is 30 minutes. The count is emitted on an io thread and observed on the main thread,
        // where the toast and views can be used.
        Observable.interval(0, 1800000,
                TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the handle here so onResume and onDestroy can stop this interval.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Login, network and base URL are checked again on every tick, so ticks
                        // while logged out or offline do nothing.
                        if (getHelper().checkLogin() && isInternetAvailable()) {
                            if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                                reLoginRequest();
                            } else {
                                makeToast(getResources().getString(R.string.please_contact_support_team));
                            }
                        }
                    }

                    // Errors and completion are ignored; an interval does not complete by itself
                    // while subscribed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dispose it when you're done

        if (timerDisposable != null)
            timerDisposable.dispose();     // When you want to stop being notified of emissions.

    }
}
