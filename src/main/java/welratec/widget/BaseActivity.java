/*
 * Shared parent for the app's screens. It owns one full-screen progress dialog, a lazily built
 * session helper and the slide animations, and it gives the BaseView callbacks a toast-based
 * implementation that fragments delegate to. Back presses follow a fixed order: reset date
 * selection on summary screens behind a detail view, treat root fragments as exit points, and
 * otherwise pop the back stack and possibly return to the dashboard. Leaving the app needs two
 * presses within two seconds. callLogout sends the logout request off the main thread, shows the
 * outcome as a localized toast, and on success clears the session and restarts at login.
 */
package welratec.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import welratec.btrackparent.BuildConfig;
import welratec.btrackparent.LoginActivity;
import welratec.btrackparent.MapActivity;
import welratec.btrackparent.PointListActivity;
import welratec.btrackparent.R;
import welratec.extra.Constants;
import welratec.extra.Utilty;
import welratec.fragment.DashboardDetailFragment;
import welratec.fragment.DashboardFragment;
import welratec.fragment.GalleryFragment;
import welratec.fragment.LiveTrackingFragment;
import welratec.fragment.NotificationFragment;
import welratec.fragment.ProfileFragment;
import welratec.fragment.TimelineFragment;
import welratec.global.NetworkHelper;
import welratec.global.SessionHelper;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.remote.MyRetrofit;
import welratec.remote.VtsService;
import welratec.report.AttendanceSummaryDetailFragment;
import welratec.report.AttendanceSummaryFragment;
import welratec.report.SummaryFragment;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts and Retrofit; it is null
     * until onCreate runs.
     */
    private AppCompatActivity baseContext;
    private SessionHelper helper;//variable to access SessionHelper filed and methods
    private FullScreenProgress fullScreenProgress;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * True only during the two seconds after a first exit-eligible back press; see backToExit.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Language of the last server message. It starts as English, is overwritten by any lngCode
     * returned to callLogout, and keeps that value for later calls.
     */
    private String sUserLanguageCode = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;

        // Built once per activity and shared by showLoading, hideLoading and showProgressDialog,
        // so any of them can close a loader that another opened.
        fullScreenProgress = new FullScreenProgress(baseContext, R.style.FullScreenDialogfilter);
        // The transparent window background means only the dialog's own content shows over the
        // screen.
        fullScreenProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pairs with the reverse animation in finish, so a screen slides in from the right on
        // entry and out to the right on exit.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }


    /*This method return network info. availability status in application*/
    public boolean isInternetAvailable() {
        return NetworkHelper.isNetworkAvailable(baseContext);
    }

    /*Open setting for Network settings if not available in device*/
    public void openSettingDialog() {
        NetworkHelper.openInternetDialog(this);
    }

    public SessionHelper getHelper() {// method to get SessionHelper model class object
        // Created on first use and then reused, so every caller in this activity shares one
        // SessionHelper.
        if (helper == null) {
            helper = new SessionHelper(this);
        }
        return helper;
    }
    public VtsService getRemote() {
        // Builds a new service proxy from the MyRetrofit instance on every call.
        return MyRetrofit.getInstance(baseContext).create(VtsService.class);
    }

    @Override
    public void makeToast(String message) {
        // Toast failures are only logged, so a toast request never interrupts the caller.
        try {
            Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*This method used to show server error from application*/
    @Override
    public void makeServerErrorToast() {
        makeToast(getString(R.string.oops_something_wrong_server));
    }

    /*This method used to show loader in report when application call api request*/
    @Override
    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice; hideLoading uses
        // the same guard when closing it.
        if (!fullScreenProgress.isShowing()) {
            fullScreenProgress.show();
        }
    }

    /*This method used to hide loader in report when application call api request*/
    @Override
    public void hideLoading() {
        if (fullScreenProgress.isShowing()) {
            fullScreenProgress.dismiss();
        }
    }

    /*this method used to show errors from response api*/
    @Override
    public void onUnknownError(String message) {
        makeToast(message);
    }

    @Override
    public void onResponseNull() {
        makeToast(getString(R.string.improper_data));
    }

    @Override
    public void onTimeout() {
        makeToast(getString(R.string.server_timeout));
    }

    @Override
    public void onNetworkError() {
        makeToast(getString(R.string.failed_to_connect));
    }

    @Override
    public void onMessageNull() {
        makeToast(getString(R.string.oops_something_wrong));
    }

    @Override
    public void addToDisposable(Disposable disposable) {
        // Subscriptions kept here are disposed together in onDestroy.
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /*Open or hide loader bar in Dashboard and report*/
    public void showProgressDialog(boolean show) {
        // Uses the same guards as showLoading and hideLoading. Any exception from showing or
        // dismissing the dialog, for example after its window is gone, is caught and logged.
        try {
            if (show) {
                if (!fullScreenProgress.isShowing()) {
                    fullScreenProgress.show();
                }
            } else {
                if (fullScreenProgress.isShowing()) {
                    fullScreenProgress.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //move to Go To Settings.
    public void openAllPermissions() {
        final Intent i = new Intent();
        // Opens the system details page for this app's own package, where the user can grant
        // permissions that were denied.
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
        // stack and the recents list once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }

    //Open Alert for Enable permission in app Settings.
    public void promptSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setTitle("Unable to Login");
        builder.setMessage("You have denied the permission for login. Please go to app Settings and allow permission");
        // The dialog is dismissed before leaving for settings; Cancel just closes it.
        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                openAllPermissions();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /*This method is common to move to different report, call various report*/
    public void openNewActivity(Class<?> mClass) {
        // Starts the given class without finishing this activity, so back returns here.
        Intent intent = new Intent(baseContext, mClass);
        startActivity(intent);
    }

    /*This method used to show longer server error messages in automatic logout from application*/
    public void makeLongToast(String message) {
        Toast.makeText(baseContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Log.d("backstack", "getBackStackEntryCount>>>>" + fm.getBackStackEntryCount());

        if (fm.getBackStackEntryCount() > 0) {
            // When a summary detail view is stored under this tag, the summary fragment it came
            // from is told no date is selected, so returning there does not keep the old date.
            if (fm.findFragmentByTag(getString(R.string.attendance_summary)) instanceof AttendanceSummaryDetailFragment) {
                AttendanceSummaryFragment myFragment = (AttendanceSummaryFragment) ((AttendanceSummaryDetailFragment) fm.findFragmentByTag(getString(R.string.attendance_summary))).getPreviousFragment();
                myFragment.setDateSelected(false);
            }

            if (fm.findFragmentByTag(getString(R.string.summary)) instanceof AttendanceSummaryDetailFragment) {
                SummaryFragment myFragment = (SummaryFragment) ((AttendanceSummaryDetailFragment) fm.findFragmentByTag(getString(R.string.summary))).getPreviousFragment();
                myFragment.setDateSelected(false);
            }

            // Dashboard, dashboard detail, notification, summary and profile count as root
            // screens. Back from any of them goes to the exit logic instead of popping the stack.
            if (getCurrentFragment(fm) instanceof DashboardFragment || getCurrentFragment(fm) instanceof DashboardDetailFragment || getCurrentFragment(fm) instanceof NotificationFragment || getCurrentFragment(fm) instanceof SummaryFragment || getCurrentFragment(fm) instanceof ProfileFragment) {
                backToExit();
            } else {
                // Popping immediately, rather than scheduling the pop, lets the check below see
                // the fragment that is now on top.
                fm.popBackStackImmediate();
                Log.d("backstack", "popBackStackImmediate");
                Fragment tab = getCurrentFragment(fm);
                if (tab instanceof LiveTrackingFragment || tab instanceof TimelineFragment || tab instanceof GalleryFragment) {
                    Log.d("backstack", "LiveTrackingFragment");
                    // When a detail's tab is uncovered and was opened from the dashboard, the
                    // dashboard is put back in the frame instead of staying on the tab. The tab
                    // leaves with the detail whose view held it.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (Constants.OPEN_FROM_DASHBOARD) {
                        Log.d("backstack", "move to dashboard");
                        fragmentTransaction.replace(R.id.fragment_frame, DashboardFragment.newInstance());
                    }
                    fragmentTransaction.remove(tab);
                    fragmentTransaction.commit();
                }

            }
        } else {
            backToExit();
        }

    }

    public void backToExit() {
        // These two activities keep the default back behaviour and close normally, without the
        // double-press rule.
        if (baseContext instanceof PointListActivity || baseContext instanceof MapActivity) {
            super.onBackPressed();
        } else {
            // A second press while the flag is set closes every activity in the task where the API
            // level allows it, then ends the process.
            if (doubleBackToExitPressedOnce) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                System.exit(0);
                return;
            }
            // Example: a press at 0 s sets the flag and shows the hint, and a press at 1.5 s
            // exits. With no second press, the handler clears the flag at 2 s and the next press
            // only shows the hint again.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private Fragment getCurrentFragment(FragmentManager fm) {
        // Takes the last entry of the manager's fragment list as the fragment currently on top.
        int index = fm.getFragments().size();
        if (fm.getFragments() != null) {
            return fm.getFragments().get(index > 0 ? index - 1 : index);
        } else return null;
    }


    public void callLogout() {
        try {
            showProgressDialog(true);
            // Logout goes through the login remote call with the stored parent, user, IMEI,
            // password id and FCM token plus a final true flag. The request runs on a new thread
            // and its result is handled on the main thread.
            getRemote().sendVerification(
                    ApiConstant.MTHD_SENDOTP,
                    getHelper().getParentId(),
                    getHelper().getUserId(),
                    getHelper().getIMEI(),
                    getHelper().getPasswordId(),
                    null,
                    getHelper().getFCMToken(),
                    null,
                    null,
                    Constants.PROJECT_ID,
                    BuildConfig.VERSION_NAME,
                    true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(this) {
                        @Override
                        public void onNext(ApiResponse response) {
                            super.onNext(response);
                            try {
                                // The loader is closed before the result is examined, so it is
                                // hidden whatever the result is.
                                showProgressDialog(false);
                                if (response != null) {//to check response null or not
                                    // A null result makes this switch throw, and the catch at the
                                    // end turns that into a short error toast.
                                    switch (response.result) {

                                        case "FAIL":
                                            try {
                                                String strMessage = response.getMessage();
                                                // A missing or empty server message is replaced by
                                                // the generic server error text.
                                                if (strMessage == null || strMessage.equals("")) {
                                                    strMessage = getResources().getString(R.string.oops_something_wrong_server);
                                                }

                                                // To get language code
                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }
                                                // For any language other than English, a toast
                                                // appears only when the device supports that
                                                // language, and the localized message is preferred
                                                // when the server sent one. Otherwise nothing is
                                                // shown.
                                                if (!sUserLanguageCode.equals("en")) {
                                                    if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                        makeLongToast(response.lngMessage != null ? response.lngMessage : strMessage);
                                                    }
                                                } else {
                                                    makeLongToast(strMessage);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case ApiConstant.SUCCESS:
                                            showProgressDialog(false);
                                            // Even with a SUCCESS result the session is cleared
                                            // only if isSuccess agrees. The login screen then
                                            // opens and this activity finishes with its exit
                                            // animation.
                                            if (response.isSuccess()) {
                                                getHelper().logout();
                                                openNewActivity(LoginActivity.class);
                                                finish();
                                            }
                                            break;

                                        default:
                                            String strMessage = response.getMessage();
                                            // To check response message empty
                                            if (strMessage == null || strMessage.equalsIgnoreCase("")) {
                                                strMessage = getResources().getString(R.string.oops_something_wrong_server);
                                            }

                                            // To get language code
                                            if (response.lngCode != null) {
                                                sUserLanguageCode = response.lngCode;
                                            }
                                            if (!sUserLanguageCode.equals("en")) {
                                                if (Utilty.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                                    makeLongToast(response.lngMessage != null ? response.lngMessage : strMessage);
                                                }
                                            } else {
                                                makeLongToast(strMessage);
                                            }
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                makeToast("error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors raised while building or subscribing to the request are only logged.
            e.printStackTrace();
        }
    }
}
