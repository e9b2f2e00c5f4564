/*
 * Shows one day's status timeline for either a student or a vehicle and refreshes it every 60
 * seconds while the fragment is resumed. getInstance sets the day and exactly one of the two ids,
 * and onSaveInstanceState and onCreate carry them across recreation. onResume starts an interval
 * whose ticks call getTimeLineData, which adds only entries beyond those already shown, and
 * onPause disposes the interval through the static timerDisposable.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.concurrent.TimeUnit;

import welratec.adapter.TimelineAdapter;
import welratec.btrackparent.R;
import welratec.extra.Constants;
import welratec.extra.DateUtility;
import welratec.model.TimelineItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Built through getInstance, which sets fields directly, so the values survive recreation only
 * through the saved-state Bundle.
 */
@SuppressLint("ValidFragment")
public class TimelineFragment extends BaseFragment {

    //<editor-fold desc="Private Variables">
    @BindView(R.id.rv_timeline)
    RecyclerView rvTimeline;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private TimelineAdapter adapter;
    private Calendar currentCalendar;
    private ArrayList<TimelineItem> arrayList;
    private String studentId;
    private String vehicleId;
    private Unbinder unbinder;
    /**
     * Set on the first tick and never cleared in this class. After that, ticks show neither the
     * loader nor the settings dialog.
     */
    private boolean isDialogOpen;
    /**
     * Static, so it holds only the most recently started timer's subscription, across all
     * instances. cancelTimer disposes just that one.
     */
    public static Disposable timerDisposable;
    //</editor-fold>

    //<editor-fold desc="Overridden Methods">
    public static TimelineFragment getInstance(long time, boolean fromParent, String id) {
        TimelineFragment fragment = new TimelineFragment();
        fragment.currentCalendar = Calendar.getInstance();
        fragment.currentCalendar.setTimeInMillis(time);

        if (fromParent) {
            fragment.studentId = id;
            fragment.vehicleId = null;
        } else {
            fragment.studentId = null;
            fragment.vehicleId = id;
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system takes the ids and the day back from its saved state.
        if (savedInstanceState != null) {
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(savedInstanceState.getLong("time"));
            studentId = savedInstanceState.getString("studentId");
            vehicleId = savedInstanceState.getString("vehicleId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentCalendar must already be set, by getInstance or onCreate, before this runs.
        outState.putLong("time", currentCalendar.getTimeInMillis());
        outState.putString("studentId", studentId);
        outState.putString("vehicleId", vehicleId);
    }

    public static void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new TimelineAdapter(getMyContext());
        // A new view starts with an empty list, so the next response is taken whole.
        arrayList = new ArrayList<>();

        rvTimeline.setLayoutManager(new LinearLayoutManager(getMyContext()));
        rvTimeline.setAdapter(adapter);
        return view;
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private void getTimeLineData() {
        if (isInternetAvailable()) {
            getRemote()
                    .getTimelineData(ApiConstant.MTHD_GETSTATUSTIMELINE, studentId, vehicleId,
                            DateUtility.startDateTime(currentCalendar.getTimeInMillis()), DateUtility.endDateTime(currentCalendar.getTimeInMillis()),
                            Constants.OPEN_FROM_DASHBOARD)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<TimelineItem>>>(this) {
                        @Override
                        public void onNext(ApiResponse<ArrayList<TimelineItem>> timelineResponse) {
                            super.onNext(timelineResponse);

                            if (timelineResponse != null && timelineResponse.isSuccess()) {
                                if (timelineResponse.getData() != null) {

                                    tvNoData.setVisibility(View.GONE);

                                    // First data for this view: the list is adopted as-is, and an
                                    // empty day shows the no-data text.
                                    if (arrayList.size() == 0) {
                                        arrayList = timelineResponse.getData();
                                        if (arrayList.size() > 0) {
                                            adapter.addData(arrayList);
                                        } else {
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Later responses are treated as the same list grown at
                                        // the end, so only indexes from arrayList.size() onward
                                        // are inserted. For example, with 3 items shown and 5
                                        // returned, i=3 and i=4 are inserted.
                                        for (int i = 0; i < timelineResponse.getData().size(); i++) {
                                            if (arrayList.size() < (i + 1)) {
                                                adapter.insertData(timelineResponse.getData().get(i));
                                                rvTimeline.smoothScrollToPosition(arrayList.size());
                                            }
                                        }
                                    }
                                    rvTimeline.smoothScrollToPosition(arrayList.size());

                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    /**
     * Emits at once and then every 60 seconds, delivering on the main thread so views and dialogs
     * can be used. onSubscribe stores the disposable before the first tick, and errors are
     * ignored.
     */
    private void startRxTimer() {
        Observable.interval(0L, 60L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (isInternetAvailable()) {
                    if (!isDialogOpen) {
                        showLoading();
                    }
                    isDialogOpen = true;
                    getTimeLineData();
                } else {
                    hideLoading();
                    if (!isDialogOpen) {
                        openSettingDialog();
                        isDialogOpen = true;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    //</editor-fold>

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new timer, and onPause disposes it, so ticks run only while the
        // fragment is resumed.
        startRxTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
        cancelTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null, while the timer has already been disposed in
        // onPause.
        unbinder.unbind();
    }
}
