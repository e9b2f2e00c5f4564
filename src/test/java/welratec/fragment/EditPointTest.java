/*
 * Drives the point-editing flow from the dashboard's profile tab through Robolectric. editPoints
 * logs a parent in, opens one child's detail and then its point list. openMap opens the map for
 * one row, and the tests then tap the reminder buttons, save or go back, and check what the next
 * screen shows. editPoints sets the dashboard field that current() reads, so it has to run before
 * any other helper. Every step waits with waitUntil for the fragment in R.id.fragment_frame to
 * change, because the screens load their data asynchronously.
 */
package welratec.fragment;

import android.graphics.drawable.Animatable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A child's point and reminder, edited from the profile tab against the stand-in server, on a
 * screen tall enough to show all five points of a route.
 */
@Config(qualifiers = "h1000dp")
public class EditPointTest extends AppHarness {

    /**
     * Set by editPoints; current() reads its fragment manager, so it stays null until editPoints
     * has run.
     */
    private DashboardActivity dashboard;

    @Test
    public void editPointFromProfile() throws Exception {
        // Child 0 already has a point, so exactly one row is marked before anything is edited.
        EditPointFragment points = editPoints(0);
        assertEquals("[Navrangpura]", marked(points.rvPoints).toString());
        // Row 3 opens with a 2 km reminder; two plus taps and one minus tap leave 3, which the
        // detail screen later shows as "3 km before".
        EditPointMapFragment map = openMap(points, 3);
        assertEquals("2", map.tvKm.getText().toString());
        click(map.btnPlus);
        click(map.btnPlus);
        click(map.btnMinus);
        click(map.ivSave);
        // Waits for a non-empty point name as well as the screen switch, since the detail fragment
        // fills its text after it is shown.
        waitUntil("saved", () -> current() instanceof ChildrenDetailFragment && ((ChildrenDetailFragment) current()).tvPointName.getText().length() > 0);
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        ChildrenDetailFragment child = (ChildrenDetailFragment) current();
        assertEquals("Gujarat University", child.tvPointName.getText().toString());
        assertEquals("3 km before", child.tvReminder.getText().toString());
    }

    @Test
    public void reminderStaysBetweenOneAndTenKm() throws Exception {
        EditPointMapFragment map = openMap(editPoints(0), 1);
        // The minus taps end at 1 and the twelve plus taps end at 10, so the counter stops at both
        // bounds instead of running past them.
        for (int i = 0; i < 3; i++) click(map.btnMinus);
        assertEquals("1", map.tvKm.getText().toString());
        for (int i = 0; i < 12; i++) click(map.btnPlus);
        assertEquals("10", map.tvKm.getText().toString());
    }

    /** Diya has no point yet: back from the map shows the list again, still with none marked. */
    @Test
    public void backFromMapForChildWithoutPoint() throws Exception {
        // Child 1 has no point, so no row is marked before or after the map is opened and left.
        EditPointFragment points = editPoints(1);
        assertTrue(marked(points.rvPoints).isEmpty());
        // The back button is not a field of the map fragment, so it is found through the
        // fragment's view.
        click(openMap(points, 1).getView().findViewById(R.id.iv_back));
        // Waiting for all five rows, not just the fragment type, ensures the list has been bound
        // again before marked reads it.
        waitUntil("point list", () -> current() instanceof EditPointFragment && ((EditPointFragment) current()).rvPoints.getChildCount() == 5);
        assertTrue(marked(((EditPointFragment) current()).rvPoints).isEmpty());
    }

    /** A save that does not reach the server keeps the map open. */
    @Test
    public void failedSaveStaysOnMap() throws Exception {
        EditPointMapFragment map = openMap(editPoints(0), 3);
        // Stopping the server before the save makes the request fail; the test then expects the
        // connection toast with the map still current.
        server.stop();
        click(map.ivSave);
        String failed = dashboard.getString(R.string.failed_to_connect);
        waitUntil("error", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof EditPointMapFragment);
    }

    /** Taps a view; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Fragment current() {
        // Returns the fragment in the main frame, or null if there is none; callers test it with
        // instanceof, so null only means "not yet".
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** The parent of two, logged in as the OTP step leaves it, on the profile tab, at the child's point list. */
    private EditPointFragment editPoints(int child) throws Exception {
        // The server detail, activation and login are stored before the activity is built, so
        // DashboardActivity starts as a logged-in, activated parent.
        session().addServerDetail("premium", "Riverside Public School", "127.0.0.1", "");
        session().addActivation(true);
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.action_profile).performClick();
        // Both child rows must be laid out before getChildAt(child) is used; an index of 0 or 1
        // selects the child.
        waitUntil("children", () -> current() instanceof ProfileFragment && ((ProfileFragment) current()).rvChildrenProfile.getChildCount() == 2);
        ((ProfileFragment) current()).rvChildrenProfile.getChildAt(child).performClick();
        waitUntil("child", () -> current() instanceof ChildrenDetailFragment && ((ChildrenDetailFragment) current()).layProfileChildrenDetail.getVisibility() == View.VISIBLE);
        ((ChildrenDetailFragment) current()).ivEditPoint.performClick();
        // The route has five points, and the list counts as loaded only when all five rows exist.
        waitUntil("points", () -> current() instanceof EditPointFragment && ((EditPointFragment) current()).rvPoints.getChildCount() == 5);
        return (EditPointFragment) current();
    }

    private EditPointMapFragment openMap(EditPointFragment points, int row) throws Exception {
        // row indexes the attached child views, so it must be below the number on screen; the
        // tall-screen qualifier keeps all five attached.
        points.rvPoints.getChildAt(row).performClick();
        // Waits until the view exists as well, so callers can read the map's widgets straight
        // away.
        waitUntil("map", () -> current() instanceof EditPointMapFragment && current().getView() != null);
        return (EditPointMapFragment) current();
    }

    /** Names of the rows shown as the chosen point. */
    private static List<String> marked(RecyclerView list) {
        // A row counts as marked when its point icon holds an Animatable drawable; rows are read
        // in screen order, and detached rows are not seen.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((ImageView) row.findViewById(R.id.iv_point)).getDrawable() instanceof Animatable) {
                names.add(((TextView) row.findViewById(R.id.tv_point_name)).getText().toString());
            }
        }
        return names;
    }
}
