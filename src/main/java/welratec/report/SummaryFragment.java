/*
 * Shows a month's attendance summary for a parent on a calendar. For each month it fetches the
 * parent's students or vehicles from the remote API, then fills a calendar, a single summary card
 * or a list, and opens detail screens when the user taps. onViewCreated sets up the views,
 * adapters, dialogs and base day decorators, then calls getSummaryData. Each reply is parsed on
 * the main thread into StudentSummaryItem or VehicleSummaryItem lists, chosen by the reply's
 * status flag. The first successful reply also fixes the term range that bounds the calendar and
 * the month picker, guarded by monthFlag. Month changes from the calendar or the picker move
 * currentCalendar and fetch again, and the shared fields mStatus and the two summary lists decide
 * what date and row taps open.
 */
package welratec.report;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import welratec.adapter.AttendanceAdapter;
import welratec.adapter.BusInfoAdapter;
import welratec.adapter.ChangeMonthAdapter;
import welratec.btrackparent.R;
import welratec.extra.DateDecorator;
import welratec.extra.DateUtility;
import welratec.model.StudentSummaryItem;
import welratec.model.VehicleSummaryItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;
import welratec.widget.RecyclerViewClickListener;

/**
 * Receives its own calendar, view click and list-row events, and each handler reads the fields
 * below, which the latest summary reply fills.
 */
public class SummaryFragment extends BaseFragment implements OnMonthChangedListener, OnDateSelectedListener, View.OnClickListener, RecyclerViewClickListener {


    private Unbinder unbinder;
    /**
     * The month shown and requested. Its year and month pick the request range and the month that
     * day dots are placed in. It starts at the current time.
     */
    private Calendar currentCalendar;
    /**
     * Term start from the first reply, or currentCalendar when the reply has no term_start. It
     * becomes the calendar's minimum date and the oldest month in the picker.
     */
    private Calendar startCalendar;
    /**
     * Term end from the first reply, cut back by setUpCalender so it is never after
     * currentCalendar. It becomes the maximum date and the newest month in the picker.
     */
    private Calendar endCalendar;
    private ChangeMonthAdapter monthAdapter;
    private BusInfoAdapter busInfoAdapter;
    private AttendanceAdapter adapter;
    /**
     * True when the last tapped date is today. The today decorator reads it at decorate time to
     * pick its colour.
     */
    private boolean isSelect;
    /**
     * Stays true until the first successful reply has set the term range, calendar limits and
     * month list, so that work runs once per view.
     */
    private boolean monthFlag;
    private boolean imgFlag;
    /**
     * Status flag of the last reply: true means the summary lists hold students, false means
     * vehicles. Date taps and row taps pick their list by it.
     */
    private boolean mStatus;
    /**
     * Index in alMonthName of currentCalendar's month, found by getMonthIndex and given to the
     * month adapter as its checked row.
     */
    private int rbMonthIndex;
    /**
     * Day lists for the three dot decorators, refilled by setDotOnCalendar. Vehicle visited and
     * not-visited days reuse the present and absent lists.
     */
    private ArrayList<CalendarDay> alPresentsCalendarDays;
    private ArrayList<CalendarDay> alAbsentsCalenderDays;
    private ArrayList<CalendarDay> alHolidaysCalenderDays;
    private ArrayList<StudentSummaryItem> alStudentSummary;
    /**
     * Bus entries of the last student reply. It is replaced with a new list on each such reply and
     * fed to the bus dialog.
     */
    private ArrayList<StudentSummaryItem.BusInfo> alBusList;
    private ArrayList<VehicleSummaryItem> alVehicleSummary;
    /**
     * Month points in milliseconds, newest first. Index i matches row i of alMonth and therefore
     * of the month adapter.
     */
    private ArrayList<Long> alMonthName;
    private ArrayList<String> alMonth;
    /**
     * Same labels as alMonth, copied into an array by getAllMonthName.
     */
    private String[] monthName;
    private AppCompatDialog dialogChangeMonth;
    private AppCompatDialog dialogBusInfo;
    private Disposable disposable;
    /**
     * Guard that keeps a second date detail fragment from opening. onDateSelected sets it, and it
     * is cleared through setDateSelected.
     */
    private boolean isDateSelected;

