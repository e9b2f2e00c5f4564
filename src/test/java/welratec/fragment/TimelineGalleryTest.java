/*
 * Opens the trip detail of parent 101's first child from the dashboard against the local test
 * server and checks the timeline rows, the gallery pictures and their empty states. aaravsTab
 * clicks the first of the two child rows, then a tab button in the detail held by fragment_frame,
 * and returns the tab content shown in fragment_main. Two tests edit the server data or the
 * network before the dashboard opens, so the app loads the changed state. Refreshes are driven by
 * advancing the harness clock 60 seconds and then polling with waitUntil.
 */
package welratec.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.extra.DateUtility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welratec.fragment.DashboardFragmentTest.in;

/** The timeline and gallery tabs of a child's trip detail, opened from the dashboard. */
public class TimelineGalleryTest extends AppHarness {



    /** Aarav's trip detail (parent 101's first child), opened on the given tab. */
    private View aaravsTab(DashboardActivity dashboard, int tab) throws Exception {
        // Both child rows must be bound before the first one is clicked, because getChildAt(0) is
        // null on an empty list.
        RecyclerView list = dashboard.findViewById(R.id.rv_student_list);
        waitUntil("the children", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.panel_main).performClick();
        // The tab buttons belong to the detail fragment in fragment_frame, but the chosen tab's
        // content is placed in fragment_main, so the lookup is done twice in two containers.
        in(dashboard, R.id.fragment_frame).getView().findViewById(tab).performClick();
        return in(dashboard, R.id.fragment_main).getView();
    }

