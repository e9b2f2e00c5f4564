/*
 * Exercises the alerts tab of a logged-in parent. openAlerts switches the dashboard to
 * NotificationFragment, search sets the SearchView query and waits for the list, and pickDay opens
 * the date picker and taps a day cell found by walking the calendar's view tree. rows flattens the
 * list with the harness's texts, so the assertions match by substring. The tests cover today's
 * alerts, filtering by category or child name, the picker's allowed range, a day with no alerts,
 * and the empty text and toast after the server stops.
 */
package welratec.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.concurrent.Callable;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.dialogs.DateTimePickerDialog;
import welratec.extra.DateUtility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alerts tab of a logged-in parent's dashboard against the stand-in server (parent 101: two
 * alerts on each school day, none on the holiday four days ago).
 */
public class NotificationFragmentTest extends AppHarness {

    /**
     * Both fields are set by openAlerts, and every helper reads alerts, so each test calls
     * openAlerts first.
     */
    private DashboardActivity dashboard;
    private NotificationFragment alerts;

    /** A parent as the OTP step leaves the session, on the dashboard's alerts tab. */
    private void openAlerts() throws Exception {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.action_notification).performClick();
        waitUntil("alerts tab", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof NotificationFragment);
        alerts = (NotificationFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private String rows() {
        return texts(alerts.notificationRecyclerView);
    }

    private static Calendar daysAgo(int days) {
        // Calendar.add rolls across month and year ends, so a few days back from early in a month
        // lands in the previous month; the time of day is kept from now.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Taps a day in the picker's calendar, as a finger on that day would. */
    private static boolean tapDay(View view, CalendarDay day) throws Exception {
        // Cells are matched by simple class name because the type belongs to the calendar library;
        // only enabled cells are tried, so days outside the allowed range are never tapped.
        if (view.getClass().getSimpleName().equals("DayView") && view.isEnabled()) {
            // getDate is called reflectively and made accessible, so the call works however the
            // library declares it.
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            // Returns performClick's result, which is true when a click listener handled the tap.
            if (day.equals(date.invoke(view))) return view.performClick();
        }
        // Depth-first search that stops at the first matching cell; false means no enabled cell
        // for that day was found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), day)) return true;
            }
        }
        return false;
    }

    private void pickDay(Calendar day) throws Exception {
        alerts.calIcon.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker must be the newest dialog, so any earlier dialog has to be dismissed before
        // this is called.
        assertTrue(picker instanceof DateTimePickerDialog && picker.isShowing());
        MaterialCalendarView calendar = picker.findViewById(R.id.calendar_view);
        // Paging the calendar to the day's month and then idling the looper lays out that month's
        // cells, so tapDay can find them.
        calendar.setCurrentDate(day);
        shadowOf(getMainLooper()).idle();
        assertTrue(tapDay(calendar, CalendarDay.from(day)));
    }

    @Test
    public void listsSearchesAndPicksTheDayOfAlerts() throws Exception {
        openAlerts();
        waitUntil("today's alerts", () -> rows().contains("Overspeed, Diya Shah"));
        assertTrue(rows().contains("Late, Aarav Shah"));
        // Before any pick, the header shows today's date in words.
        assertEquals(DateUtility.getFullDateInWords(Calendar.getInstance()), alerts.toDate.getText().toString());

        // The lower-case query still finds the child, so the search ignores case; waiting for the
        // other child to disappear shows the filter has run.
        search("diya", () -> !rows().contains("Aarav"));
        assertTrue(rows().contains("Overspeed, Diya Shah"));
        search("", () -> rows().contains("Aarav"));

        // The picker opens on the term the server sent: from 120 days ago up to today.
        alerts.calIcon.performClick();
        MaterialCalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        // The picker's range runs from 120 days ago to today, both set as whole days.
        assertEquals(CalendarDay.from(daysAgo(120)), calendar.getMinimumDate());
        assertEquals(CalendarDay.from(Calendar.getInstance()), calendar.getMaximumDate());
        // Dismissing and idling here make sure pickDay's getLatestDialog finds the picker it
        // opens, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();

        pickDay(daysAgo(4));
        // The day with no alerts shows the empty text and an adapter with no items, and the header
        // moves to that day.
        waitUntil("the holiday's empty text", () -> alerts.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, alerts.notificationRecyclerView.getAdapter().getItemCount());
        assertEquals(DateUtility.getFullDateInWords(daysAgo(4)), alerts.toDate.getText().toString());
    }

    @Test
    public void searchesCategoryOrNameOfTheDayShownAndALostServerLeavesTheEmptyText() throws Exception {
        openAlerts();
        waitUntil("today's alerts", () -> rows().contains("Overspeed, Diya Shah"));
        // The upper-case query matches the "Late" category, so categories are searched without
        // regard to case as well.
        search("LATE", () -> !rows().contains("Diya"));
        assertTrue(rows().contains("Late, Aarav Shah"));
        // A query that matches nothing shows the empty text, and clearing it hides the text again,
        // so the empty text follows the filtered list.
        search("bus", () -> alerts.noData.getVisibility() == View.VISIBLE);
        search("", () -> rows().contains("Diya"));
        assertEquals(View.GONE, alerts.noData.getVisibility());

        // Another day's alerts replace the shown day's, also in what the search looks through.
        pickDay(daysAgo(1));
        // The previous day has two alerts; filtering it by "late" leaves one, so the search works
        // on the newly loaded day.
        waitUntil("yesterday's alerts", () -> alerts.notificationRecyclerView.getAdapter().getItemCount() == 2);
        search("late", () -> !rows().contains("Diya"));
        assertEquals(1, alerts.notificationRecyclerView.getAdapter().getItemCount());

        // With the server stopped, the next pick empties the list instead of keeping the previous
        // day's rows, and shows the connection toast.
        server.stop();
        pickDay(daysAgo(2));
        waitUntil("the empty text", () -> alerts.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, alerts.notificationRecyclerView.getAdapter().getItemCount());
        assertEquals(dashboard.getString(R.string.failed_to_connect), ShadowToast.getTextOfLatestToast());
    }

    /** Types the query into the search box and waits until the list shows its result. */
    private void search(String query, Callable<Boolean> shown) throws Exception {
        // Passing false does not submit the query, so the list is filtered through the text-change
        // path only.
        alerts.searchView.setQuery(query, false);
        waitUntil("search for " + query, shown);
    }
}