    public static SummaryFragment newInstance() {
        return new SummaryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates through mContext instead of the passed inflater. It is not attached to the
        // container because the fragment system attaches the returned view itself.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_summary, container, false);
    }

    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.tv_month_number)
    TextView tvMonthNumber;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.img_calendar)
    ImageView imgCalendar;
    @BindView(R.id.panel_bus_count)
    ViewGroup panelBusCount;
    @BindView(R.id.tv_bus_count)
    TextView tvBusCount;
    @BindView(R.id.tv_name)
    TextView tvTitle;
    @BindView(R.id.img_profile)
    ImageView imgProfile;
    @BindView(R.id.tv_present)
    TextView tvPresent;
    @BindView(R.id.tv_absent)
    TextView tvAbsent;
    @BindView(R.id.tv_holiday)
    TextView tvHoliday;
    @BindView(R.id.tv_present_text)
    TextView tvPresentText;
    @BindView(R.id.tv_absent_text)
    TextView tvAbsentText;
    @BindView(R.id.tv_holiday_text)
    TextView tvHolidayText;
    @BindView(R.id.panel_date)
    ViewGroup panelDate;
    @BindView(R.id.panel_single_card)
    ViewGroup panelSingleCard;
    @BindView(R.id.panel_profile)
    ViewGroup panelProfile;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every @BindView field is null until this call, and the unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // All three calendars start at the current time. startCalendar and endCalendar are
        // overwritten by the first reply.
        currentCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Passes this fragment as the row click listener, so row taps arrive at
        // onRecycleViewItemClick.
        adapter = new AttendanceAdapter(getMyContext(), this);
        rvList.setLayoutManager(new LinearLayoutManager(getMyContext()));
        rvList.setAdapter(adapter);
        monthAdapter = new ChangeMonthAdapter(getMyContext());
        busInfoAdapter = new BusInfoAdapter(getMyContext());
        // Both dialogs are created once here and reused. Their content view is set again each time
        // setUpMonthDialog or setUpBusInfoDialog runs.
        dialogChangeMonth = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);
        dialogBusInfo = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);
        // Lets the first successful reply set the term range and build the month list.
        monthFlag = true;
        imgFlag = true;
        alPresentsCalendarDays = new ArrayList<>();
        alAbsentsCalenderDays = new ArrayList<>();
        alHolidaysCalenderDays = new ArrayList<>();
        alStudentSummary = new ArrayList<>();
        alVehicleSummary = new ArrayList<>();
        alMonthName = new ArrayList<>();
        alMonth = new ArrayList<>();
        alBusList = new ArrayList<>();
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateChangedListener(this);
        calendarView.setDynamicHeightEnabled(true);
        // The calendar title uses the same month format as the rows of the month picker.
        calendarView.setTitleFormatter(day -> DateUtility.getFormattedMonthName(day.getCalendar()));
        // Tapping the month title opens the same picker as the calendar icon.
        calendarView.setOnTitleClickListener(view1 -> setUpMonthDialog());
        imgCalendar.setOnClickListener(this);
        panelBusCount.setOnClickListener(this);
        // Base decorators are added in this order. setDotOnCalendar removes every decorator and
        // adds these again in the same order before adding the day dots.
        setAllDateColor();
        setSundayDateColor();
        setRemainingDateColor();
        setCurrentDateColor();
        // First load, with no student or vehicle filter, for the month of currentCalendar.
        getSummaryData(null, null);
    }

    /**
     * Limits calendar navigation to the term range, but never past currentCalendar.
     */
    private void setUpCalender() {
        // If the term ends after currentCalendar, the end is cut back to it. For example, a term
        // end later in the year while currentCalendar holds the current time makes the current
        // time the maximum date.
        if (endCalendar.compareTo(currentCalendar) > 0) {
            endCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        }
        calendarView.state().edit()
                .setMaximumDate(endCalendar.getTime()).commit();
        calendarView.state().edit()
                .setMinimumDate(startCalendar.getTime()).commit();
    }

    /**
     * Fills the month picker with one entry per month from endCalendar back to startCalendar,
     * newest first.
     */
    private void getAllMonthName() {
        Calendar calendar = Calendar.getInstance();
        ArrayList<String> monthString = new ArrayList<>();
        calendar.setTimeInMillis(endCalendar.getTimeInMillis());
        // Counts whole months between the two calendars and ignores days. A start in month index
        // 10 of one year and an end in month index 2 of the next give diffYear 1 and diffMonth 12
        // + 2 - 10 = 4, so the loop adds 5 months.
        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
        // The bound is inclusive, so both the end month and the start month are listed. If the end
        // is before the start, diffMonth is negative and no month is added.
        for (int i = 0; i <= diffMonth; i++) {
            // Each stored value keeps endCalendar's day and time of day; only the month moves
            // back.
            alMonthName.add(calendar.getTimeInMillis());
            alMonth.add(DateUtility.getFormattedMonthName(calendar));
            monthString.add(DateUtility.getFormattedMonthName(calendar));
            // Calendar.add moves the year back when needed, and a day past the new month's length
            // is pinned to that month's last day.
            calendar.add(Calendar.MONTH, -1);
        }
        // alMonth and alMonthName are only appended to, so this relies on monthFlag letting the
        // method run once per view.
        monthAdapter.addData(alMonth);
        monthName = new String[monthString.size()];
        monthName = monthString.toArray(monthName);
    }

    /**
     * Passing true shows the list with the date panel; passing false shows the single summary card
     * with the profile panel. INVISIBLE keeps the hidden views' space in the layout.
     */
    private void setStudentLayout(boolean visible) {
        if (visible) {
            rvList.setVisibility(View.VISIBLE);
            panelSingleCard.setVisibility(View.INVISIBLE);
            panelDate.setVisibility(View.VISIBLE);
            panelProfile.setVisibility(View.INVISIBLE);
        } else {
            rvList.setVisibility(View.INVISIBLE);
            panelSingleCard.setVisibility(View.VISIBLE);
            panelDate.setVisibility(View.INVISIBLE);
            panelProfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the header texts from currentCalendar, so call it after changing currentCalendar.
     */
    private void monthNameChange() {
        tvMonthNumber.setText(DateUtility.getMonthName(currentCalendar));
        tvYear.setText(DateUtility.getYear(currentCalendar));
    }

    /**
     * Fetches the summary for currentCalendar's month and redraws the screen from the reply. Every
     * caller here passes null ids, so the request carries no student or vehicle filter.
     */
    private void getSummaryData(String studentId, String vehicleId) {
        // Without a connection no request is made, and the settings dialog opens instead.
        if (isInternetAvailable()) {
            showLoading();
            if (adapter != null) {
                // Empties the list before the request, so stale rows are not shown while loading.
                adapter.clear();
            }
            // The first two entries of the range are sent as the request's date arguments. The
            // flag getDateRange passes inside differs only when currentCalendar is in the current
            // month and year.
            ArrayList<String> dateList = getDateRange();
            // The network call runs on a new thread and the reply is delivered on the main thread,
            // where views may be changed. The parent id comes from getHelper.
            getRemote().getSummaryData(ApiConstant.MTHD_GETRFIDSTATUS, getHelper().getParentId(), studentId, vehicleId, dateList.get(0), dateList.get(1)).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<JsonObject>>(this) {
                        @Override
                        public void onNext(ApiResponse<JsonObject> value) {
                            super.onNext(value);
                            // Any exception while parsing or drawing, such as a missing key or a
                            // non-numeric day, ends up in the catch below and shows a server error
                            // toast.
                            try {
                                if (value != null && value.isSuccess()) {
                                    if (value.getData() != null) {
                                        JsonObject object = value.getData();
                                        // Only the first successful reply sets the term range, the
                                        // calendar limits and the month list.
                                        if (monthFlag) {
                                            if (object.has("term_start")) {
                                                // term_start and term_end are read as millisecond
                                                // timestamps.
                                                startCalendar.setTimeInMillis(object.get("term_start").getAsLong());
                                            } else {
                                                startCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
                                            }
                                            if (object.has("term_end")) {
                                                endCalendar.setTimeInMillis(object.get("term_end").getAsLong());
                                            } else {
                                                endCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
                                            }
                                            setUpCalender();
                                            getAllMonthName();
                                            monthFlag = false;
                                        }
                                        boolean status;
                                        // A missing status counts as false, which takes the
                                        // vehicle branch.
                                        if (object.has("status")) {
                                            status = object.get("status").getAsBoolean();
                                        } else {
                                            status = false;
                                        }
                                        // Kept for later taps, which pick the student or vehicle
                                        // list by it.
                                        mStatus = status;
                                        if (status) {
                                            // Student branch. info must be present: without it
                                            // getAsJsonArray returns null, and the size check
                                            // below throws into the catch.
                                            JsonArray array = object.getAsJsonArray("info");
                                            // These values live outside the item loop. A key that
                                            // an item lacks keeps the previous item's value, or
                                            // the default for the first item, and after the loop
                                            // they hold the last item's values.
                                            int studentId = 0;
                                            String studentName = "", image = "", presentCount = "0", absentCount = "0", holidayCount = "0";
                                            boolean isRfid = false;
                                            // These day lists are created again for each item of
                                            // the loop over info items, so every item keeps its own
                                            // days.
                                            ArrayList<String> presentArray = new ArrayList<>();
                                            ArrayList<String> absentArray = new ArrayList<>();
                                            ArrayList<String> holidayArray = new ArrayList<>();


                                            // The bus list is replaced before parsing, so entries
                                            // from an earlier reply never mix with new ones.
                                            alBusList = new ArrayList<>();
                                            if (array.size() > 0) {
                                                tvNoData.setVisibility(View.INVISIBLE);
                                                JsonObject jsonObject;
                                                if (alStudentSummary != null) {
                                                    alStudentSummary.clear();
                                                }
                                                ArrayList<StudentSummaryItem> arrayList = new ArrayList<>();
                                                for (int i = 0; i < array.size(); i++) {
                                                    jsonObject = (JsonObject) array.get(i);
                                                    presentArray = new ArrayList<>();
                                                    absentArray = new ArrayList<>();
                                                    holidayArray = new ArrayList<>();
                                                    // Labels follow is_rfid for each item, so with
                                                    // several items the last item that has the key
                                                    // decides them.
                                                    if (jsonObject.has("is_rfid")) {
                                                        isRfid = jsonObject.get("is_rfid").getAsBoolean();
                                                        if (isRfid) {
                                                            tvPresentText.setText(mContext.getString(R.string.present));
                                                            tvAbsentText.setText(mContext.getString(R.string.absent));
                                                        } else {
                                                            tvPresentText.setText(mContext.getString(R.string.visited));
                                                            tvAbsentText.setText(mContext.getString(R.string.missed));
                                                        }
                                                        tvHolidayText.setText(mContext.getString(R.string.holiday));
                                                    } else {
                                                        isRfid = false;
                                                    }
                                                    if (jsonObject.has("student_id")) {
                                                        studentId = jsonObject.get("student_id").getAsInt();
                                                    }
                                                    if (jsonObject.has("student_name")) {
                                                        studentName = jsonObject.get("student_name").getAsString();
                                                    }
                                                    if (jsonObject.has("image")) {
                                                        image = jsonObject.get("image").getAsString();
                                                    }
                                                    if (jsonObject.has("present_count")) {
                                                        presentCount = jsonObject.get("present_count").getAsString();
                                                    }
                                                    if (jsonObject.has("absent_count")) {
                                                        absentCount = jsonObject.get("absent_count").getAsString();
                                                    }
                                                    if (jsonObject.has("holiday_count")) {
                                                        holidayCount = jsonObject.get("holiday_count").getAsString();
                                                    }
                                                    // When a day list is present but empty, its count is
                                                    // forced to 0 whatever the count key said. When the
                                                    // list key is missing, the count key stands.
                                                    if (jsonObject.has("present_days")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("present_days");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                // Days are kept as strings; setDotOnCalendar later
                                                                // parses them as day-of-month numbers.
                                                                presentArray.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            presentCount = "0";
                                                        }
                                                    }
                                                    if (jsonObject.has("absent_days")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("absent_days");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                absentArray.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            absentCount = "0";
                                                        }
                                                    }
                                                    if (jsonObject.has("holiday_days")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("holiday_days");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                holidayArray.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            holidayCount = "0";
                                                        }
                                                    }
                                                    // Each item gets its own three day lists, together
                                                    // with the carried-over single values read above.
                                                    arrayList.add(new StudentSummaryItem(studentId, studentName, image, presentCount, absentCount, holidayCount, presentArray, absentArray, holidayArray, isRfid));
                                                }

                                                // bus_info is read from the reply object, not from
                                                // an item. Every entry needs bus_num, valid_from,
                                                // valid_to and is_emergency, or get returns null and
                                                // the chained call throws into the catch.
                                                if (object.has("bus_info")) {
                                                    JsonArray busInfos = object.getAsJsonArray("bus_info");
                                                    if (busInfos.size() > 0) {
                                                        for (int k = 0; k < busInfos.size(); k++) {
                                                            String busNo = busInfos.get(k).getAsJsonObject().get("bus_num").getAsString();
                                                            String validFrom = busInfos.get(k).getAsJsonObject().get("valid_from").getAsString();
                                                            String validTo = busInfos.get(k).getAsJsonObject().get("valid_to").getAsString();
                                                            boolean isEmergency = busInfos.get(k).getAsJsonObject().get("is_emergency").getAsBoolean();
                                                            // valid_from and valid_to arrive as strings and are
                                                            // parsed to long. A non-numeric value throws
                                                            // NumberFormatException into the catch.
                                                            alBusList.add(new StudentSummaryItem.BusInfo(busNo, Long.parseLong(validFrom), Long.parseLong(validTo), isEmergency));
                                                        }
                                                    }
                                                    StudentSummaryItem summaryItem = new StudentSummaryItem();
                                                    summaryItem.setBusInfos(alBusList);
                                                }
                                                // The field takes the newly built list, so the clear
                                                // above only emptied the old list object.
                                                alStudentSummary = arrayList;
                                                // With one student, the card shows that student's
                                                // values, which are still in the loop variables, and
                                                // the calendar gets that student's day dots.
                                                if (arrayList.size() == 1) {
                                                    setStudentLayout(false);
                                                    // Must come after alStudentSummary is set, because
                                                    // setDotOnCalendar reads its item 0.
                                                    setDotOnCalendar(status);
                                                    tvBusCount.setText(String.valueOf(alBusList.size()));
                                                    tvTitle.setText(studentName);
                                                    tvPresent.setText(presentCount);
                                                    tvAbsent.setText(absentCount);
                                                    tvHoliday.setText(holidayCount);
                                                    calendarView.setTopbarVisible(true);
                                                    // Loads the new bus list into the dialog. The dialog
                                                    // is shown only from a tap on the bus count panel.
                                                    setUpBusInfoDialog();
                                                    if (imgFlag) {
                                                        imgFlag = false;
                                                    }
                                                } else {
                                                    // With several students, the calendar header is
                                                    // hidden and each student becomes a list row.
                                                    calendarView.setTopbarVisible(false);
                                                    setStudentLayout(true);
                                                    adapter.addStudentData(arrayList, status);
                                                }
                                            } else {
                                                // An empty info array shows the no-data text and the
                                                // date panel, and hides the card, profile and list.
                                                panelProfile.setVisibility(View.INVISIBLE);
                                                panelSingleCard.setVisibility(View.INVISIBLE);
                                                panelDate.setVisibility(View.VISIBLE);
                                                rvList.setVisibility(View.INVISIBLE);
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Vehicle branch, taken when status is false. It
                                            // follows the same parsing pattern with vehicle keys,
                                            // including carry-over of values an item lacks.
                                            JsonArray array = object.getAsJsonArray("info");
                                            JsonObject jsonObject;
                                            int vehicleId = 0;
                                            String vehicleNo = "", visitPoint = "0", notVisitPoint = "0", holidays = "0";
                                            ArrayList<String> visitDays = new ArrayList<>();
                                            ArrayList<String> notVisitDays = new ArrayList<>();
                                            ArrayList<String> holiday = new ArrayList<>();

                                            // Vehicle labels are fixed, unlike the student branch,
                                            // where is_rfid picks them.
                                            tvPresentText.setText(mContext.getString(R.string.visited));
                                            tvAbsentText.setText(mContext.getString(R.string.not_visited));
                                            tvHolidayText.setText(mContext.getString(R.string.holiday));

                                            if (array.size() > 0) {
                                                tvNoData.setVisibility(View.INVISIBLE);
                                                ArrayList<VehicleSummaryItem> arrayList = new ArrayList<>();
                                                if (alVehicleSummary != null) {
                                                    alVehicleSummary.clear();
                                                }
                                                for (int i = 0; i < array.size(); i++) {
                                                    jsonObject = (JsonObject) array.get(i);
                                                    // Each vehicle gets day lists of its own.
                                                    visitDays = new ArrayList<>();
                                                    notVisitDays = new ArrayList<>();
                                                    holiday = new ArrayList<>();

                                                    if (jsonObject.has("vehicle_id")) {
                                                        vehicleId = jsonObject.get("vehicle_id").getAsInt();
                                                    }
                                                    if (jsonObject.has("vehicle_no")) {
                                                        vehicleNo = jsonObject.get("vehicle_no").getAsString();
                                                    }
                                                    if (jsonObject.has("visited_point_count")) {
                                                        visitPoint = jsonObject.get("visited_point_count").getAsString();
                                                    }
                                                    if (jsonObject.has("not_visited_point_count")) {
                                                        notVisitPoint = jsonObject.get("not_visited_point_count").getAsString();
                                                    }
                                                    if (jsonObject.has("holiday_count")) {
                                                        holidays = jsonObject.get("holiday_count").getAsString();
                                                    }
                                                    if (jsonObject.has("visited_days")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("visited_days");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                visitDays.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            visitPoint = "0";
                                                        }
                                                    }
                                                    if (jsonObject.has("not_visited_days")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("not_visited_days");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                notVisitDays.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            notVisitPoint = "0";
                                                        }
                                                    }
                                                    // Vehicle holiday days come under holidays, while
                                                    // their count comes under holiday_count.
                                                    if (jsonObject.has("holidays")) {
                                                        JsonArray days = jsonObject.getAsJsonArray("holidays");
                                                        if (days.size() > 0) {
                                                            for (int j = 0; j < days.size(); j++) {
                                                                holiday.add(days.get(j).getAsString());
                                                            }
                                                        } else {
                                                            holidays = "0";
                                                        }
                                                    }

                                                    arrayList.add(new VehicleSummaryItem(vehicleId, vehicleNo, visitPoint, notVisitPoint, holidays, visitDays, notVisitDays, holiday));
                                                }
                                                // Set before setDotOnCalendar, which reads item 0 of
                                                // this list when status is false.
                                                alVehicleSummary = arrayList;
                                                if (arrayList.size() == 1) {
                                                    setStudentLayout(false);
                                                    setDotOnCalendar(status);
                                                    calendarView.setTopbarVisible(true);
                                                    tvTitle.setText(vehicleNo);
                                                    tvPresent.setText(visitPoint);
                                                    tvAbsent.setText(notVisitPoint);
                                                    tvHoliday.setText(holidays);
                                                    // For a single vehicle, the profile image is a fixed
                                                    // bus drawable.
                                                    imgProfile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bus_report));
                                                } else {
                                                    setStudentLayout(true);
                                                    calendarView.setTopbarVisible(false);
                                                    adapter.addVehicleData(arrayList, status);
                                                }
                                            } else {
                                                // Empty vehicle info shows the no-data text and
                                                // hides card, profile and list; panelDate keeps its
                                                // current visibility.
                                                panelProfile.setVisibility(View.INVISIBLE);
                                                panelSingleCard.setVisibility(View.INVISIBLE);
                                                rvList.setVisibility(View.INVISIBLE);
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A separate try, so that a failure while hiding the loader or
                                // building the toast, for example with no context, is only
                                // printed.
                                try {
                                    hideLoading();
                                    makeToast(getMyContext().getString(R.string.oops_something_wrong_server));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    /**
     * Builds and shows the month picker. It inflates a fresh view each time and binds it to the
     * shared monthAdapter, with currentCalendar's month checked.
     */
    private void setUpMonthDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_month, null);
        // Not cancelable, so the dialog closes only through Cancel or Apply.
        dialogChangeMonth.setCancelable(false);
        RecyclerView rvMonth = view.findViewById(R.id.rv_change_month);
        rvMonth.setLayoutManager(new LinearLayoutManager(getMyContext()));
        rvMonth.setAdapter(monthAdapter);
        // Must run before mPosition is set, so the checked row matches the month now shown. If no
        // month matches, the previous index stays.
        getMonthIndex();
        monthAdapter.mPosition = rbMonthIndex;
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnApply = view.findViewById(R.id.btn_apply);
        dialogChangeMonth.setContentView(view);
        // A transparent window background lets the layout's own shape show at the edges.
        dialogChangeMonth.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangeMonth.dismiss();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's chosen row indexes alMonthName. Both lists were filled in the same
                // loop, so row and month line up.
                currentCalendar.setTimeInMillis(alMonthName.get(monthAdapter.getAdapterPosition()));
                monthNameChange();
                // Moves the calendar to the picked month, then fetches data for currentCalendar.
                calendarView.setCurrentDate(currentCalendar.getTime());
                getSummaryData(null, null);
                dialogChangeMonth.dismiss();
            }
        });
        dialogChangeMonth.show();
    }

    /**
     * Rebinds a fresh dialog view to busInfoAdapter with the current alBusList; this does not show
     * the dialog.
     */
    private void setUpBusInfoDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bus_info, null);
        dialogBusInfo.setCancelable(false);
        RecyclerView rvBus = view.findViewById(R.id.rv_bus_list);
        rvBus.setLayoutManager(new LinearLayoutManager(getMyContext()));
        rvBus.setAdapter(busInfoAdapter);
        busInfoAdapter.addData(alBusList);
        Button btnOk = view.findViewById(R.id.btn_ok);
        dialogBusInfo.setContentView(view);
        dialogBusInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBusInfo.dismiss();
            }
        });
    }

    /**
     * Greys every day outside the calendar's minimum and maximum dates.
     */
    private void setRemainingDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendar = Calendar.getInstance();
                day.copyTo(calendar);
                boolean isRemainingDate;
                if (calendarView.getMinimumDate() == null) {
                    // The calendar is drawn before the first reply has set the range.
                    return false;
                }
                // A positive minimumCompare means the day is before the minimum, and a negative
                // maximumCompare means it is after the maximum. For example, a day after the term
                // end gives maximumCompare < 0 and is greyed.
                int minimumCompare = calendarView.getMinimumDate().getCalendar().getTime().compareTo(day.getCalendar().getTime());
                // getMaximumDate is read without a null check; setUpCalender sets it together with
                // the minimum.
                int maximumCompare = calendarView.getMaximumDate().getCalendar().getTime().compareTo(day.getCalendar().getTime());
                isRemainingDate = maximumCompare < 0 || minimumCompare > 0;
                return isRemainingDate;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), android.R.color.darker_gray)));
            }
        });
    }

    /**
     * Colours every Sunday in whichever month is shown.
     */
    private void setSundayDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendar = Calendar.getInstance();
                // Copies the day into a Calendar so DAY_OF_WEEK can be read from it.
                day.copyTo(calendar);
                return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), android.R.color.holo_orange_dark)));
            }
        });
    }

    /**
     * Gives every day a white base colour; decorators added after it add their own spans.
     */
    private void setAllDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), android.R.color.white)));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true;
            }
        });
    }

    /**
     * Marks today by comparing day-level date strings, so the time of day does not matter.
     */
    private void setCurrentDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Today is read again at each check, so the mark moves if the date changes while
                // the view is open.
                String date = DateUtility.getFormatDate("dd-MM-yyyy", Calendar.getInstance().getTime());
                String dateStr = DateUtility.getFormatDate("dd-MM-yyyy", day.getDate());

                return date.equals(dateStr);
            }

            @Override
            public void decorate(DayViewFacade view) {
                // Reads isSelect when decorating: today gets the primary colour normally, and
                // another colour after today itself was tapped.
                if (!isSelect)
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), R.color.colorPrimary)));
                else
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), R.color.notification_main_background_2_color)));
            }
        });
    }

    /**
     * Rebuilds all decorators, then puts dots on the days of item 0 of the student list (status
     * true) or the vehicle list (false), placed in currentCalendar's month.
     */
    private void setDotOnCalendar(boolean status) {
        // Clears the three day lists before they are refilled below.
        if (alPresentsCalendarDays != null && alAbsentsCalenderDays != null && alHolidaysCalenderDays != null) {
            alPresentsCalendarDays.clear();
            alAbsentsCalenderDays.clear();
            alHolidaysCalenderDays.clear();
        }
        // Removes every decorator, including the date-tap decorators from onDateSelected, then
        // adds the base ones again in onViewCreated's order.
        calendarView.removeDecorators();
        setAllDateColor();
        setSundayDateColor();
        setRemainingDateColor();
        setCurrentDateColor();
        if (status) {
            DateDecorator presentDayDecorator, absentDayDecorator, holidayDateDecorator;
            int day;
            Calendar calendar;
            // Only item 0 is read; both callers call this only when the list has exactly one item.
            if (alStudentSummary.get(0).getPresentDays().size() > 0) {
                for (int i = 0; i < alStudentSummary.get(0).getPresentDays().size(); i++) {
                    calendar = Calendar.getInstance();
                    // Each day string is a day of the month set into currentCalendar's year and
                    // month: "7" with currentCalendar in month index 4 gives day 7 of month index
                    // 4. A non-numeric string throws into the caller's catch, and a day past the
                    // month's end rolls into the next month because Calendar is lenient by
                    // default.
                    day = Integer.parseInt(alStudentSummary.get(0).getPresentDays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alPresentsCalendarDays.add(CalendarDay.from(calendar));
                }
                // The third argument selects the decorator kind: 0 here for present days, 1 for
                // absent and 2 for holidays. The vehicle branch uses the same numbers for visited,
                // not-visited and holiday days.
                presentDayDecorator = new DateDecorator(alPresentsCalendarDays, getMyContext(), 0);
                calendarView.addDecorator(presentDayDecorator);
            }

            if (alStudentSummary.get(0).getAbsentDays().size() > 0) {
                for (int i = 0; i < alStudentSummary.get(0).getAbsentDays().size(); i++) {
                    calendar = Calendar.getInstance();
                    day = Integer.parseInt(alStudentSummary.get(0).getAbsentDays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alAbsentsCalenderDays.add(CalendarDay.from(calendar));
                }
                absentDayDecorator = new DateDecorator(alAbsentsCalenderDays, getMyContext(), 1);
                calendarView.addDecorator(absentDayDecorator);
            }

            if (alStudentSummary.get(0).getHolidayDays().size() > 0) {
                for (int i = 0; i < alStudentSummary.get(0).getHolidayDays().size(); i++) {
                    calendar = Calendar.getInstance();
                    day = Integer.parseInt(alStudentSummary.get(0).getHolidayDays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alHolidaysCalenderDays.add(CalendarDay.from(calendar));
                }
                holidayDateDecorator = new DateDecorator(alHolidaysCalenderDays, getMyContext(), 2);
                calendarView.addDecorator(holidayDateDecorator);
            }
        } else {
            // Vehicle days fill the same three lists and use the same decorator kinds as student
            // days.
            DateDecorator visitedDateDecorator, notVisitedDateDecorator, holidayDateDecorator;
            int day;
            Calendar calendar;
            if (alVehicleSummary.get(0).getVisitedDays().size() > 0) {
                for (int i = 0; i < alVehicleSummary.get(0).getVisitedDays().size(); i++) {
                    calendar = Calendar.getInstance();
                    day = Integer.parseInt(alVehicleSummary.get(0).getVisitedDays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alPresentsCalendarDays.add(CalendarDay.from(calendar));
                }
                visitedDateDecorator = new DateDecorator(alPresentsCalendarDays, getMyContext(), 0);
                calendarView.addDecorator(visitedDateDecorator);
            }

            if (alVehicleSummary.get(0).getNotVisitedDays().size() > 0) {
                for (int i = 0; i < alVehicleSummary.get(0).getNotVisitedDays().size(); i++) {
                    calendar = Calendar.getInstance();
                    day = Integer.parseInt(alVehicleSummary.get(0).getNotVisitedDays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alAbsentsCalenderDays.add(CalendarDay.from(calendar));
                }
                notVisitedDateDecorator = new DateDecorator(alAbsentsCalenderDays, getMyContext(), 1);
                calendarView.addDecorator(notVisitedDateDecorator);
            }

            if (alVehicleSummary.get(0).getHolidays().size() > 0) {
                for (int i = 0; i < alVehicleSummary.get(0).getHolidays().size(); i++) {
                    calendar = Calendar.getInstance();
                    day = Integer.parseInt(alVehicleSummary.get(0).getHolidays().get(i));
                    calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), day);
                    alHolidaysCalenderDays.add(CalendarDay.from(calendar));
                }
                holidayDateDecorator = new DateDecorator(alHolidaysCalenderDays, getMyContext(), 2);
                calendarView.addDecorator(holidayDateDecorator);
            }
        }

    }

    /**
     * Returns the date range for currentCalendar's month. The flag is true only when that month is
     * the current month of the current year.
     */
    private ArrayList<String> getDateRange() {
        // Both month and year must match; checking the month alone would also match the same month
        // of another year.
        if (currentCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && currentCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return DateUtility.getFormattedDateInMonth(currentCalendar, true);
        } else {
            return DateUtility.getFormattedDateInMonth(currentCalendar, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The disposable is disposed only when it has been set.
        if (disposable != null) {
            disposable.dispose();
        }
        // Releases the bound views; none of them may be touched after this.
        unbinder.unbind();
    }

    /**
     * Called when the calendar moves to another month. The new month becomes currentCalendar, the
     * header updates and that month's data is fetched.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        currentCalendar.setTimeInMillis(date.getCalendar().getTimeInMillis());
        monthNameChange();
        getSummaryData(null, null);
    }

    /**
     * Scans the month list for currentCalendar's year and month and stores the first match. With
     * no match, rbMonthIndex keeps its prior value, which is 0 at the start.
     */
    private void getMonthIndex() {
        Calendar calendar;
        for (int i = 0; i < alMonthName.size(); i++) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alMonthName.get(i));
            if (currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                rbMonthIndex = i;
                break;
            }
        }
    }

    /**
     * Colours the tapped date. With a connection, it opens the detail fragment for that date with
     * item 0 of the list that mStatus chooses.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        String today = DateUtility.getFormatDate("dd-MM-yyyy", Calendar.getInstance().getTime());
        String select = DateUtility.getFormatDate("dd-MM-yyyy", date.getDate());
        // Tapping today switches today's decorator colour, and tapping another day switches it
        // back.
        isSelect = today.equals(select);
        // A new decorator is added on each tap. They accumulate until setDotOnCalendar removes all
        // decorators.
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Compares with the calendar's selected date at each check, so only the latest
                // selection matches.
                return calendarView.getSelectedDate().getDate().equals(day.getDate());
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), R.color.notification_background_2_color)));
            }
        });
        if (isInternetAvailable()) {
            // Uses the host activity's fragment manager, so the detail fragment goes into the
            // shared fragment_frame container.
            FragmentTransaction transaction = getMyContext().getSupportFragmentManager().beginTransaction();
            setAnimation(transaction);
            // This guard stops repeated taps from stacking more than one detail fragment. The flag
            // stays true until setDateSelected(false) is called, and this fragment is passed to
            // the detail fragment as the last constructor argument. Nothing opens while no
            // student or vehicle of the month has come in.
            if (!isDateSelected() && !(mStatus ? alStudentSummary : alVehicleSummary).isEmpty()) {
                setDateSelected(true);
                if (mStatus) {
                    // add rather than replace keeps this fragment under the detail fragment, and
                    // addToBackStack lets Back return here.
                    transaction.add(R.id.fragment_frame, new AttendanceSummaryDetailFragment(date.getCalendar().getTimeInMillis(), mStatus, alStudentSummary.get(0), this), getMyContext().getString(R.string.summary)).addToBackStack(null).commit();
                } else {
                    transaction.add(R.id.fragment_frame, new AttendanceSummaryDetailFragment(date.getCalendar().getTimeInMillis(), mStatus, alVehicleSummary.get(0), this), getMyContext().getString(R.string.summary)).addToBackStack(null).commit();
                }
            }
        } else {
            openSettingDialog();
        }
    }

    /**
     * Handles taps on the calendar icon and the bus count panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_calendar:
                setUpMonthDialog();
                break;
            case R.id.panel_bus_count:
                // The bus dialog opens only when the last student reply had bus entries.
                // setUpBusInfoDialog gave it its content.
                if (alBusList.size() > 0) {
                    dialogBusInfo.show();
                }
                break;

        }
    }

    /**
     * Opens the month view for the tapped row. It passes the student or vehicle id according to
     * mStatus, sets the other to null, and adds the current, start and end times.
     */
    @Override
    public void onRecycleViewItemClick(View v, int position) {
        if (isInternetAvailable()) {
            FragmentTransaction transaction = getMyContext().getSupportFragmentManager().beginTransaction();
            setAnimation(transaction);
            if (mStatus) {
                // position indexes the same list the adapter was filled from, so a row maps to its
                // item.
                String studentId = String.valueOf(alStudentSummary.get(position).getStudentId());
                transaction.add(R.id.fragment_frame, new AttendanceSummaryFragment(studentId, null, currentCalendar.getTimeInMillis(), startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())).addToBackStack(null).commit();
            } else {
                String vehicleId = String.valueOf(alVehicleSummary.get(position).getVehicleId());
                transaction.add(R.id.fragment_frame, new AttendanceSummaryFragment(null, vehicleId, currentCalendar.getTimeInMillis(), startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())).addToBackStack(null).commit();
            }
        } else {
            openSettingDialog();
        }
    }

    /**
     * Parses a dd-MM-yyyy string into a Calendar. If parsing fails, the error is printed and a
     * Calendar at the current time is returned.
     */
    private Calendar startCalendar(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.ENGLISH makes parsing independent of the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(dateStr);
            calendar.setTimeInMillis(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Read by onDateSelected to block opening a second detail fragment.
     */
    public boolean isDateSelected() {
        return isDateSelected;
    }

    /**
     * Calling this with false lets the next date tap open a detail fragment.
     */
    public void setDateSelected(boolean dateSelected) {
        isDateSelected = dateSelected;
    }

}