    private String row(RecyclerView rows, int position) throws Exception {
        // Scrolling alone does not bind a holder. findViewHolderForAdapterPosition stays null
        // until the next layout pass, so the wait is needed before reading the row.
        rows.scrollToPosition(position);
        waitUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return texts(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void timelineListsTheDaysEventsAndAddsNewOnes() throws Exception {
        // The stand-in runs the pickup trip before noon and the drop trip from noon.
        boolean drop = LocalTime.now().getHour() >= 12;
        DashboardActivity dashboard = DashboardFragmentTest.open(session(), server.baseUrl(), "101");
        RecyclerView events = aaravsTab(dashboard, R.id.rb_timeline).findViewById(R.id.rv_timeline);
        waitUntil("the events", () -> events.getAdapter().getItemCount() > 0);
        // From the live view only what the bus has passed: the whole pickup trip once the drop runs.
        int passed = drop ? 5 : 1;
        assertEquals(passed, events.getAdapter().getItemCount());
        assertEquals(" [07:00] [AM] [Trip started] [GJ01AB1234 left Bus depot, Ashram Road]", row(events, 0));

        // The bus moves from the first coordinate to the second, which passes Aarav's point.
        // Exactly one new event is expected.
        DashboardFragmentTest.moveBus(server.baseUrl(), "23.0370,72.5550", "23.0400,72.5610");  // past Aarav's point
        // Advancing the harness clock a minute lets the timeline's periodic refresh run without
        // real waiting.
        ticks.advanceTimeBy(60, TimeUnit.SECONDS);
        waitUntil("the next refresh", () -> events.getAdapter().getItemCount() == passed + 1);
        // The new row sits right after the rows already passed, and its text depends on which trip
        // is running.
        assertEquals(drop ? " [01:55] [PM] [Dropped] [Aarav Shah was dropped at Navrangpura Bus Stand, C G Road]"
                : " [07:25] [AM] [Bus at your point] [GJ01AB1234 picked up Aarav Shah at Navrangpura Bus Stand, C G Road]", row(events, passed));
    }

    @Test
    public void timelineOfADayWithoutEventsSaysSo() throws Exception {
        DashboardActivity dashboard = DashboardFragmentTest.open(session(), server.baseUrl(), "101");
        // Four days ago is one of the holidays listed in the school data that SummaryTest
        // describes, so that day has no events.
        long holiday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        // The timeline fragment is put straight into fragment_frame with the given arguments,
        // bypassing the child list.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, TimelineFragment.getInstance(holiday, true, "1001")).commit();
        waitUntil("the empty text", () -> in(dashboard, R.id.fragment_frame).getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPictureTimeThatDoesNotParseShowsEmpty() {
        // The input has a time but no date part, so convertDateTimeToTime returns an empty string
        // instead of throwing.
        assertEquals("", DateUtility.convertDateTimeToTime("07:12"));
    }

    @Test
    public void galleryShowsDropAndPickupPictures() throws Exception {
        DashboardActivity dashboard = DashboardFragmentTest.open(session(), server.baseUrl(), "101");
        View gallery = aaravsTab(dashboard, R.id.rb_gallery);
        RecyclerView pictures = gallery.findViewById(R.id.rv_gallery_event);
        // The drop trip is shown first. It has a single picture, at 01:45 PM.
        waitUntil("the drop pictures", () -> pictures.getChildCount() == 1);
        assertEquals(" [01:45 PM]", texts(pictures));
        gallery.findViewById(R.id.btn_pickup).performClick();
        waitUntil("the pickup pictures", () -> pictures.getChildCount() == 2);
        // Pressing the pickup button swaps the same RecyclerView's content to the two pickup
        // pictures. Pressing drop afterwards brings back the one drop picture.
        assertEquals(" [07:12 AM] [07:25 AM]", texts(pictures));
        gallery.findViewById(R.id.btn_drop).performClick();
        waitUntil("the drop pictures again", () -> pictures.getChildCount() == 1);
    }

    @Test
    public void galleryBeforeTheDropTripOffersThePickupPictures() throws Exception {
        // Before the drop trip has run it has no pictures.
        JsonArray images = server.data().getAsJsonArray("gallery");
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // checked.
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).getAsJsonObject().get("trip").getAsString().equals("drop")) images.remove(i);
        }
        DashboardActivity dashboard = DashboardFragmentTest.open(session(), server.baseUrl(), "101");
        View gallery = aaravsTab(dashboard, R.id.rb_gallery);
        // With no drop pictures the no-data text shows, but the trip type switch must stay visible
        // so the pickup pictures can still be reached.
        waitUntil("no drop pictures", () -> gallery.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.lay_trip_type).getVisibility());
        gallery.findViewById(R.id.btn_pickup).performClick();
        RecyclerView pictures = gallery.findViewById(R.id.rv_gallery_event);
        waitUntil("the pickup pictures", () -> pictures.getChildCount() == 2);
    }

    /** The system ends the app in the background on the timeline tab; it is opened again offline, then the network comes back. */
    @Test
    public void timelineBuiltAgainOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        ActivityController<DashboardActivity> app = DashboardFragmentTest.start(session(), server.baseUrl(), "101");
        aaravsTab(app.get(), R.id.rb_timeline);
        Bundle saved = new Bundle();
        // The bundle is filled before the activity is destroyed, as the system does before ending
        // a process in the background.
        app.saveInstanceState(saved).pause().stop().destroy();
        app = Robolectric.buildActivity(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        ConnectivityManager connectivity = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first network and its info are kept before clearing, so the same network can be
        // added back later.
        Network network = connectivity.getAllNetworks()[0];
        NetworkInfo info = connectivity.getNetworkInfo(network);
        shadowOf(connectivity).clearAllNetworks();
        // setup(saved) rebuilds the fragments from the bundle while no network is present, so the
        // timeline cannot load at this point.
        DashboardActivity restored = app.setup(saved).get();
        // Restoring the network alone is not enough. The clock is then advanced so the fragment's
        // next periodic attempt runs and finds the network.
        shadowOf(connectivity).addNetwork(network, info);
        ticks.advanceTimeBy(60, TimeUnit.SECONDS);
        RecyclerView events = in(restored, R.id.fragment_main).getView().findViewById(R.id.rv_timeline);
        waitUntil("the events", () -> events.getAdapter().getItemCount() > 0);
    }
}
