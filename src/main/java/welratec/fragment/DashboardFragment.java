/*
 * Lists today's bus and student status for the parent id held by the helper, and polls the server
 * every 30 seconds while the dashboard is the last fragment in the manager. onResume starts an
 * RxJava interval whose ticks call getDashboardData, which feeds results to the DashboardAdapter
 * on the main thread; onPause and onDestroyView stop it through cancelTimer. A helper flag, set in
 * onCreateView and cleared in onDestroyView, gates requests. Opening a student's detail stops
 * polling and adds DashboardDetailFragment on the back stack, either on a tap through onNextClick
 * or by itself when the only student has an ongoing trip.
 */
package welratec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welratec.adapter.DashboardAdapter;
import welratec.btrackparent.R;
import welratec.extra.Constants;
import welratec.extra.DateUtility;
import welratec.model.DashboardItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

public class DashboardFragment extends BaseFragment implements DashboardAdapter.OnNextClickListener {

    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_month_year)
    TextView tvMonthYear;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private Unbinder unbinder;
    private ArrayList<DashboardItem> alDashboardData;
    private DashboardAdapter dashboardAdapter;
    /**
     * Static, so every instance shares it; each new subscription overwrites it, and only the
     * latest one can be disposed through cancelTimer.
     */
    public static Disposable timerDisposable;
    /**
     * Once true, timer ticks skip showLoading and the settings dialog; nothing in this class sets
     * it back to false.
     */
    private boolean isDialogOpen;
    /**
     * Holds the instance most recently made by newInstance.
     */
    public static DashboardFragment dashboardFragment;

    public DashboardFragment() {
        // Required empty public constructor
    }

    public static DashboardFragment newInstance() {
        Log.d("---", "newInstance()");
        DashboardFragment fragment=new DashboardFragment();
        dashboardFragment = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Turns on the flag that getDashboardData checks, so requests are sent only while this
        // view exists.
        getHelper().setIsFromLiveTracking(true);
        unbinder = ButterKnife.bind(this, view);
        tvDate.setText(DateUtility.getTodayDay());
        tvMonthYear.setText(DateUtility.getTodayYear());
        dashboardAdapter = new DashboardAdapter(this, getMyContext());
        rvStudentList.setLayoutManager(new LinearLayoutManager(getMyContext()));
        rvStudentList.setAdapter(dashboardAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getDashboardData() {
        if (getHelper().getIsFromLiveTracking()) {
            if (isInternetAvailable()) {
                // Asks for the start and end of the current day; the request runs on a new thread
                // and the observer on the main thread, so the observer may touch views and the
                // adapter.
                getRemote().getDashboardData(ApiConstant.GET_BUSANDSTUDENTSTATUS,
                        getHelper().getParentId(), DateUtility.startDateTime(Calendar.getInstance().getTimeInMillis()),
                        DateUtility.endDateTime(Calendar.getInstance().getTimeInMillis()))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ApiResponse<ArrayList<DashboardItem>>>(this) {
                            @Override
                            public void onNext(ApiResponse<ArrayList<DashboardItem>> response) {
                                super.onNext(response);
                                // An exception while handling the response is caught and printed
                                // rather than passed on to onError.
                                try {
                                    if (response != null) {
                                        if (response.isSuccess()) {
                                            if (response.getData() != null) {
                                                alDashboardData = response.getData();

                                                if (alDashboardData.size() > 0) {
                                                    if (tvNoData != null)
                                                        tvNoData.setVisibility(View.GONE);

                                                    // Example: a single student whose trip is not over
                                                    // opens the detail by itself with isSingle true (no
                                                    // back arrow) and stops the timer, while the list is
                                                    // still filled beneath it; with two students, or one
                                                    // whose trip is over, only the list is shown.
                                                    if (alDashboardData.size() == 1 && !alDashboardData.get(0).isTripOver()) {
                                                        cancelTimer();
                                                        Constants.OPEN_FROM_DASHBOARD = true;
                                                        getMyContext().getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame,
                                                                DashboardDetailFragment.getInstance(true, alDashboardData.get(0),
                                                                        true)).addToBackStack(null).commit();
                                                    }
                                                    // Hands the whole new list to the adapter on each
                                                    // successful response.
                                                    dashboardAdapter.addItem(alDashboardData);


                                                } else {
                                                    tvNoData.setVisibility(View.VISIBLE);

                                                }

                                            }
                                        } else {
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed request gives the adapter an empty list and shows the
                                // no-data text.
                                alDashboardData = new ArrayList<>();
                                dashboardAdapter.addItem(alDashboardData);
                                if (tvNoData != null)
                                    tvNoData.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                openSettingDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling and turns off the request flag before the views are unbound, so a later
        // tick sends no request.
        cancelTimer();
        getHelper().setIsFromLiveTracking(false);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when the last fragment in the manager's list is a
        // DashboardFragment; with a detail fragment added on top, no timer starts.
        Fragment fragment = getCurrentFragment(getMyContext().getSupportFragmentManager());
        if (fragment instanceof DashboardFragment) {
            startRxTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the dashboard is paused; onResume starts it again.
        cancelTimer();
    }

    private Fragment getCurrentFragment(FragmentManager fragmentManager) {
        // The current fragment is taken to be the last entry in the manager's list; for example,
        // [dashboard, detail] gives the detail.
        List<Fragment> fragments = fragmentManager.getFragments();
        int count = fragments.size();
        if (fragmentManager.getFragments() != null) {
            return fragmentManager.getFragments().get(count > 0 ? count - 1 : count);
        } else {
            return null;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onNextClick(DashboardItem dashboardItem) {
        if (isInternetAvailable()) {
            // Set before the branch, so it is true even when the student is not allocated.
            Constants.OPEN_FROM_DASHBOARD = true;
            FragmentManager fm = getMyContext().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setAnimation(transaction);
            // An unallocated student is handed to the host activity, which must implement
            // TripAllocatedOrNotListener; an allocated student whose trip is over gets no action,
            // and the polling goes on.
            if (dashboardItem.isAllocated()) {
                if (!dashboardItem.isTripOver()) {
                    // add keeps the dashboard in place beneath the detail, so its polling is
                    // stopped here.
                    cancelTimer();
                    transaction
                            .add(R.id.fragment_frame, DashboardDetailFragment.getInstance(true, dashboardItem, false))
                            .addToBackStack(null)
                            .commit();
                }
            } else {
                ((TripAllocatedOrNotListener) getMyContext()).isTripAllocated(dashboardItem.getStudentId(), dashboardItem.isAllocated());
            }
        } else {
            openSettingDialog();
        }
    }

    /**
     * Implemented by the host activity to receive the student id and allocation flag of a tapped
     * student who is not allocated.
     */
    public interface TripAllocatedOrNotListener {
        void isTripAllocated(String studentId, boolean isAllocated);
    }

    private void cancelTimer() {
        // Also hides the loading indicator that a tick may have shown; a null disposable means no
        // timer has been started yet.
        hideLoading();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }


    private void startRxTimer() {
        // Emits at once and then every 30 seconds, for example at 0 s, 30 s and 60 s, and each
        // tick is handled on the main thread.
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // Online ticks fetch data, and offline ticks hide the loader and open the
                        // settings dialog; the loader and the dialog are shown only while
                        // isDialogOpen is still false.
                        if (isInternetAvailable()) {
                            if (!isDialogOpen) {
                                showLoading();
                            }
                            isDialogOpen = true;
                            getDashboardData();
                        } else {
                            hideLoading();
                            if (!isDialogOpen) {
                                openSettingDialog();
                                isDialogOpen = true;
                            }
                        }
                    }

                    // Timer errors and completion are ignored.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
