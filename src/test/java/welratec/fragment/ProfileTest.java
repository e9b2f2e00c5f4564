/*
 * Tests the profile tab of a logged-in parent. openProfile opens the tab, shown waits until the
 * main frame holds a given fragment class and returns it, and tap waits until a list shows a text
 * and then clicks the first row that contains it. The tests cover the child list and app version,
 * a child's point, reminder and trip times, the driver dialog opened from a trip row, placeholders
 * for numbers missing from the server data, a child without a point, and a detail request after
 * the server is stopped.
 */
package welratec.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile tab of a logged-in parent's dashboard against the stand-in server (parent 101:
 * Aarav with the Navrangpura point on route A, Diya with no point yet).
 */
public class ProfileTest extends AppHarness {

    /**
     * Set by openProfile; shown reads its fragment manager.
     */
    private DashboardActivity dashboard;

    /** A parent as the OTP step leaves the session, on the dashboard's profile tab. */
    private ProfileFragment openProfile() throws Exception {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.action_profile).performClick();
        // The cast holds because shown returns only after the frame holds a ProfileFragment.
        return (ProfileFragment) shown(ProfileFragment.class);
    }

    private Fragment shown(Class<? extends Fragment> screen) throws Exception {
        // isInstance accepts subclasses too; the fragment is read again after the wait, so the one
        // returned is the one that satisfied it.
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame)));
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** Taps the row of the list that shows the text, once the list shows it. */
    private void tap(RecyclerView list, String text) throws Exception {
        // The wait checks the whole list's text, so rows exist before the loop runs. If the text
        // spans rows and no single row contains it, nothing is clicked and the method returns
        // quietly.
        waitUntil(text, () -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void listsTheChildrenAndShowsAChildsPointAndTrips() throws Exception {
        ProfileFragment profile = openProfile();
        tap(profile.rvChildrenProfile, "Aarav Shah");
        // The profile view lists the parent, both children and the app version in that order.
        assertTrue(texts(profile.getView()).contains("[Nisha Shah] [Aarav Shah] [Diya Shah] [Version 1.2]"));

        ChildrenDetailFragment child = (ChildrenDetailFragment) shown(ChildrenDetailFragment.class);
        // The detail fragment appears before its data arrives, so the test waits for the point's
        // address before reading the rest.
        waitUntil("Aarav's point", () -> texts(child.getView()).contains("Navrangpura Bus Stand, C G Road"));
        String detail = texts(child.getView());
        assertTrue(detail, detail.contains("[Aarav Shah] [Navrangpura] [Navrangpura Bus Stand, C G Road] [2 km before]"));
        // Both trips show start time, duration and end time: 07:00 plus 50 min gives 07:50, and
        // 01:30 PM gives 02:20 PM.
        assertTrue(detail, detail.contains("[07:00 AM] [50 min] [07:50 AM]") && detail.contains("[01:30 PM] [50 min] [02:20 PM]"));

        tap(child.getView().findViewById(R.id.rv_bus_list), "GJ01AB1234");
        // The driver dialog is read through its window's decor view, which holds its whole layout.
        String driver = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(driver, driver.contains("[07926301234]") && driver.contains("[Mahesh Patel]"));
    }

    @Test
    public void showsPlaceholdersForNumbersTheServerLeavesOut() throws Exception {
        // The fields are removed from the server's data before the screens load, so the first
        // responses already lack them.
        server.data().getAsJsonObject("school").remove("contact_no");
        server.data().getAsJsonArray("vehicles").get(0).getAsJsonObject().remove("no");
        ProfileFragment profile = openProfile();
        tap(profile.rvChildrenProfile, "Aarav Shah");
        ChildrenDetailFragment child = (ChildrenDetailFragment) shown(ChildrenDetailFragment.class);
        // tap dereferences the list, so the test waits until the trip list exists.
        waitUntil("the trip schedule", () -> child.getView().findViewById(R.id.rv_bus_list) != null);
        // With the vehicle number gone, the trip row shows "--", which is the text tapped here.
        tap(child.getView().findViewById(R.id.rv_bus_list), "--");
        String driver = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(driver, driver.contains("[--] [School contact] [--] [Driver name] [Mahesh Patel]"));
    }

    @Test
    public void showsAChildWithoutAPointAndALostServer() throws Exception {
        ProfileFragment profile = openProfile();
        tap(profile.rvChildrenProfile, "Diya Shah");
        ChildrenDetailFragment diya = (ChildrenDetailFragment) shown(ChildrenDetailFragment.class);
        waitUntil("Diya's details", () -> diya.layProfileChildrenDetail.getVisibility() == View.VISIBLE);
        // A child with no point still gets the detail layout, with the no-data text shown beside
        // it.
        assertEquals(View.VISIBLE, diya.tvNoData.getVisibility());

        // Back on the list, the server is gone when the next child is opened.
        diya.ivBack.performClick();
        shown(ProfileFragment.class);
        waitUntil("the list again", () -> texts(profile.rvChildrenProfile).contains("Aarav Shah"));
        // The server is stopped only after the list shows again, so the list itself has loaded and
        // only the next detail request fails.
        server.stop();
        tap(profile.rvChildrenProfile, "Aarav Shah");
        ChildrenDetailFragment aarav = (ChildrenDetailFragment) shown(ChildrenDetailFragment.class);
        waitUntil("the no-data text", () -> aarav.tvNoData.getVisibility() == View.VISIBLE);
        // On a failed detail request the layout is INVISIBLE rather than GONE, the no-data text is
        // visible and the connection toast is shown.
        assertEquals(View.INVISIBLE, aarav.layProfileChildrenDetail.getVisibility());
        assertEquals(dashboard.getString(R.string.failed_to_connect), ShadowToast.getTextOfLatestToast());
    }
}
