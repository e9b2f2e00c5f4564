/*
 * Runs the dashboard against the test server for parent 101, who has two children, or 102, who has
 * one, and checks the child list, its polling and the trip detail with its three tabs. Static
 * helpers store the base URL and login before building the activity. moveBus posts positions to
 * the server's mobileservice endpoint so the next poll reports a new trip state. Tests advance
 * ticks by 30 seconds to fire a poll and then wait for the network reply. The static timer
 * disposables of DashboardFragment, LiveTrackingFragment and TimelineFragment show that each timer
 * stops when its screen goes away.
 */
package welratec.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.global.SessionHelper;
import welratec.remote.MyRetrofit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's dashboard and a child's trip detail, for a logged-in parent. */
public class DashboardFragmentTest extends AppHarness {

    /** What the OTP step leaves stored for parent 101 (two children) or 102 (one), then the dashboard. */
    static DashboardActivity open(SessionHelper session, String baseUrl, String parent) {
        return start(session, baseUrl, parent).get();
    }

    /**
     * Returns the controller so tests can pause, resume, recreate or save the activity. The id 101
     * gives the two-child parent, and any other value gives parent 102.
     */
    static ActivityController<DashboardActivity> start(SessionHelper session, String baseUrl, String parent) {
        session.setBaseUrl(baseUrl);
        if (parent.equals("101")) session.createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        else session.createLoginSession("9123456780", "rohan@102", true, true, "102", "Rohan Mehta", "0");
        return Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup();
    }

