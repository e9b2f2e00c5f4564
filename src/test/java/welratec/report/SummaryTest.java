/*
 * Logs a parent in, opens DashboardActivity's history tab and goes down through the month, one
 * child's or bus's month, and a day's detail. At each step it checks calendar dots, count panels,
 * dialogs and the replay map against values computed from today's date. history, secondRow and
 * today each go one level deeper; top reads whatever fragment is in fragment_frame; and history
 * and restart replace the shared controller and dashboard fields. dots(YearMonth, ...) rebuilds
 * the expected colours from the data's rules, dots(calendar, ...) reads the DotSpan colours the
 * view shows by reflection, and assertMonth polls until the two match. Some tests change the
 * server data before or between screens to cover a missing child, a refused child, buses without
 * card readers, and offline use.
 */
package welratec.report;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.fragment.LiveTrackingFragment;
import welratec.model.StudentSummaryItem;

import static android.os.Looper.getMainLooper;
import static java.time.temporal.ChronoUnit.DAYS;
import static java.time.temporal.ChronoUnit.MONTHS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's history tab as a logged-in parent reaches it, against the stand-in server: the
 * month (SummaryFragment), one child's month (AttendanceSummaryFragment) and a day's detail
 * (AttendanceSummaryDetailFragment). The expected days come from stubs/server/data/school.json,
 * whose dates are offsets from today: term from 120 days ago, holidays 4, 11, 25 and 40 days ago.
 */
@Config(qualifiers = "h800dp")
public class SummaryTest extends AppHarness {

