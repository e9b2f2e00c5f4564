/*
 * Shows the alerts for one chosen day. When the view is created it loads the alerts for the
 * current day, and applying a date in the picker dialog reloads the list for that day's bounds.
 * Each load clears the adapter and calls the remote notification endpoint off the main thread. On
 * the main thread it then fills the adapter and hands the academic term from the response to the
 * picker as its range. The search view filters the adapter in place and hides the date header
 * while it is open, and scrolling sets the header to the date of the first visible row.
 */
package welratec.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import welratec.adapter.NotificationAdapter;
import welratec.btrackparent.R;
import welratec.dialogs.DateTimePickerDialog;
import welratec.extra.DateUtility;
import welratec.model.NotificationItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Receives the picker's apply and cancel callbacks, registered through setClickIntegration in
 * onViewCreated.
 */
public class NotificationFragment extends BaseFragment implements DateTimePickerDialog.DateTimePickerClickIntegration {
    @BindView(R.id.notification_recyclerView)
    RecyclerView notificationRecyclerView;
    @BindView(R.id.txtNoData)
    TextView noData;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.to_date)
    TextView toDate;
    @BindView(R.id.cal_icon)
    ImageView calIcon;

    private Unbinder unbinder;
    private NotificationAdapter mAdapter;
    /**
     * Holds the last list received from the server and is replaced on every successful load. The
     * search and cancel handlers read it to decide whether the empty-state text shows, and it is
     * null when a response has no alert data.
     */
    private ArrayList<NotificationItem.Alert> mlistData;
    /**
     * Set once when the fragment is created, so the first load and the header text use the
     * creation day.
     */
    final Calendar calendar = Calendar.getInstance();
    private DateTimePickerDialog dateTimePickerDialog;
    /**
     * Academic term bounds in milliseconds from the last successful response, passed to the picker
     * as its range. Both become the current time when the server sends empty strings.
     */
    long start, end;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The app style is applied to the context theme before inflating, and the true argument
        // forces its attributes over any already set.
        getContext().getTheme().applyStyle(R.style.AppTheme, true);
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        toDate.setText(DateUtility.getFullDateInWords(calendar));
        // The first load starts before the adapter exists. This works because the response is
        // delivered on the main thread only after this method returns, and getNotification skips
        // the clear while the adapter is null.
        if (isInternetAvailable()) {
            // When the base URL is null or empty no request is made, and the user is told to
            // contact support instead.
            if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                getNotification(DateUtility.startDateTime(calendar.getTimeInMillis()), DateUtility.endDateTime(calendar.getTimeInMillis()));
            } else {
                makeToast(getResources().getString(R.string.please_contact_support_team));
            }
        } else {
            openSettingDialog();
        }
        searchFunction();
        mlistData = new ArrayList<>();
        mAdapter = new NotificationAdapter(getActivity());
        notificationRecyclerView.setAdapter(mAdapter);
        // Creates the layout manager that the scroll listener reads, so this must run before any
        // scroll event can arrive.
        initRecyclerView();

        dateTimePickerDialog = new DateTimePickerDialog(getActivity());
        if (dateTimePickerDialog.getWindow() != null)
            dateTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog ignores the colour argument.
        dateTimePickerDialog.setClickIntegration(this, 7);
        notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the date of the first visible notification in the header
                position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0) {
                    // Row dates are text in day-month-year form and are parsed with this fixed
                    // pattern.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Calendar cal = Calendar.getInstance();
                    // If a row's date fails to parse, cal keeps the current time and the header
                    // shows the current day.
                    try {
                        cal.setTime(format.parse(mAdapter.getItemAtPosition(position).getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    toDate.setText(DateUtility.getFullDateInWords(cal));
                }

            }
        });
    }

    /**
     * Styles the search view and connects its filter to the adapter. It also toggles the
     * empty-state text and the date header as the search opens, changes and closes.
     */
    private void searchFunction() {
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        closeBtn.setImageResource(R.drawable.cross_small);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getMyContext().getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The callback receives the match count. The empty-state text shows only for a
                // non-empty query with zero matches, so an empty query always hides it.
                mAdapter.getFilter().filter(query, count -> {
                    if (count == 0 && !query.equals(""))
                        noData.setVisibility(View.VISIBLE);
                    else noData.setVisibility(View.GONE);
                });
                // Removes focus from the query field once the search is submitted.
                searchView.clearFocus();
                return true;

            }
            @Override
            public boolean onQueryTextChange(String filterData) {
                // Filtering on each keystroke is wrapped so that an exception from the adapter's
                // filter is logged rather than thrown out of the listener.
                try {
                    mAdapter.getFilter().filter(filterData, count -> {
                        if (count == 0 && !filterData.equals(""))
                            noData.setVisibility(View.VISIBLE);
                        else noData.setVisibility(View.GONE);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(getResources().getColor(R.color.colorWhite));
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorWhite));
        searchView.clearFocus();
        // Opening the search hides the date header and calendar icon, and the close listener shows
        // them again.
        searchView.setOnSearchClickListener(v -> {
            if (mlistData == null || mlistData.size() == 0)
                noData.setVisibility(View.VISIBLE);
            else noData.setVisibility(View.GONE);
            toDate.setVisibility(View.GONE);
            calIcon.setVisibility(View.GONE);
        });
        // Returning false leaves the SearchView to carry out its own default close handling.
        searchView.setOnCloseListener(() -> {
            // The empty-state text shows only when nothing was loaded and the query is empty.
            if ((mlistData == null || mlistData.size() == 0) && searchView.getQuery().length() == 0)
                noData.setVisibility(View.VISIBLE);
            else noData.setVisibility(View.GONE);
            toDate.setVisibility(View.VISIBLE);
            calIcon.setVisibility(View.VISIBLE);
            return false;
        });
    }

    public void openDateTimePickerDialog() {
        if (dateTimePickerDialog != null) {
            dateTimePickerDialog.show();
        }
    }

    /**
     * Package-private so the anonymous scroll listener can read the manager and store the first
     * visible row in position.
     */
    LinearLayoutManager layoutManager;
    int position = 0;

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        notificationRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the loading indicator, clears the current rows, then requests alerts between sDate and
     * eDate for the stored parent id. The request runs on a new thread and its result is observed
     * on the main thread, where the views can be touched.
     */
    private void getNotification(String sDate, String eDate) {
        showLoading();
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getRemote().getNotificationList(ApiConstant.MTHD_NOTIFICATION, getHelper().getParentId(), sDate, eDate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResponse<NotificationItem>>(this) {
                    @Override
                    public void onNext(ApiResponse<NotificationItem> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            NotificationItem data = response.getData();
                            // The term bounds are parsed as millisecond longs only when both are
                            // non-empty. Otherwise start and end are both set to the current time.
                            if (!data.getAcademicStart().equalsIgnoreCase("") && !data.getAcademicEnd().equalsIgnoreCase("")) {
                                start = Long.parseLong(data.getAcademicStart());
                                end = Long.parseLong(data.getAcademicEnd());
                            } else {
                                start = Calendar.getInstance().getTimeInMillis();
                                end = Calendar.getInstance().getTimeInMillis();
                            }
                            dateTimePickerDialog.setStartTerm(start);
                            dateTimePickerDialog.setEndTerm(end);
                            // The list is stored even when it is null or empty, so later
                            // empty-state checks see the latest result.
                            mlistData = data.getAlertData();
                            if (mlistData != null && mlistData.size() > 0) {
                                noData.setVisibility(View.GONE);
                                mAdapter.addData(mlistData);
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The rows were cleared when the request started, so on failure only the
                        // empty-state text is shown.
                        noData.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the loading indicator in case a request is still pending when the view goes away,
        // then releases the bound views.
        hideLoading();
        unbinder.unbind();
    }

    /**
     * The date text, month label and calendar icon all open the same picker. The search is
     * unfocused and collapsed first.
     */
    @OnClick({R.id.to_date, R.id.tv_month, R.id.cal_icon})
    public void onViewClicked(View view) {
        searchView.clearFocus();
        searchView.onActionViewCollapsed();
        switch (view.getId()) {
            case R.id.to_date:
                openDateTimePickerDialog();
                break;
            case R.id.tv_month:
                openDateTimePickerDialog();
                break;
            case R.id.cal_icon:
                openDateTimePickerDialog();
                break;
        }
    }

    @Override
    public void onApplyClick(final Calendar pickedDate) {
        if (dateTimePickerDialog != null) {
            toDate.setText(DateUtility.getFullDateInWords(pickedDate));
            dateTimePickerDialog.dismiss();
            if (isInternetAvailable()) {
                if (getHelper().getBaseUrl() != null && !getHelper().getBaseUrl().equals("")) {
                    getNotification(DateUtility.startDateTime(pickedDate.getTimeInMillis()), DateUtility.endDateTime(pickedDate.getTimeInMillis()));
                } else {
                    makeToast(getResources().getString(R.string.please_contact_support_team));
                }
            } else {
                openSettingDialog();
            }
        }
    }

    @Override
    public void onCancelClick() {
        if (dateTimePickerDialog != null) {
            dateTimePickerDialog.dismiss();
        }
        // Restores the empty-state text and the date header from the last loaded list.
        if (mlistData == null || mlistData.size() == 0)
            noData.setVisibility(View.VISIBLE);
        else noData.setVisibility(View.GONE);
        toDate.setVisibility(View.VISIBLE);
    }
}