    /** Moves bus 11 (Aarav's) on both of today's trips, as the bus itself would: to the path point after the one given. */
    static void moveBus(String baseUrl, String pickupAt, String dropAt) throws Exception {
        // Both of today's trips for the same bus are moved, so the child's row shows the new state
        // whichever trip is current. Each body is form-style text posted to mobileservice.
        for (String trip : new String[]{"method=getSchoolLiveTrackingPosition&ImeiNo=358240051111110&TripType=pickup&ActualTripId=501&CurrentLatLong=" + pickupAt,
                "method=getSchoolLiveTrackingPosition&ImeiNo=358240051111110&TripType=drop&ActualTripId=502&CurrentLatLong=" + dropAt}) {
            HttpURLConnection http = (HttpURLConnection) new URL(baseUrl + "mobileservice").openConnection();
            http.setDoOutput(true);
            // Closing the body stream before asking for the response code completes the request.
            // Any reply other than 200 fails the test at once rather than leaving the next poll to
            // show stale data.
            try (OutputStream out = http.getOutputStream()) {
                out.write(trip.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, http.getResponseCode());
            http.disconnect();
        }
    }

    /** The dashboard list once the first status poll has filled it. */
    RecyclerView children(DashboardActivity dashboard, int count) throws Exception {
        RecyclerView list = dashboard.findViewById(R.id.rv_student_list);
        // Counts the rows laid out, so it waits until the poll's reply has been bound, not just
        // until the adapter exists.
        waitUntil("the children", () -> list.getChildCount() == count);
        return list;
    }

    static Fragment in(DashboardActivity dashboard, int container) {
        // Idles the main looper first so any pending fragment transaction has run before the
        // container is read.
        shadowOf(getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void listsEachChildsBusAndTripAndPollsAgain() throws Exception {
        ActivityController<DashboardActivity> app = start(session(), server.baseUrl(), "101");
        DashboardActivity dashboard = app.get();
        RecyclerView list = children(dashboard, 2);
        String aarav = texts(list.getChildAt(0));
        // The first child's status may be waiting at the stop or on the bus, depending on the
        // state of the server's trip, so both are accepted.
        assertTrue(aarav, aarav.matches(" \\[Aarav Shah - (Waiting at Navrangpura|On the bus)] \\[Near .*]"));
        assertTrue(texts(list.getChildAt(1)).matches(" \\[Diya Shah - No point allocated] \\[Near .*]"));
        // The separator goes under every row but the last.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.line).getVisibility());

        // Sent to the background and opened again, the dashboard polls with one timer.
        Disposable first = DashboardFragment.timerDisposable;
        app.pause().resume();
        assertTrue(first.isDisposed());

        moveBus(server.baseUrl(), "23.0370,72.5290", "23.0300,72.5700");  // to the end of either trip
        // Advancing ticks by 30 seconds fires the next poll. Its reply comes over the network,
        // hence the wait for the row text.
        ticks.advanceTimeBy(30, TimeUnit.SECONDS);
        waitUntil("the next poll", () -> texts(list.getChildAt(0)).endsWith("trip over]"));
        // A child whose trip is over opens nothing, and the polling goes on.
        list.getChildAt(0).findViewById(R.id.panel_main).performClick();
        assertTrue(in(dashboard, R.id.fragment_frame) instanceof DashboardFragment);
        assertFalse(DashboardFragment.timerDisposable.isDisposed());

        // Aarav's row recycled for Diya loads her picture instead of keeping his.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(list.getChildAt(0));
        ImageView picture = recycled.itemView.findViewById(R.id.img_profile);
        Drawable aaravs = picture.getDrawable();
        list.getAdapter().bindViewHolder(recycled, 1);
        assertNotSame(aaravs, picture.getDrawable());
    }

    @Test
    public void pollThatFailsAfterTheScreenTurnedShowsTheError() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of the default handler, and the
        // test passes only if none arrive.
        RxJavaPlugins.setErrorHandler(crashes::add);  // on a phone these end the app
        ActivityController<DashboardActivity> app = start(session(), server.baseUrl(), "101");
        children(app.get(), 2);
        // A server that takes the next poll and gives no reply until it goes away.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            session().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The shared Retrofit instance is cleared so that the next poll uses the silent
            // server's address.
            MyRetrofit.retrofit = null;
            ticks.advanceTimeBy(30, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            // The screen turns while the poll hangs, so the failure reaches a fragment whose
            // screen was replaced. That failure must become a toast, not an undelivered error.
            app.recreate();
        }
        // That poll, the turned screen's first poll and its login check each fail.
        waitUntil("the failures", () -> ShadowToast.shownToastCount() == 3);
        // The list is the assertion message, so any captured errors are printed.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void oneChildOnARunningTripOpensThatChildAtOnce() throws Exception {
        DashboardActivity dashboard = open(session(), server.baseUrl(), "102");
        // With one child on a running trip, the dashboard opens the detail by itself, so the test
        // waits rather than clicking.
        waitUntil("the detail", () -> in(dashboard, R.id.fragment_frame) instanceof DashboardDetailFragment);
        assertTrue(texts(dashboard.findViewById(R.id.tv_title)).startsWith(" [Kabir Mehta - "));
        // The back arrow is hidden here, unlike the detail opened from the two-child list, where
        // it is visible.
        assertEquals(View.GONE, dashboard.findViewById(R.id.img_back_arrow).getVisibility());
    }

    @Test
    public void childWithoutAPointOpensTheProfileAtThatChild() throws Exception {
        DashboardActivity dashboard = open(session(), server.baseUrl(), "101");
        children(dashboard, 2).getChildAt(1).findViewById(R.id.panel_main).performClick();
        // The bottom bar switches to profile at once on the click, while the profile fragment
        // itself appears later and is waited for.
        assertEquals(R.id.action_profile, dashboard.bottomView.getSelectedItemId());
        waitUntil("Diya's profile", () -> in(dashboard, R.id.fragment_frame) instanceof ChildrenDetailFragment);
        assertTrue(texts(in(dashboard, R.id.fragment_frame).getView()).contains("[Diya Shah]"));
    }

    @Test
    public void tripDetailShowsTheChildsStatusAndThreeTabs() throws Exception {
        DashboardActivity dashboard = open(session(), server.baseUrl(), "101");
        View aarav = children(dashboard, 2).getChildAt(0);
        // Taken before the click so the wait below can tell when the live tab has made its own
        // timer.
        Disposable before = LiveTrackingFragment.timerDisposable;
        aarav.findViewById(R.id.panel_main).performClick();
        assertTrue(in(dashboard, R.id.fragment_frame) instanceof DashboardDetailFragment);
        View detail = in(dashboard, R.id.fragment_frame).getView();
        // The detail header repeats the row: the title followed by the date gives the row's full
        // text.
        assertEquals(texts(aarav), texts(detail.findViewById(R.id.tv_title)) + texts(detail.findViewById(R.id.tv_date)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_back_arrow).getVisibility());

        assertTrue(in(dashboard, R.id.fragment_main) instanceof LiveTrackingFragment);
        waitUntil("the live timer", () -> LiveTrackingFragment.timerDisposable != before);
        Disposable live = LiveTrackingFragment.timerDisposable;
        detail.findViewById(R.id.rb_gallery).performClick();
        assertTrue(in(dashboard, R.id.fragment_main) instanceof GalleryFragment);
        // Leaving the live tab for gallery must dispose the live tab's timer.
        assertTrue(live.isDisposed());
        detail.findViewById(R.id.rb_timeline).performClick();
        assertTrue(in(dashboard, R.id.fragment_main) instanceof TimelineFragment);
        detail.findViewById(R.id.rb_view_on_map).performClick();
        assertTrue(in(dashboard, R.id.fragment_main) instanceof LiveTrackingFragment);
        // The tab left behind is gone, with its timer.
        assertTrue(TimelineFragment.timerDisposable.isDisposed());
    }

    @Test
    public void tripDetailAfterTheScreenTurnsAndAfterTheProcessIsEnded() throws Exception {
        ActivityController<DashboardActivity> app = start(session(), server.baseUrl(), "101");
        children(app.get(), 2).getChildAt(0).findViewById(R.id.panel_main).performClick();
        String title = texts(in(app.get(), R.id.fragment_frame).getView().findViewById(R.id.tv_title));
        // recreate runs a configuration change. The detail must come back with the same title and
        // the live tab in its inner container.
        app.recreate();
        assertEquals(title, texts(in(app.get(), R.id.fragment_frame).getView().findViewById(R.id.tv_title)));
        assertTrue(in(app.get(), R.id.fragment_main) instanceof LiveTrackingFragment);

        // Back from the timeline tab, the dashboard polls again, and a turn finds no tab left over.
        in(app.get(), R.id.fragment_frame).getView().findViewById(R.id.rb_timeline).performClick();
        // Back from the detail must restore the dashboard list with a running poll timer.
        app.get().onBackPressed();
        assertTrue(in(app.get(), R.id.fragment_frame) instanceof DashboardFragment);
        assertFalse(DashboardFragment.timerDisposable.isDisposed());
        app.recreate();
        children(app.get(), 2).getChildAt(0).findViewById(R.id.panel_main).performClick();

        // On the gallery tab, the system ends the app in the background and builds the screen
        // again from what it saved.
        in(app.get(), R.id.fragment_frame).getView().findViewById(R.id.rb_gallery).performClick();
        Bundle saved = new Bundle();
        // The state is saved and the activity is torn down fully. setup(saved) on a new controller
        // then rebuilds it from the bundle alone, as after the process ended, and the gallery tab
        // must be the one restored.
        app.saveInstanceState(saved).pause().stop().destroy();
        DashboardActivity restored = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup(saved).get();
        assertEquals(title, texts(in(restored, R.id.fragment_frame).getView().findViewById(R.id.tv_title)));
        assertTrue(in(restored, R.id.fragment_main) instanceof GalleryFragment);
    }
}