    /**
     * TODAY is read once when the class loads, so every expected day in a run is counted from the
     * same date.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    @Test
    public void aSummaryWithBusesGoesThroughSerialization() throws Exception {
        // The test passes as long as writeObject does not throw NotSerializableException, so the
        // nested BusInfo must be serializable as well.
        StudentSummaryItem item = new StudentSummaryItem();
        item.setBusInfos(new ArrayList<>(Arrays.asList(new StudentSummaryItem.BusInfo("GJ01AB1234", 0, 0, false))));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);
    }

    @Test
    public void monthOfOneChild() throws Exception {
        SummaryFragment month = history("102", "9123456780", "rohan@102");
        assertEquals("Kabir Mehta", month.tvTitle.getText().toString());
        YearMonth now = YearMonth.from(TODAY);
        // For this child the data gives a single absence, three days ago.
        assertMonth(month.calendarView, month.panelSingleCard, now, "Present", "Absent", 3);
        assertFalse(month.calendarView.canGoForward());
        month.panelBusCount.performClick();
        // The bus dialog's From date is the term start, 120 days ago, formatted in English as
        // dd-MMM-yyyy.
        assertTrue(dialog().contains("[GJ01CD5678] [From:] [ " + TODAY.minusDays(120).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        month.calendarView.goToPrevious();
        // The same rule is reused for the previous month. If three days ago falls in the current
        // month, that month gets no absent dot.
        assertMonth(month.calendarView, month.panelSingleCard, now.minusMonths(1), "Present", "Absent", 3);

        month.imgCalendar.performClick();
        dialog();
        RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.rv_change_month);
        YearMonth first = YearMonth.from(TODAY.minusDays(120));
        // The month list covers the term's first month through the current month, inclusive. For a
        // term that starts four months back this gives 4 + 1 = 5 entries.
        assertEquals(MONTHS.between(first, now) + 1, months.getAdapter().getItemCount());
        // The last entry leads to the term's first month, as the assertion below confirms, so the
        // list runs from newest to oldest.
        months.findViewHolderForAdapterPosition(months.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        assertMonth(month.calendarView, month.panelSingleCard, first, "Present", "Absent", 3);
        // The term's first month is the lower bound, so the calendar cannot go back any further.
        assertFalse(month.calendarView.canGoBack());
    }

    @Test
    public void monthOfOneOfSeveralChildren() throws Exception {
        SummaryFragment list = history("101", "9876543210", "nisha@101");
        list.calendarView.goToPrevious();
        YearMonth month = YearMonth.from(TODAY).minusMonths(1);
        // Aarav was absent 2, 9 and 16 days ago. His row shows his name followed by the same
        // counts panel text.
        String aarav = " [Aarav Shah]" + counts(dots(month, 2, 9, 16), "Present", "Absent");
        waitUntil("the list of " + month, () -> list.rvList.getChildCount() > 0 && aarav.equals(texts(list.rvList.getChildAt(0))));
        assertEquals(2, list.rvList.getAdapter().getItemCount());
        // With several children the bus count panel is hidden on the combined month.
        assertFalse(list.panelBusCount.isShown());

        AttendanceSummaryFragment child = secondRow(list);
        // A child's own month uses the labels Visited and Missed, and its data marks an absence
        // five days ago.
        assertMonth(child.calendarView, child.panelSingleCard, month, "Visited", "Missed", 5);
        assertEquals("Diya Shah", child.tvTitle.getText().toString());
        child.panelBusCount.performClick();
        assertTrue(dialog().startsWith(" [Buses] [GJ01CD5678] [From:]"));
        // Diya's dialog lists only her own bus, not her sibling's.
        assertFalse(dialog().contains("GJ01AB1234"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        child.calendarView.goToNext();
        assertMonth(child.calendarView, child.panelSingleCard, month.plusMonths(1), "Visited", "Missed", 5);
        assertFalse(child.calendarView.canGoForward());

        child.imgBackArrow.performClick();
        // The back press pops the stack through the main looper, so the looper is idled before
        // top() is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(list, top());
    }

    @Test
    public void dayOfOneChild() throws Exception {
        SummaryFragment month = history("102", "9123456780", "rohan@102");
        AttendanceSummaryDetailFragment detail = today(month.calendarView);
        // The title and the date share one parent view. The date uses the default locale, like the
        // app.
        assertEquals(" [Kabir Mehta] [" + new SimpleDateFormat("dd MMMM", Locale.getDefault()).format(new Date()) + "]",
                texts((View) detail.tvTitle.getParent()));
        // The drop trip is replayed: from the school past Kabir's point to the depot.
        GoogleMap map = replay();
        assertEquals(8, map.getPolylines().size());
        // The markers are ordered Start, End, then the stops. Start at 23.037 and End at 23.012
        // show the drop trip running from the school to the depot.
        assertEquals("[Start 23.037, End 23.012, Authorized Stop 23.029, Your Point 23.024, Authorized Stop 23.01]", markers(map));

        detail.rbTimeline.performClick();
        waitUntil("the timeline", () -> ((RecyclerView) dashboard.findViewById(R.id.rv_timeline)).getAdapter().getItemCount() > 0);
        // The day's timeline holds seven events for this child.
        assertEquals(7, ((RecyclerView) dashboard.findViewById(R.id.rv_timeline)).getAdapter().getItemCount());
        detail.rbGallery.performClick();
        waitUntil("the gallery", () -> texts(dashboard.findViewById(R.id.fragment_main)).contains("[02:02 PM]"));

        detail.imgBackArrow.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(month, top());
        // Going back must leave today still enabled, and tapping it must open the detail again.
        today(month.calendarView);
    }

    @Test
    public void replayOfTheDaysTrips() throws Exception {
        today(history("102", "9123456780", "rohan@102").calendarView);
        GoogleMap map = replay();
        LiveTrackingFragment live = (LiveTrackingFragment) dashboard.getSupportFragmentManager().findFragmentByTag("from_attendance");
        // Marker 0 is Start. Its tooltip has a departure time but no arrival, and carries the
        // delayed-data note.
        assertEquals(" [Riverside Public School, Vastrapur\n(Data delayed, updated later)] [Arrival: ] [--] [Departure: ] [01:40 PM] [▼]",
                tap(map, 0));
        assertEquals(" [Bus depot, Paldi\n(Data delayed, updated later)] [Arrival: ] [02:30 PM] [Departure: ] [--] [▼]", tap(map, 1));
        assertTrue(tap(map, 3).startsWith(" [Your Point\n(Data delayed, updated later)] [Arrival: ] [02:05 PM]"));
        // The camera ends on the last tapped marker, Your Point at 23.024.
        assertEquals(23.024, map.getCameraPosition().target.latitude, 1e-9);

        live.getView().findViewById(R.id.btn_pickup).performClick();
        shadowOf(getMainLooper()).idle();
        // The pickup trip reverses the order, so Start is now the depot at 23.012.
        assertEquals("[Start 23.012, End 23.037, Authorized Stop 23.01, Your Point 23.024, Authorized Stop 23.029]", markers(map));
        assertEquals(" [Bus depot, Paldi\n(Data delayed, updated later)] [Arrival: ] [--] [Departure: ] [07:10 AM] [▼]", tap(map, 0));
        Marker start = map.getMarkers().get(0);
        live.getView().findViewById(R.id.fab_reset).performClick();
        shadowOf(getMainLooper()).idle();
        // Reset must close the open tooltip of the Start marker kept above.
        assertFalse(start.isInfoWindowShown());
        // Reset fits the route. Its bounds run from 23.01 to 23.037, so the centre is (23.01 +
        // 23.037) / 2 = 23.0235.
        assertEquals(23.0235, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(23.01, map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude, 1e-9);

        live.getView().findViewById(R.id.btn_drop).performClick();
        assertEquals("[Start 23.037, End 23.012, Authorized Stop 23.029, Your Point 23.024, Authorized Stop 23.01]", markers(map));
    }

    @Test
    public void dayOfAChildWithoutPointHasNoTrip() throws Exception {
        AttendanceSummaryFragment child = secondRow(history("101", "9876543210", "nisha@101"));
        AttendanceSummaryDetailFragment detail = today(child.calendarView);
        // A child without a pickup point gets the no-trip panel, and the map frame stays
        // invisible.
        waitUntil("the answer", () -> detail.panelNoTrip.getVisibility() == View.VISIBLE);
        assertEquals("No trip found", detail.tvNoData.getText().toString());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.frameLayout2).getVisibility());
        detail.imgBackArrow.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(child, top());
        today(child.calendarView);
    }

    /** A school without card readers: the history tab lists the parent's buses, and a row opens a bus. */
    @Test
    public void monthAndDayOfABus() throws Exception {
        // Setting rfid to false makes the history tab list the parent's buses instead of the
        // children.
        server.data().getAsJsonObject("school").addProperty("rfid", false);
        SummaryFragment list = history("101", "9876543210", "nisha@101");
        YearMonth now = YearMonth.from(TODAY);
        // The second bus was not visited 8 days ago, and the first bus 6 days ago.
        Map<Integer, Integer> expected = dots(now, 8);
        String first = " [GJ01AB1234]" + counts(dots(now, 6), "Visited", "Not Visited");
        waitUntil("the buses", () -> list.rvList.getChildCount() == 2 && first.equals(texts(list.rvList.getChildAt(0))));
        assertEquals(" [GJ01CD5678]" + counts(expected, "Visited", "Not Visited"), texts(list.rvList.getChildAt(1)));
        list.panelBusCount.performClick();
        // With buses, tapping the bus count panel leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AttendanceSummaryFragment bus = secondRow(list);
        waitUntil("the bus's days", () -> expected.equals(dots(bus.calendarView, now)));
        assertEquals(counts(expected, "Visited", "Not Visited"), texts(bus.panelSingleCard));
        assertEquals("GJ01CD5678", bus.tvTitle.getText().toString());
        assertEquals("GJ01CD5678", today(bus.calendarView).tvTitle.getText().toString());
        // A bus has no Your Point, so every middle marker is an Authorized Stop.
        assertEquals("[Start 23.037, End 23.012, Authorized Stop 23.029, Authorized Stop 23.024, Authorized Stop 23.01]", markers(replay()));
    }

