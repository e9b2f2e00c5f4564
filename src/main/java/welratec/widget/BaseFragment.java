/*
 * Shared parent for the app's fragments. It attaches to a BaseActivity host and forwards loading
 * and error callbacks to it, so all screens share the activity's single loader and toasts.
 * Per-fragment state is set up in onAttach: a retained instance, a session helper and a disposable
 * container. It is torn down in onDestroyView and onDestroy. callLogout sends the logout request
 * and, on success, clears the session, records the activation choice and hands off to the caller's
 * intent.
 */
package welratec.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import welratec.btrackparent.BuildConfig;
import welratec.btrackparent.R;
import welratec.extra.Constants;
import welratec.extra.Utilty;
import welratec.global.NetworkHelper;
import welratec.global.SessionHelper;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.remote.MyRetrofit;
import welratec.remote.VtsService;

/**
 * Base Fragment
 */

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Set only when the host is a BaseActivity; otherwise it stays null and every forwarding
     * callback below does nothing.
     */
    protected BaseActivity mContext;
    private CompositeDisposable compositeDisposable;
    private FullScreenProgress fullScreenProgress;
    private SessionHelper helper;
    private Gson gson;
    private Disposable disposableLogout;
    /**
     * Starts as English and keeps the last lngCode received by callLogout for later calls.
     */
    private String sUserLanguageCode = "en";

    @Override
    public void onAttach(Context context) {
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes. The menu flag lets the fragment add action bar items.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        if (context instanceof BaseActivity) {
            this.mContext = (BaseActivity) context;
        }

        // Built from mContext, so for a host that is not a BaseActivity it receives null.
        helper = new SessionHelper(mContext);

        // A retained fragment re-attached after a rotation keeps its container; a new one is made
        // on the first attach and after onDestroy disposed the last.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }

        fullScreenProgress = new FullScreenProgress(mContext, R.style.FullScreenDialogfilter);
        fullScreenProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onAttach(context);

    }

    /*return getactivity*/
    public FragmentActivity getMyContext() {
        return mContext;
    }

    /*Set title of report, and update for every change*/
    public void setTitle(String title) {
        try {
            // Any failure, such as a host without a support action bar, is caught and logged, and
            // the title stays unchanged.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(title);
            actionBar.setSubtitle(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VtsService getRemote() {
        return MyRetrofit.getInstance(mContext).create(VtsService.class);
    }

    @Override
    public void makeToast(String message) {
        try {
            Toast.makeText(getMyContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*this method used to show different types of server error in Dashboard and Reports*/
    @Override
    public void makeServerErrorToast() {
        // Forwarding sends every error and loader request through the host activity's single
        // implementation.
        if (mContext != null) {
            mContext.makeServerErrorToast();
        }
    }

    /*this method show loader in each report when come from dashboard*/
    @Override
    public void showLoading() {
        if (mContext != null) {
            mContext.showLoading();
        }
    }

    /*this method hide loader in each report when give response to dashboard*/
    @Override
    public void hideLoading() {
        if (mContext != null) {
            mContext.hideLoading();
        }
    }


    @Override
    public void onUnknownError(String message) {
        if (mContext != null) {
            mContext.onUnknownError(message);
        }
    }

    @Override
    public void onMessageNull() {
        if (mContext != null) {
            mContext.onMessageNull();
        }
    }

    /*It will be response is null*/
    @Override
    public void onResponseNull() {
        if (mContext != null) {
            mContext.onResponseNull();
        }
    }

    @Override
    public void addToDisposable(Disposable disposable) {
        // Subscriptions kept here are disposed together in onDestroy. After that, RxJava disposes
        // anything added straight away.
        compositeDisposable.add(disposable);
    }

    @Override
    public void onTimeout() {
        if (mContext != null) {
            mContext.onTimeout();
        }
    }

    @Override
    public void onNetworkError() {
        if (mContext != null) {
            mContext.onNetworkError();
        }
    }

    /*it will be same as shown in activity*/
    public void makeLongToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public boolean isInternetAvailable() {
        // Returns false instead of failing when there is no host context.
        return getMyContext() != null && NetworkHelper.isNetworkAvailable(getMyContext());
    }

    public void openSettingDialog() {
        NetworkHelper.openInternetDialog(getActivity());
    }

    public SessionHelper getHelper() {
        // Normally already built in onAttach; this only covers a call made before that.
        if (helper == null) {
            helper = new SessionHelper(mContext);
        }
        return helper;
    }


    public Gson getGson() {
        // One Gson instance is created on demand and reused for the life of the fragment.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    //static string at network issue
    public void serverErrorToast() {
        // Fails if called with no host attached, since the text comes from getMyContext.
        makeToast(getMyContext().getString(R.string.oops_something_wrong_server));
    }

    //set fragment transaction animation
    public void setAnimation(FragmentTransaction fragmentTransaction) {
        // The arguments are enter, exit, pop-enter and pop-exit, so back navigation plays the
        // mirror image of the forward slide.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * intent is the screen opened after a successful logout. isActivate decides whether the server
     * address is reset and is stored with the session.
     */
    public void callLogout(Intent intent, boolean isActivate) {
        try {
            showLoading();
            // Same request as the activity's logout: the login call with the stored session values
            // and a final true flag. It runs on a new thread, with results handled on the main
            // thread.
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
                            // A null response is ignored here.
                            if (response != null) {//to check response null or not
                                try {
                                    // A null result makes the switch throw; the catch below then
                                    // shows a short error toast.
                                    switch (response.getResult()) {

                                        case "FAIL":
                                            try {
                                                String strMessage = response.getMessage();
                                                if (strMessage == null || strMessage.equals("")) {
                                                    strMessage = getResources().getString(R.string.oops_something_wrong_server);
                                                }

                                                // To get language code
                                                if (response.lngCode != null) {
                                                    sUserLanguageCode = response.lngCode;
                                                }
                                                // Non-English messages are shown only when the
                                                // device supports the language, and the localized
                                                // text is preferred.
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
                                            // The session is cleared first. Without activation the
                                            // Retrofit base URL returns to its default, then the
                                            // activation flag is stored and the host activity is
                                            // replaced by the given intent.
                                            getHelper().logout();
                                            if (!isActivate) {
                                                MyRetrofit.setDefaultUrl(getMyContext());
                                            }
                                            getHelper().addActivation(isActivate);
                                            startActivity(intent);
                                            getActivity().finish();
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
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    makeToast("error");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposableLogout != null) {
            disposableLogout.dispose();
        }
        // Closing the loader here keeps it from staying over a view that has been torn down.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onAttach created the container.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

}
