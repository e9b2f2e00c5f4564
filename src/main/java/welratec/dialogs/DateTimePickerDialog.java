/*
 * Dialog that shows a MaterialCalendarView and reports a tapped day through
 * DateTimePickerClickIntegration.onApplyClick, then closes. A touch outside the window reports
 * onCancelClick and closes as well. Both constructors inflate the layout and call init, which
 * limits choices to today or earlier, selects today and marks today's cell with a colour that
 * depends on whether today was the last day picked. setClickIntegration must be called before the
 * user can pick or touch outside, because both handlers call the listener directly. setStartTerm
 * and setEndTerm then narrow the allowed range.
 */
package welratec.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Calendar;

import welratec.btrackparent.R;
import welratec.extra.DateUtility;

public class DateTimePickerDialog extends AppCompatDialog implements OnDateSelectedListener {

    /**
     * Set only through setClickIntegration; used without a null check in onDateSelected and
     * onTouchEvent.
     */
    private DateTimePickerClickIntegration clickIntegration;
    /**
     * Starts as today at midnight and serves as the maximum date; onDateSelected then reuses this
     * same instance for the picked day.
     */
    private Calendar calFromDate;
    private MaterialCalendarView calendarView;
    /**
     * True when the last selected day is today, and it picks the colour used for today's cell.
     */
    private boolean isSelect = true;

    public DateTimePickerDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time_picker, null);
        setContentView(view);
        init(view);
    }

    public DateTimePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time_picker, null);
        setContentView(view);
        init(view);
    }


    private void init(View view) {

        calendarView = view.findViewById(R.id.calendar_view);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                return DateUtility.getFormattedMonthName(day.getCalendar());
            }
        });

        calFromDate = Calendar.getInstance();
        // HOUR and HOUR_OF_DAY are both zeroed but milliseconds are not, so 15:42:10.123 becomes
        // 00:00:00.123.
        calFromDate.set(Calendar.HOUR, 0);
        calFromDate.set(Calendar.MINUTE, 0);
        calFromDate.set(Calendar.SECOND, 0);
        calFromDate.set(Calendar.HOUR_OF_DAY, 0);

        // Today is the upper bound, so later days cannot be picked.
        calendarView.state().edit().setMaximumDate(calFromDate).commit();
        setCancelable(true);
        calendarView.setOnDateChangedListener(this);
        calendarView.setSelectedDate(calFromDate.getTime());
        // Opens the calendar on today's month with today selected.
        calendarView.setCurrentDate(calFromDate.getTime());
        setCurrentDateColor();
        Window window = getWindow();
        // Let touches outside the dialog through and report them as ACTION_OUTSIDE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    private void setCurrentDateColor()
    {
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Days are compared as dd-MM-yyyy strings, so time of day is ignored, and the
                // current day is read on every call.
                String createdDate = DateUtility.getFormatDate("dd-MM-yyyy", Calendar.getInstance().getTime());
                String checkDate = DateUtility.getFormatDate("dd-MM-yyyy", day.getDate());
                return createdDate.equals(checkDate);
            }

            @Override
            public void decorate(DayViewFacade view) {
                // colorPrimary when another day was picked, colorPrimaryDark when today was picked
                // or nothing has been picked yet.
                if (!isSelect) {
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                } else {
                    view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)));
                }
            }
        });
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Calendar calTodayDate = Calendar.getInstance();
        String todayDate = DateUtility.getFormatDate("dd-MM-yyyy", calTodayDate.getTime());
        String checkDate = DateUtility.getFormatDate("dd-MM-yyyy", date.getDate());
        // Records whether the tapped day is today and adds a decorator that reads the updated
        // flag.
        isSelect = todayDate.equals(checkDate);
        setCurrentDateColor();

        // The whole time is replaced by the tapped day, so the midnight set in init no longer
        // applies to this instance.
        calFromDate.setTime(date.getDate());
        clickIntegration.onApplyClick(calFromDate);
        dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Outside touches reach this method only because init set FLAG_WATCH_OUTSIDE_TOUCH; every
        // event returns false.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            clickIntegration.onCancelClick();
            dismiss();
        }
        return false;
    }

    public interface DateTimePickerClickIntegration {
        void onApplyClick(Calendar calendar);

        void onCancelClick();
    }

    /**
     * Stores the callback only.
     */
    public void setClickIntegration(DateTimePickerClickIntegration dateTimePickerClick, int color) {
        clickIntegration = dateTimePickerClick;
    }

    /**
     * time is in epoch milliseconds and becomes the earliest selectable day.
     */
    public void setStartTerm(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendarView.state().edit().setMinimumDate(calendar).commit();
    }

    public void setEndTerm(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // A future end is clamped to the current moment, so an end one day ahead still leaves
        // today as the last selectable day.
        if (calendar.compareTo(Calendar.getInstance()) > 0) {
            calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        }
        calendarView.state().edit().setMaximumDate(calendar).commit();
    }
}