    /** A parent whose child the server does not list yet: the month says so, and a tapped day opens nothing. */
    @Test
    public void monthWithoutChildren() throws Exception {
        // Removing entry 2 takes away parent 102's child from the server's student list.
        server.data().getAsJsonArray("students").remove(2);
        SummaryFragment month = history("102", "9123456780", "rohan@102");
        assertEquals(View.VISIBLE, month.tvNoData.getVisibility());
        // With no children, tapping a day must not push a detail fragment, so the month stays on
        // top.
        todayView(month.calendarView).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(month, top());
    }

    /** A child the server no longer gives: the child's month opens empty, and a tapped day opens nothing. */
    @Test
    public void dayOfAChildTheServerRefuses() throws Exception {
        SummaryFragment list = history("101", "9876543210", "nisha@101");
        waitUntil("the list", () -> list.rvList.getChildCount() > 0);
        // The child is removed only after the list has loaded. The tap then asks about a student
        // the server no longer has, and the server answers with the refusal message.
        server.data().getAsJsonArray("students").remove(0);
        list.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.panel_main).performClick();
        waitUntil("the refusal", () -> "Unknown student or vehicle of this parent".equals(ShadowToast.getTextOfLatestToast()));
        AttendanceSummaryFragment child = (AttendanceSummaryFragment) top();
        todayView(child.calendarView).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(child, top());
    }

    /** The system ends the app in the background while a child's month, then a day, is open; each comes back. */
    @Test
    public void childMonthAndDayAfterTheProcessIsEnded() throws Exception {
        secondRow(history("101", "9876543210", "nisha@101"));
        // After the restart, top() is the restored child month, and its title fills in once its
        // data reloads.
        AttendanceSummaryFragment child = (AttendanceSummaryFragment) restart();
        waitUntil("the child's month", () -> "Diya Shah".equals(child.tvTitle.getText().toString()));
        today(child.calendarView);
        // The second restart happens while the day detail is open, and it must come back showing
        // the no-trip answer.
        AttendanceSummaryDetailFragment detail = (AttendanceSummaryDetailFragment) restart();
        waitUntil("the answer", () -> detail.panelNoTrip.getVisibility() == View.VISIBLE);
        assertEquals("No trip found", detail.tvNoData.getText().toString());
    }

    /** Saves the screen, ends it and builds it again from what it saved, as after the process is ended. */
    private Fragment restart() {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // buildActivity is given no intent here. setup(saved) runs the create, start and restore
        // steps with the saved bundle.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup(saved);
        dashboard = controller.get();
        shadowOf(getMainLooper()).idle();
        return top();
    }

    @Test
    public void offlineAsksForTheNetwork() throws Exception {
        SummaryFragment month = history("102", "9123456780", "rohan@102");
        // Networks are cleared only after the month has loaded, so just the later actions run
        // offline.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        todayView(month.calendarView).performClick();
        assertNetworkDialog();
        assertEquals(month, top());
        month.calendarView.goToPrevious();
        // Changing the month offline must ask for the network as well.
        assertNetworkDialog();
    }

    private void assertNetworkDialog() {
        // The dialog is posted to the main looper, so the looper is idled before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog().contains("[Network Connection]"));
        // Dismissing it means the next check fails unless a new dialog is shown, since
        // getLatestDialog would otherwise return this one still showing.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Logs the parent in as OtpActivity stores it and opens the history tab once its month is in. */
    private SummaryFragment history(String parentId, String mobile, String password) throws Exception {
        session().createLoginSession(mobile, password, true, true, parentId, "", "");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        dashboard.findViewById(R.id.action_history).performClick();
        // A non-null minimum date on the calendar shows that the month's data has arrived, not
        // just that the fragment exists.
        waitUntil("the history tab", () -> top() instanceof SummaryFragment
                && ((SummaryFragment) top()).calendarView.getMinimumDate() != null);
        return (SummaryFragment) top();
    }

    private Fragment top() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** Opens the second row of the list of children or buses. */
    private AttendanceSummaryFragment secondRow(SummaryFragment list) throws Exception {
        waitUntil("the list", () -> list.rvList.getChildCount() > 0);
        // The second row may be off screen, so it is scrolled into view and laid out before its
        // holder is looked up.
        list.rvList.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        list.rvList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.panel_main).performClick();
        waitUntil("the child's month", () -> top() instanceof AttendanceSummaryFragment
                && ((AttendanceSummaryFragment) top()).tvTitle.length() > 0);
        return (AttendanceSummaryFragment) top();
    }

    private static View todayView(MaterialCalendarView calendar) throws Exception {
        for (View view : views(calendar)) {
            // The calendar also holds hidden day views outside the month, so only visible
            // CheckedTextViews are matched. The method returns null if today is not on screen.
            if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE && TODAY.equals(date(view))) return view;
        }
        return null;
    }

    /** Taps today in the calendar and waits for the day's detail. */
    private AttendanceSummaryDetailFragment today(MaterialCalendarView calendar) throws Exception {
        View day = todayView(calendar);
        // Today must be enabled, or the tap would do nothing and the wait below would time out.
        assertTrue(day.isEnabled());
        day.performClick();
        waitUntil("the day's detail", () -> top() instanceof AttendanceSummaryDetailFragment);
        return (AttendanceSummaryDetailFragment) top();
    }

    /** The map of the day's replay once it is drawn. */
    private GoogleMap replay() throws Exception {
        Fragment live = dashboard.getSupportFragmentManager().findFragmentByTag("from_attendance");
        // The map field is null until the map is ready, and the replay is drawn only once a
        // polyline exists.
        waitUntil("the replay", () -> field(live, "mMap") != null && !((GoogleMap) field(live, "mMap")).getPolylines().isEmpty());
        return (GoogleMap) field(live, "mMap");
    }

    private static String markers(GoogleMap map) {
        List<String> out = new ArrayList<>();
        for (Marker marker : map.getMarkers()) out.add(marker.getTitle() + " " + marker.getPosition().latitude);
        return out.toString();
    }

    /** Taps the map's marker at that index and gives the tooltip it shows. */
    private static String tap(GoogleMap map, int index) throws Exception {
        Marker marker = map.getMarkers().get(index);
        ((GoogleMap.OnMarkerClickListener) field(map, "onMarkerClickListener")).onMarkerClick(marker);
        assertTrue(marker.isInfoWindowShown());
        // The tooltip view comes from the map's info window adapter, built for this marker.
        return texts(((GoogleMap.InfoWindowAdapter) field(map, "infoWindowAdapter")).getInfoWindow(marker));
    }

    /** The texts of the dialog last shown. */
    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The looper is idled so the dialog's content is laid out before its texts are read.
        shadowOf(getMainLooper()).idle();
        return texts(dialog.getWindow().getDecorView());
    }

    /** Waits until the calendar dots the month as the data gives it, and checks the counts. */
    private void assertMonth(MaterialCalendarView calendar, View counts, YearMonth month, String present,
                             String absent, int absentDaysAgo) throws Exception {
        Map<Integer, Integer> expected = dots(month, absentDaysAgo);
        // The calendar's dots are read again on each poll, because the month's data arrives
        // asynchronously.
        waitUntil(month + " dotted", () -> expected.equals(dots(calendar, month)));
        assertEquals(counts(expected, present, absent), texts(counts));
    }

    /** Day of month to dot colour, as the data gives the month up to today within the term. */
    private static Map<Integer, Integer> dots(YearMonth month, int... absentDaysAgo) {
        Map<Integer, Integer> dots = new TreeMap<>();
        // The loop stops at the month's end or at today, whichever comes first, so future days get
        // no dot.
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(TODAY); day = day.plusDays(1)) {
            long ago = DAYS.between(day, TODAY);
            // Days more than 120 days ago fall before the term and get no dot.
            if (ago > 120) continue;
            // A holiday takes precedence over an absence. Four days ago is a holiday; three days
            // ago with absentDaysAgo 3 is absent; five days ago with absentDaysAgo 3 is present.
            int color = Arrays.asList(4L, 11L, 25L, 40L).contains(ago) ? R.color.color_holiday
                    : Arrays.stream(absentDaysAgo).anyMatch(a -> a == ago) ? R.color.color_absent : R.color.color_present;
            // The colour is resolved to an int so it can be compared with the colour stored in the
            // calendar's DotSpan.
            dots.put(day.getDayOfMonth(), ContextCompat.getColor(RuntimeEnvironment.getApplication(), color));
        }
        return dots;
    }

    private static String counts(Map<Integer, Integer> dots, String present, String absent) {
        int[] n = new int[3];
        int[] colors = {R.color.color_present, R.color.color_absent, R.color.color_holiday};
        for (int color : dots.values()) {
            // Each dot is counted under the colour it matches. For example, 20 present, 1 absent
            // and 2 holidays give " [20] [Present] [1] [Absent] [2] [Holiday]".
            for (int i = 0; i < 3; i++) if (color == ContextCompat.getColor(RuntimeEnvironment.getApplication(), colors[i])) n[i]++;
        }
        return " [" + n[0] + "] [" + present + "] [" + n[1] + "] [" + absent + "] [" + n[2] + "] [Holiday]";
    }

    /** The dots the calendar shows on the days of the month. */
    private static Map<Integer, Integer> dots(MaterialCalendarView calendar, YearMonth month) throws Exception {
        Map<Integer, Integer> dots = new TreeMap<>();
        for (View view : views(calendar)) {
            if (!(view instanceof CheckedTextView) || view.getVisibility() != View.VISIBLE) continue;
            LocalDate day = date(view);
            CharSequence text = ((CheckedTextView) view).getText();
            // Days from a neighbouring month and days whose text carries no spans are skipped.
            if (!YearMonth.from(day).equals(month) || !(text instanceof Spanned)) continue;
            for (DotSpan dot : ((Spanned) text).getSpans(0, text.length(), DotSpan.class)) {
                // The colour is read from DotSpan's private field. If a day has several spans, the
                // last one read sets its entry.
                dots.put(day.getDayOfMonth(), (Integer) field(dot, "color"));
            }
        }
        return dots;
    }

    /** The date of one of the calendar's day views. */
    private static LocalDate date(View dayView) throws Exception {
        Method getDate = dayView.getClass().getMethod("getDate");
        getDate.setAccessible(true);
        CalendarDay day = (CalendarDay) getDate.invoke(dayView);
        // CalendarDay's month starts at 0, so 1 is added. Month 0 becomes January.
        return LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay());
    }

    /**
     * Collects the view and all its descendants, depth first, with the root included.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field inherited from a parent
        // class throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
