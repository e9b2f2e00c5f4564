/*
 * Checks the live-tracking screen that opens from a child's dashboard row. One test only builds a
 * numbered stoppage marker bitmap. The other opens the map, compares its markers and texts, then
 * advances the harness's ticks clock so the bus reaches its last point and the screen returns to
 * the dashboard. The expected markers and header depend on the hour of day, because the pickup and
 * drop trips differ. markers flattens each Marker to "title@lat,lng", so a whole map compares as
 * one list.
 */
package welratec.fragment;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.extra.ImageHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static welratec.fragment.DashboardFragmentTest.in;

/** The live bus map of a child's trip detail, opened from the dashboard. */
public class LiveTrackingTest extends AppHarness {



    /**
     * Keeps the order of map.getMarkers(); the test reads entry 0 as the bus's current location.
     */
    private static List<String> markers(GoogleMap map) {
        List<String> list = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            list.add(marker.getTitle() + "@" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return list;
    }

    @Test
    public void aStoppageMarkerWithAnIndexIsDrawn() {
        assertNotNull(ImageHelper.getStoppageMarkerWithIndex("1", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void followsTheBusUntilItsTripIsOver() throws Exception {
        // The stand-in runs the pickup trip before noon and the drop trip from noon.
        boolean drop = LocalTime.now().getHour() >= 12;
        // Opens the dashboard through DashboardFragmentTest's helper for parent 101 against the
        // harness server, then waits for both child rows.
        DashboardActivity dashboard = DashboardFragmentTest.open(session(), server.baseUrl(), "101");
        RecyclerView list = dashboard.findViewById(R.id.rv_student_list);
        waitUntil("the children", () -> list.getChildCount() == 2);
        // The bus is moved before the tap, so the first location the screen reads already lies
        // past the child's point and the header can report the pickup or drop.
        DashboardFragmentTest.moveBus(server.baseUrl(), "23.0370,72.5550", "23.0400,72.5610");  // past Aarav's point
        list.getChildAt(0).findViewById(R.id.panel_main).performClick();

        LiveTrackingFragment live = (LiveTrackingFragment) in(dashboard, R.id.fragment_main);
        // A one-element array lets the map callback hand the map out, because locals captured by a
        // lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) live.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        // Markers appear only after the first location arrives, so the wait needs a non-empty
        // list, not just a ready map.
        waitUntil("the bus on the map", () -> map[0] != null && !map[0].getMarkers().isEmpty());
        assertEquals(drop
                ? Arrays.asList("Current Location@23.036,72.569", "Start@23.037,72.529", "End@23.03,72.57", "End@23.037,72.555")
                : Arrays.asList("Current Location@23.0365,72.5375", "End@23.037,72.529", "End@23.037,72.555"), markers(map[0]));
        String bus = texts(live.getView());
        // Only the start of the "Near" text is fixed, so the place name after it is free.
        assertTrue(bus, bus.matches(" \\[GJ01AB1234] \\[Mahesh Patel] \\[Near .*"));
        waitUntil("the status in the header", () -> texts(dashboard.findViewById(R.id.tv_title))
                .equals(drop ? " [Aarav Shah - Dropped at Navrangpura]" : " [Aarav Shah - Picked up at Navrangpura]"));

        // The first ten-second tick moves the bus to the trip's end, so marker 0 then shows that
        // trip's last coordinates.
        ticks.advanceTimeBy(10, TimeUnit.SECONDS);
        waitUntil("the bus at the last point", () -> markers(map[0]).get(0).equals(drop ? "Current Location@23.03,72.57" : "Current Location@23.037,72.529"));
        // The second tick ends the trip: the frame goes back to DashboardFragment, and the static
        // timerDisposable must be disposed so polling stops.
        ticks.advanceTimeBy(10, TimeUnit.SECONDS);
        waitUntil("the dashboard again", () -> in(dashboard, R.id.fragment_frame) instanceof DashboardFragment);
        assertTrue(LiveTrackingFragment.timerDisposable.isDisposed());
    }
}
