/*
 * Shows a month calendar of attendance for a student, or of visited points for a vehicle, and
 * opens a detail screen for a tapped day. The constructor or the saved state supplies the ids and
 * three times: the month to show, and the first and last allowed dates. onCreateView binds the
 * views, builds the month list newest first, adds the base colour decorators and fetches the
 * summary. Each month change, whether from swiping or from the month dialog, moves currentCalendar
 * and fetches again. getSummaryData parses the reply into alStudentSummary or alVehicleSummary,
 * chosen by the reply's status flag, fills the counters and has setDotOnCalendar mark the days of
 * the first item. onDateSelected hands that same first item to AttendanceSummaryDetailFragment.
 */
package welratec.report;

import android.annotation.SuppressLint;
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
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Calendar;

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

/**
 * The lint check is silenced because the fragment has a constructor with arguments. Values that
 * must survive recreation travel through onSaveInstanceState, not through those arguments.
 */
@SuppressLint("ValidFragment")
public class AttendanceSummaryFragment extends BaseFragment implements
        OnMonthChangedListener, OnDateSelectedListener, View.OnClickListener {

    /**
     * Month labels in the same newest-first order as alMonth.
     */
    private String[] monthName;
    /**
     * mStatus is the reply's status flag: true means the info array holds students, false means
     * vehicles. It picks which summary list the dots and the detail screen use. isSelect is true
     * when the last tapped day is today and picks today's text colour. isDateSelected keeps a
     * second detail screen from being stacked.
     */
    private boolean mStatus, isSelect, imgFlag, isDateSelected;
    /**
     * currentCalendar is the month on screen and drives the requested date range. startCalendar
     * and endCalendar bound the calendar and the month list. All three are created in the
     * constructor, so onCreate can restore into them.
     */
    private Calendar currentCalendar, startCalendar, endCalendar;
    private Unbinder unbinder;
    /**
     * Day lists behind the calendar dots; they are cleared and refilled on every setDotOnCalendar
     * call.
     */
    private ArrayList<CalendarDay> alPresentsCalendarDays, alAbsentsCalenderDays, alHolidaysCalenderDays;
    private ChangeMonthAdapter monthAdapter;
    private BusInfoAdapter busInfoAdapter;
    /**
     * Buses from the last student reply. The field is null until a student reply arrives, which
     * the bus panel click checks before showing the dialog.
     */
    private ArrayList<StudentSummaryItem.BusInfo> alBusList;
    /**
     * Items parsed from the latest reply; setDotOnCalendar and onDateSelected read only index 0.
     */
    private ArrayList<StudentSummaryItem> alStudentSummary;
    private ArrayList<VehicleSummaryItem> alVehicleSummary;
    /**
     * Epoch millis of one instant in each month, from endCalendar's month back to startCalendar's.
     * The list is index-aligned with alMonth, so a row picked in the month dialog maps straight to
     * a time.
     */
    private ArrayList<Long> alMonthName;
    private ArrayList<String> alMonth;
    private Disposable disposable;
    private String studentId, vehicleId;
    private AppCompatDialog dialogChangeMonth, dialogBusInfo;

    /**
     * Row of alMonthName whose month and year match currentCalendar. It keeps its old value (0 at
     * first) if no row matches.
     */
    private int rbMonthIndex;

    @BindView(R.id.calendar_view) MaterialCalendarView calendarView;
    @BindView(R.id.tv_name) TextView tvTitle;
    @BindView(R.id.tv_present) TextView tvPresent;
    @BindView(R.id.tv_absent) TextView tvAbsent;
    @BindView(R.id.tv_bus_count) TextView tvBusCount;
    @BindView(R.id.tv_no_data) TextView tvNoData;
    @BindView(R.id.tv_holiday) TextView tvHoliday;
    @BindView(R.id.tv_present_text) TextView tvPresentText;
    @BindView(R.id.tv_absent_text) TextView tvAbsentText;
    @BindView(R.id.tv_holiday_text) TextView tvHolidayText;
    @BindView(R.id.panel_profile) ViewGroup panelProfile;
    @BindView(R.id.panel_single_card) ViewGroup panelSingleCard;
    @BindView(R.id.img_profile) ImageView imgProfile;
    @BindView(R.id.img_back_arrow) ImageView imgBackArrow;
    @BindView(R.id.panel_bus_count) ViewGroup panelBusCount;

    /**
     * Android rebuilds the screen through this after process death; onCreate then takes the ids
     * and dates back from the saved state.
     */
    public AttendanceSummaryFragment() {
        this(null, null, 0, 0, 0);
    }

    /**
     * now picks the first month shown; startTime and endTime become the minimum and maximum dates
     * and the ends of the month list. All three are epoch millis.
     */
    public AttendanceSummaryFragment(String studentId, String vehicleId, long now, long startTime, long endTime) {
        this.studentId = studentId;
        this.vehicleId = vehicleId;
        currentCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(now);
        startCalendar.setTimeInMillis(startTime);
        endCalendar.setTimeInMillis(endTime);
        Log.d("MSG", "Calendar");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a saved state the constructor values stay. With one, they are replaced by the
        // values onSaveInstanceState wrote under the same keys, which covers the no-argument
        // constructor's nulls and zero times.
        if (savedInstanceState != null) {
            studentId = savedInstanceState.getString("studentId");
            vehicleId = savedInstanceState.getString("vehicleId");
            currentCalendar.setTimeInMillis(savedInstanceState.getLong("now"));
            startCalendar.setTimeInMillis(savedInstanceState.getLong("startTime"));
            endCalendar.setTimeInMillis(savedInstanceState.getLong("endTime"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("studentId", studentId);
        outState.putString("vehicleId", vehicleId);
        // Saving currentCalendar rather than the constructor's now keeps the month the user moved
        // to.
        outState.putLong("now", currentCalendar.getTimeInMillis());
        outState.putLong("startTime", startCalendar.getTimeInMillis());
        outState.putLong("endTime", endCalendar.getTimeInMillis());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_attendance_summary, container, false);
        // Binding must come before any use of the @BindView fields below; onDestroyView releases
        // it.
        unbinder = ButterKnife.bind(this, rootView);
        monthAdapter = new ChangeMonthAdapter(getMyContext());
        // The lists are recreated with each new view, so a view rebuilt from the back stack starts
        // empty and refills through a new fetch.
        alPresentsCalendarDays = new ArrayList<>();
        alAbsentsCalenderDays = new ArrayList<>();
        alHolidaysCalenderDays = new ArrayList<>();
        alStudentSummary = new ArrayList<>();
        alVehicleSummary = new ArrayList<>();
        alMonthName = new ArrayList<>();
        alMonth = new ArrayList<>();
        imgFlag = true;
        imgBackArrow.setOnClickListener(this);
        panelBusCount.setOnClickListener(this);
        // The bus adapter and dialog are created once per view and refilled by setUpBusInfoDialog
        // after each student reply.
        busInfoAdapter = new BusInfoAdapter(getMyContext());

        dialogBusInfo = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);

        // Order matters here. The minimum and maximum dates are set before the current date, and
        // getAllMonthName must fill alMonthName before getMonthIndex searches it.
        setUpCalender();
        getAllMonthName();
        calendarView.setCurrentDate(currentCalendar.getTime());
        // Listeners are attached after the initial setCurrentDate, so that first move does not go
        // through onMonthChanged. The first fetch is made explicitly at the end of this method.
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateChangedListener(this);
        calendarView.setDynamicHeightEnabled(true);

        dialogChangeMonth = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);
        // Tapping the month title opens the month picker as a second way to change months besides
        // swiping.
        calendarView.setOnTitleClickListener(v -> setUpMonthDialog());
        calendarView.setTitleFormatter(day -> DateUtility.getFormattedMonthName(day.getCalendar()));

        getMonthIndex();

        // Base colours go on before any data arrives: white for all days, orange for Sundays, grey
        // outside the allowed range and a highlight for today. setDotOnCalendar adds the same four
        // again after removing all decorators.
        setAllDateColor();
        setSundayDateColor();
        setRemainingDateColor();
        setCurrentDateColor();
        // Passes the fields; the method's parameters only share their names.
        getSummaryData(studentId, vehicleId);
        return rootView;
    }

    /**
     * Builds the bus dialog's content from alBusList. It runs after each student reply, so the
     * dialog holds the latest list; onClick is what shows it.
     */
    private void setUpBusInfoDialog() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bus_info, null);
        // With cancel disabled, the OK button is the only way out of the dialog.
        dialogBusInfo.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_bus_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(busInfoAdapter);
        busInfoAdapter.addData(alBusList);
        Button btnOk = view.findViewById(R.id.btn_ok);
        dialogBusInfo.setContentView(view);
        dialogBusInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // OK only dismisses. The same dialog and content are shown again on the next panel tap
        // until the next reply rebuilds them.
        btnOk.setOnClickListener(v -> {
            dialogBusInfo.dismiss();
        });

    }

    /**
     * Rebuilds the month picker on every title tap. A fresh view gets the shared monthAdapter,
     * preselects the row of the month on screen, wires the two buttons and shows the dialog.
     */
    private void setUpMonthDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_month, null);
        dialogChangeMonth.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_change_month);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(monthAdapter);
        // currentCalendar may have moved by swiping since the last search, so the index is
        // recomputed before it is handed to the adapter.
        getMonthIndex();
        monthAdapter.mPosition = rbMonthIndex;
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnApply = view.findViewById(R.id.btn_apply);
        dialogChangeMonth.setContentView(view);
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
                // The adapter position indexes alMonthName, which runs newest first. For example,
                // with four months and position 2, the time two months before endCalendar's month
                // becomes currentCalendar.
                currentCalendar.setTimeInMillis(alMonthName.get(monthAdapter.getAdapterPosition()));
                calendarView.setCurrentDate(currentCalendar.getTime());
                // The fetch reads the updated currentCalendar, so the requested range follows the
                // picked month.
                getSummaryData(studentId, vehicleId);
                dialogChangeMonth.dismiss();
            }
        });
        dialogChangeMonth.show();
    }

    /**
     * Limits navigation to the range given at construction; setRemainingDateColor greys the days
     * outside it.
     */
    private void setUpCalender() {
        calendarView.state().edit().setMaximumDate(endCalendar.getTime()).commit();
        calendarView.state().edit().setMinimumDate(startCalendar.getTime()).commit();
    }

    /**
     * Walks from endCalendar's month back to startCalendar's month, one entry per month; the count
     * is the month difference plus one. With start in November and end in February of the next
     * year, yearDiff is 1 and monthDifference is 12 + 1 - 10 = 3, giving four entries: February,
     * January, December, November.
     */
    private void getAllMonthName() {
        Calendar calendarTemp = Calendar.getInstance();
        ArrayList<String> nArrayList = new ArrayList<>();
        // The walk runs on a copy, so endCalendar itself is not moved. The copy keeps
        // endCalendar's day of month and time. Calendar.add clamps the day when it reaches a
        // shorter month, for example the 31st becomes the 30th.
        calendarTemp.setTimeInMillis(endCalendar.getTimeInMillis());
        int yearDiff = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int monthDifference = yearDiff * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
        for (int i = 0; i <= monthDifference; i++) {
            alMonthName.add(calendarTemp.getTimeInMillis());
            alMonth.add(DateUtility.getFormattedMonthName(calendarTemp));
            nArrayList.add(DateUtility.getFormattedMonthName(calendarTemp));
            calendarTemp.add(Calendar.MONTH, -1);
        }

        monthAdapter.addData(alMonth);

        monthName = new String[nArrayList.size()];
        monthName = nArrayList.toArray(monthName);
    }

    /**
     * Requests one month's summary. Without a connection only the settings dialog opens and
     * nothing else changes. The request runs on a new thread and its reply is handled on the main
     * thread, since the handler updates views.
     */
    private void getSummaryData(String studentId, String vehicleId) {
        if (isInternetAvailable()) {
            showLoading();
            // The first two entries of the range list are sent as the period bounds.
            // getDateRange's flag depends on whether the month on screen is the present month.
            ArrayList<String> arrayList = getDateRange();
            getRemote().getSummaryData(ApiConstant.MTHD_GETRFIDSTATUS, getHelper().getParentId(),
                    studentId, vehicleId, arrayList.get(0), arrayList.get(1))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<JsonObject>>(this) {
                        @Override
                        public void onNext(ApiResponse<JsonObject> listApiResponse) {
                            super.onNext(listApiResponse);
                            // A null reply, or one that is not successful or has no data, leaves
                            // the screen as it was.
                            if (listApiResponse != null) {
                                // Any parsing error below lands in the catch, which hides the
                                // loading indicator and shows a server error toast. Examples are a
                                // missing array, a non-numeric day or time, or a JSON value of the
                                // wrong type.
                                try {
                                    if (listApiResponse.isSuccess() &&
                                            listApiResponse.getData() != null) {
                                        JsonObject jsonObjectInfo = listApiResponse.getData();
                                        // A missing status counts as false, so the reply is then
                                        // read as vehicle data.
                                        mStatus = jsonObjectInfo.has("status")
                                                && jsonObjectInfo.get("status").getAsBoolean();
                                        if (mStatus) {
                                            JsonArray jsonArrayInfo = jsonObjectInfo.getAsJsonArray("info");
                                            // These values are declared outside the item loop. An
                                            // item lacking a key keeps the previous item's value,
                                            // and after the loop they hold whatever the last item
                                            // set.
                                            int studentId = 0;
                                            String studentName = "", studentImage = "",
                                                    presentCount = "0", absentCount = "0", holidayCount = "0";
                                            boolean isRFID = false;
                                            // These day lists are created again for each item of
                                            // the info array, so each StudentSummaryItem receives
                                            // only its own days.
                                            ArrayList<String> alPresentDays = new ArrayList<>();
                                            ArrayList<String> alAbsentsDays = new ArrayList<>();
                                            ArrayList<String> alHolidayDays = new ArrayList<>();
                                            ArrayList<StudentSummaryItem> alStudentsSummaryItem = new ArrayList<>();
                                            // A new list replaces the old one before parsing, so
                                            // buses from an earlier month do not remain.
                                            alBusList = new ArrayList<>();

                                            // A student reply must carry bus_info. If the array is
                                            // missing, getAsJsonArray returns null and size()
                                            // throws into the catch.
                                            JsonArray jsonArrayBusInfo = jsonObjectInfo.getAsJsonArray("bus_info");
                                            String busNumber, validFrom, validTo;
                                            boolean isEmergency;
                                            if (jsonArrayBusInfo.size() > 0) {
                                                for (int i = 0; i < jsonArrayBusInfo.size(); i++) {
                                                    busNumber = jsonArrayBusInfo.get(i).getAsJsonObject().get("bus_num").getAsString();
                                                    validFrom = jsonArrayBusInfo.get(i).getAsJsonObject().get("valid_from").getAsString();
                                                    validTo = jsonArrayBusInfo.get(i).getAsJsonObject().get("valid_to").getAsString();
                                                    isEmergency = jsonArrayBusInfo.get(i).getAsJsonObject().get("is_emergency").getAsBoolean();
                                                    // valid_from and valid_to arrive as strings and are
                                                    // parsed to long, so both must be plain integers.
                                                    alBusList.add(new StudentSummaryItem.BusInfo(busNumber, Long.parseLong(validFrom),
                                                            Long.parseLong(validTo), isEmergency));
                                                }
                                            }
                                            new StudentSummaryItem().setBusInfos(alBusList);

                                            // The dialog content is rebuilt with the fresh list,
                                            // and the panel counter shows its size, for example 0
                                            // when bus_info was empty.
                                            setUpBusInfoDialog();
                                            tvBusCount.setText(String.valueOf(alBusList.size()));
                                            if (jsonArrayInfo.size() > 0) {
                                                panelProfile.setVisibility(View.VISIBLE);
                                                panelSingleCard.setVisibility(View.VISIBLE);
                                                tvNoData.setVisibility(View.INVISIBLE);
                                                // The old student list is emptied here and replaced
                                                // by the new one after the loop.
                                                if (alStudentSummary != null && alStudentSummary.size() > 0) {
                                                    alStudentSummary.clear();
                                                }
                                                // Each info item becomes one StudentSummaryItem, in
                                                // reply order.
                                                for (int i = 0; i < jsonArrayInfo.size(); i++) {
                                                    JsonObject jsonObject = (JsonObject) jsonArrayInfo.get(i);
                                                    alPresentDays = new ArrayList<>();
                                                    alAbsentsDays = new ArrayList<>();
                                                    alHolidayDays = new ArrayList<>();
                                                    // is_rfid switches the counter captions between
                                                    // present/absent and visited/missed. Without the
                                                    // key, the captions stay as they were and the item
                                                    // is stored as not RFID.
                                                    if (jsonObject.has("is_rfid")) {
                                                        isRFID = jsonObject.get("is_rfid").getAsBoolean();
                                                        if (isRFID) {
                                                            tvPresentText.setText(mContext.getString(R.string.present));
                                                            tvAbsentText.setText(mContext.getString(R.string.absent));
                                                        } else {
                                                            tvPresentText.setText(mContext.getString(R.string.visited));
                                                            tvAbsentText.setText(mContext.getString(R.string.missed));
                                                        }
                                                        tvHolidayText.setText(mContext.getString(R.string.holiday));
                                                    } else {
                                                        isRFID = false;
                                                    }
                                                    if (jsonObject.has("student_id")) {
                                                        studentId = jsonObject.get("student_id").getAsInt();
                                                    }
                                                    if (jsonObject.has("student_name")) {
                                                        studentName = jsonObject.get("student_name").getAsString();
                                                    }
                                                    if (jsonObject.has("image")) {
                                                        studentImage = jsonObject.get("image").getAsString();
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
                                                    if (jsonObject.has("present_days")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("present_days");
                                                        // An empty day array forces the matching count to
                                                        // "0", whatever the count field said. For example,
                                                        // present_count "5" with an empty present_days shows
                                                        // 0. This applies only when the day key is present.
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alPresentDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            presentCount = "0";
                                                        }
                                                    }
                                                    // The same rule holds for absent days and, below,
                                                    // holiday days.
                                                    if (jsonObject.has("absent_days")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("absent_days");
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alAbsentsDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            absentCount = "0";
                                                        }
                                                    }
                                                    if (jsonObject.has("holiday_days")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("holiday_days");
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alHolidayDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            holidayCount = "0";
                                                        }
                                                    }
                                                    alStudentsSummaryItem.add(new StudentSummaryItem(studentId, studentName, studentImage,
                                                            presentCount, absentCount, holidayCount, alPresentDays, alAbsentsDays, alHolidayDays,
                                                            isRFID));
                                                }
                                                // The field is replaced by the new list before
                                                // setDotOnCalendar reads its index 0.
                                                alStudentSummary = alStudentsSummaryItem;
                                                // mStatus is true here, so the dots come from the
                                                // first student item.
                                                setDotOnCalendar(mStatus);
                                                // The title and counters show the values left by the
                                                // last item of the loop. With a single item, that is
                                                // the same item the dots come from.
                                                tvTitle.setText(studentName);
                                                tvPresent.setText(presentCount);
                                                tvAbsent.setText(absentCount);
                                                tvHoliday.setText(holidayCount);
                                                if (imgFlag) {
                                                    imgFlag = false;
                                                }
                                            } else {
                                                // An empty info array only zeroes the counters;
                                                // panel visibility, the dots and alStudentSummary
                                                // stay as they were.
                                                tvPresent.setText("0");
                                                tvAbsent.setText("0");
                                                tvHoliday.setText("0");
                                            }

                                        } else {
                                            // Vehicle branch, reached when status is false or
                                            // absent. The captions are set for vehicles before
                                            // checking whether any item came back.
                                            JsonArray jsonArrayInfo = jsonObjectInfo.getAsJsonArray("info");
                                            int vehicleId = 0;

                                            String vehicleName = "",
                                                    visitedCount = "0", notVisitedCount = "0", holidayCount = "0";
                                            ArrayList<String> alVisitedDays = new ArrayList<>();
                                            ArrayList<String> alNotVisitedDays = new ArrayList<>();
                                            ArrayList<String> alHolidayDays = new ArrayList<>();
                                            ArrayList<VehicleSummaryItem> alVehicleSummaryItems = new ArrayList<>();
                                            tvPresentText.setText(mContext.getString(R.string.visited));
                                            tvAbsentText.setText(mContext.getString(R.string.not_visited));
                                            tvHolidayText.setText(mContext.getString(R.string.holiday));

                                            if (jsonArrayInfo.size() > 0) {
                                                panelProfile.setVisibility(View.VISIBLE);
                                                panelSingleCard.setVisibility(View.VISIBLE);
                                                tvNoData.setVisibility(View.INVISIBLE);
                                                // As in the student branch, the old list is emptied
                                                // and replaced after the loop.
                                                if (alVehicleSummary != null && alVehicleSummary.size() > 0) {
                                                    alVehicleSummary.clear();
                                                }
                                                for (int i = 0; i < jsonArrayInfo.size(); i++) {
                                                    JsonObject jsonObject = (JsonObject) jsonArrayInfo.get(i);
                                                    // Each vehicle gets day lists of its own.
                                                    alVisitedDays = new ArrayList<>();
                                                    alNotVisitedDays = new ArrayList<>();
                                                    alHolidayDays = new ArrayList<>();
                                                    if (jsonObject.has("vehicle_id")) {
                                                        vehicleId = jsonObject.get("vehicle_id").getAsInt();
                                                    }
                                                    if (jsonObject.has("vehicle_no")) {
                                                        vehicleName = jsonObject.get("vehicle_no").getAsString();
                                                    }
                                                    if (jsonObject.has("visited_point_count")) {
                                                        visitedCount = jsonObject.get("visited_point_count").getAsString();
                                                    }
                                                    if (jsonObject.has("not_visited_point_count")) {
                                                        notVisitedCount = jsonObject.get("not_visited_point_count").getAsString();
                                                    }
                                                    if (jsonObject.has("holiday_count")) {
                                                        holidayCount = jsonObject.get("holiday_count").getAsString();
                                                    }
                                                    if (jsonObject.has("visited_days")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("visited_days");
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alVisitedDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            visitedCount = "0";
                                                        }
                                                    }
                                                    // As with the student days, an empty array zeroes
                                                    // the matching count. The holiday key here is
                                                    // holidays, not holiday_days.
                                                    if (jsonObject.has("not_visited_days")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("not_visited_days");
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alNotVisitedDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            notVisitedCount = "0";
                                                        }
                                                    }
                                                    if (jsonObject.has("holidays")) {
                                                        JsonArray jaTemp = jsonObject.getAsJsonArray("holidays");
                                                        if (jaTemp.size() > 0) {
                                                            for (int p = 0; p < jaTemp.size(); p++) {
                                                                alHolidayDays.add(jaTemp.get(p).getAsString());
                                                            }
                                                        } else {
                                                            holidayCount = "0";
                                                        }
                                                    }
                                                    VehicleSummaryItem vehicleSummaryItem =
                                                            new VehicleSummaryItem(vehicleId, vehicleName,
                                                                    visitedCount, notVisitedCount, holidayCount,
                                                                    alVisitedDays, alNotVisitedDays, alHolidayDays);
                                                    alVehicleSummaryItems.add(vehicleSummaryItem);
                                                }
                                                // setDotOnCalendar gets false here, so it reads the
                                                // first vehicle item.
                                                alVehicleSummary = alVehicleSummaryItems;
                                                setDotOnCalendar(mStatus);
                                                // As in the student branch, the title and counters
                                                // come from the last item parsed. The profile image
                                                // switches to the bus icon.
                                                tvTitle.setText(vehicleName);
                                                tvPresent.setText(visitedCount);
                                                tvAbsent.setText(notVisitedCount);
                                                tvHoliday.setText(holidayCount);
                                                imgProfile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bus_report));
                                            } else {
                                                // An empty vehicle list hides the card and shows the
                                                // no-data text.
                                                panelProfile.setVisibility(View.VISIBLE);
                                                panelSingleCard.setVisibility(View.INVISIBLE);
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // The error path hides the loading indicator itself and
                                    // reports a generic server error.
                                    hideLoading();
                                    makeToast(getMyContext().getString(R.string.oops_something_wrong_server));
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // With no connection only the settings dialog opens, and the screen keeps its last
            // data.
            openSettingDialog();
        }
    }

    /**
     * Redraws all decorations for the month on screen. The caller must make sure the chosen list
     * is not empty. Every decorator is removed, the four base colour decorators are added again,
     * and the day lists of item 0 become CalendarDays. Days arrive as day-of-month strings and are
     * placed in currentCalendar's year and month. For example, a present day "7" marks the 7th of
     * the month on screen.
     */
    private void setDotOnCalendar(boolean isStudent) {
        // The lists are created in onCreateView; this check covers a call that comes before that.
        if (alPresentsCalendarDays != null && alAbsentsCalenderDays != null && alHolidaysCalenderDays != null) {
            alPresentsCalendarDays.clear();
            alAbsentsCalenderDays.clear();
            alHolidaysCalenderDays.clear();
        }
        // Removing all decorators drops the base colours too, hence the four calls that follow.
        calendarView.removeDecorators();
        setAllDateColor();
        setSundayDateColor();
        setRemainingDateColor();
        setCurrentDateColor();

        Calendar calendar;
        if (isStudent) {
            if (alStudentSummary.get(0).getPresentDays().size() > 0) {
                for (int t = 0; t < alStudentSummary.get(0).getPresentDays().size(); t++) {
                    // A fresh Calendar keeps the current time of day; only year, month and day are
                    // set, and CalendarDay.from keeps just the date part.
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alStudentSummary.get(0).getPresentDays().get(t)));
                    alPresentsCalendarDays.add(CalendarDay.from(calendar));
                }
                // The last argument is a kind code that the vehicle branch reuses for its matching
                // list: 0 for present or visited, 1 for absent or not visited, 2 for holidays.
                DateDecorator presentDateDecorator = new DateDecorator(alPresentsCalendarDays, getMyContext(), 0);
                calendarView.addDecorator(presentDateDecorator);
            }

            if (alStudentSummary.get(0).getAbsentDays().size() > 0) {
                for (int t = 0; t < alStudentSummary.get(0).getAbsentDays().size(); t++) {
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alStudentSummary.get(0).getAbsentDays().get(t)));
                    alAbsentsCalenderDays.add(CalendarDay.from(calendar));
                }
                DateDecorator absentDateDecorator = new DateDecorator(alAbsentsCalenderDays, getMyContext(), 1);
                calendarView.addDecorator(absentDateDecorator);
            }

            if (alStudentSummary.get(0).getHolidayDays().size() > 0) {
                for (int t = 0; t < alStudentSummary.get(0).getHolidayDays().size(); t++) {
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alStudentSummary.get(0).getHolidayDays().get(t)));
                    alHolidaysCalenderDays.add(CalendarDay.from(calendar));
                }
                DateDecorator holidayDateDecorator = new DateDecorator(alHolidaysCalenderDays, getMyContext(), 2);
                calendarView.addDecorator(holidayDateDecorator);
            }
        } else {
            // Vehicle days fill the same three lists with the same kind codes as student days.
            if (alVehicleSummary.get(0).getVisitedDays().size() > 0) {
                for (int t = 0; t < alVehicleSummary.get(0).getVisitedDays().size(); t++) {
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alVehicleSummary.get(0).getVisitedDays().get(t)));
                    alPresentsCalendarDays.add(CalendarDay.from(calendar));
                }
                DateDecorator visitedDateDecorator = new DateDecorator(alPresentsCalendarDays, getMyContext(), 0);
                calendarView.addDecorator(visitedDateDecorator);
            }

            if (alVehicleSummary.get(0).getNotVisitedDays().size() > 0) {
                for (int t = 0; t < alVehicleSummary.get(0).getNotVisitedDays().size(); t++) {
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alVehicleSummary.get(0).getNotVisitedDays().get(t)));
                    alAbsentsCalenderDays.add(CalendarDay.from(calendar));
                }
                DateDecorator notVisitedDateDecorator = new DateDecorator(alAbsentsCalenderDays, getMyContext(), 1);
                calendarView.addDecorator(notVisitedDateDecorator);
            }

            if (alVehicleSummary.get(0).getHolidays().size() > 0) {
                for (int t = 0; t < alVehicleSummary.get(0).getHolidays().size(); t++) {
                    calendar = Calendar.getInstance();
                    calendar.set(currentCalendar.get(Calendar.YEAR),
                            currentCalendar.get(Calendar.MONTH),
                            Integer.parseInt(alVehicleSummary.get(0).getHolidays().get(t)));
                    alHolidaysCalenderDays.add(CalendarDay.from(calendar));
                }
                DateDecorator holidayDateDecorator = new DateDecorator(alHolidaysCalenderDays, getMyContext(), 2);
                calendarView.addDecorator(holidayDateDecorator);
            }
        }
    }

    /**
     * Adds a decorator that matches every day and colours its text white; the other colour
     * decorators are added after it.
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
     * Copies the day into a Calendar to read its weekday; only Sundays match.
     */
    private void setSundayDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendar = Calendar.getInstance();
                day.copyTo(calendar);
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                return weekDay == Calendar.SUNDAY;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(getMyContext(), android.R.color.holo_orange_dark)));
            }
        });
    }

    /**
     * Matches days outside the allowed range, meaning after the maximum date or before the minimum
     * date, compared as full Date values.
     */
    private void setRemainingDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendar = Calendar.getInstance();
                day.copyTo(calendar);
                boolean isRemainingDate;
                // minimumCompare is positive when the minimum date comes after the day.
                int minimumCompare = calendarView.getMinimumDate().getCalendar().getTime().compareTo(day.getCalendar().getTime());
                isRemainingDate = calendarView.getMaximumDate().getCalendar().getTime().compareTo(day.getCalendar().getTime()) < 0 ||
                        minimumCompare > 0;
                return isRemainingDate;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(getMyContext(), android.R.color.darker_gray)));
            }
        });
    }

    /**
     * Matches only today, by comparing dd-MM-yyyy strings so the time of day is ignored. decorate
     * picks the colour from isSelect when it runs: the primary colour normally, another colour
     * when the tapped day is today. Each call adds another such decorator, and they stay until
     * setDotOnCalendar removes all decorators.
     */
    private void setCurrentDateColor() {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                String currentDate = DateUtility.getFormatDate("dd-MM-yyyy", Calendar.getInstance().getTime());
                String selectedDate = DateUtility.getFormatDate("dd-MM-yyyy", day.getDate());
                return currentDate.equals(selectedDate);
            }

            @Override
            public void decorate(DayViewFacade view) {
                if (!isSelect) {
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), R.color.colorPrimary)));
                } else {
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getMyContext(), R.color.notification_main_background_2_color)));
                }
            }
        });
    }

    /**
     * Passes true when the month on screen is the present month and year, false otherwise. A month
     * exactly one year back gives false even though the month number matches.
     */
    private ArrayList<String> getDateRange() {
        if (currentCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                currentCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return DateUtility.getFormattedDateInMonth(currentCalendar, true);
        }
        return DateUtility.getFormattedDateInMonth(currentCalendar, false);
    }

    /**
     * Disposes the subscription when one is held and releases the ButterKnife bindings; the bound
     * views must not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        unbinder.unbind();
    }

    /**
     * Runs when the shown month changes. The new month becomes currentCalendar, the picker index
     * is updated and that month's summary is fetched.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        currentCalendar.setTimeInMillis(date.getCalendar().getTimeInMillis());
        getMonthIndex();
        getSummaryData(studentId, vehicleId);
    }

    /**
     * Linear search that compares only month and year, because the entries and currentCalendar
     * differ in day and time. For example, if currentCalendar is in the second newest month,
     * rbMonthIndex becomes 1.
     */
    private void getMonthIndex() {
        for (int i = 0; i < alMonthName.size(); i++) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(alMonthName.get(i));
            if (currentCalendar.get(Calendar.MONTH) == tempCalendar.get(Calendar.MONTH) &&
                    currentCalendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR)) {
                rbMonthIndex = i;
            }
        }
    }

    /**
     * A tap first updates isSelect and adds a today decorator. Then, when online, it opens the
     * detail screen for that day as a new back-stack entry in fragment_frame.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        String currentDate = DateUtility.getFormatDate("dd-MM-yyyy", Calendar.getInstance().getTime());
        String selectedDate = DateUtility.getFormatDate("dd-MM-yyyy", date.getDate());
        isSelect = currentDate.equals(selectedDate);
        setCurrentDateColor();
        if (isInternetAvailable()) {
            // If the guard below does not pass, this transaction is left uncommitted.
            FragmentTransaction transaction = getMyContext().getSupportFragmentManager().beginTransaction();
            setAnimation(transaction);
            // The flag blocks a second detail fragment from being stacked while one is open. It is
            // set to true here and cleared only through setDateSelected. Nothing opens before a
            // summary of the current mode has come in.
            if (!isDateSelected() && !(mStatus ? alStudentSummary : alVehicleSummary).isEmpty()) {
                setDateSelected(true);
                if (mStatus) {
                    // The detail fragment receives the first summary item of the current mode.
                    transaction.add(R.id.fragment_frame,
                            new AttendanceSummaryDetailFragment(date.getCalendar().getTimeInMillis(),
                                    mStatus, alStudentSummary.get(0), this),
                            getMyContext().getString(R.string.attendance_summary)).
                            addToBackStack(null).commit();
                } else {
                    transaction.add(R.id.fragment_frame,
                            new AttendanceSummaryDetailFragment(date.getCalendar().getTimeInMillis(),
                                    mStatus, alVehicleSummary.get(0), this),
                            getMyContext().getString(R.string.attendance_summary)).
                            addToBackStack(null).commit();
                }
            }
        } else {
            openSettingDialog();
        }
    }

    /**
     * Handles the back arrow and the bus-count panel, the two views given this listener in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_arrow:
                getMyContext().onBackPressed();
                break;
            case R.id.panel_bus_count:
                // the bus list exists only after the summary has been loaded
                if (alBusList != null && alBusList.size() > 0) {
                    dialogBusInfo.show();
                }
                break;
        }
    }

    /**
     * Public accessors for the flag that onDateSelected checks, so code outside this class can
     * read and clear it.
     */
    public boolean isDateSelected() {
        return isDateSelected;
    }

    public void setDateSelected(boolean dateSelected) {
        isDateSelected = dateSelected;
    }

}
