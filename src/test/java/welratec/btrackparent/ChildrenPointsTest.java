/*
 * Drives the parent app against the test server through several paths: choosing a pickup point for
 * each child, the point list's marking, the map's reminder distance, refused requests and logout.
 * Each test starts from a logged-in session with no stored children, points or reminders.
 * pickPoint chains the children screen, the point list and the map. assertAllocated asks the
 * server directly what it stored. Taps go through click, which idles the main looper, and list
 * rows go through row, which waits until enough rows are laid out.
 */
package welratec.btrackparent;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import welratec.AppHarness;
import welratec.global.SessionHelper;
import welratec.model.PointItem;
import welratec.remote.MyRetrofit;
import welratec.remote.VtsService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Children's points (ChildrenActivity, PointListActivity, MapActivity) and logout, against the stand-in server. */
public class ChildrenPointsTest extends AppHarness {

    @Before
    public void parentWithNoPointsChosen() {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        // alChildren is static and would carry entries over from earlier tests in the same
        // process, so it is emptied along with the stored points and reminders.
        SessionHelper.alChildren.clear();
        session().getChildrenPoints().clear();
        session().getChildrenReminders().clear();
    }

    @Test
    public void pointForEachChildIsSentThenDone() throws Exception {
        ChildrenActivity children = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        MapActivity map = pickPoint(children, 0, 1);
        // One tap raises the starting distance of 2 to the 3 km that assertAllocated later expects
        // for the first child; the second child is saved without a tap and expects 2.
        click(map.btnPlus);
        click(map.ivSave);
        // Diya has no point yet: the children screen comes back, showing Aarav's.
        children = next(map, ChildrenActivity.class);
        assertEquals("Income Tax Circle, Ashram Road", text(row(children.rvChildren, 0), R.id.tv_point_address));
        // Aarav's row recycled for Diya shows the prompt, not his address; then it is his again.
        RecyclerView.ViewHolder recycled = children.rvChildren.getChildViewHolder(row(children.rvChildren, 0));
        // Binding the same holder to another position checks that the adapter resets the address
        // text instead of keeping the earlier child's.
        children.rvChildren.getAdapter().bindViewHolder(recycled, 1);
        assertEquals("Tap to choose a pickup point", text(recycled.itemView, R.id.tv_point_address));
        children.rvChildren.getAdapter().bindViewHolder(recycled, 0);
        map = pickPoint(children, 1, 2);
        click(map.ivSave);
        DoneActivity done = next(map, DoneActivity.class);
        // With a point saved for every child, the done flag is set and DoneActivity opens instead
        // of the children screen.
        assertTrue(done.getHelper().getIsDone());
        assertAllocated("1001", "302", "3");
        assertAllocated("1002", "313", "2");
    }

    @Test
    public void pointListMarksTheChildsCurrentPoint() throws Exception {
        // An error escaping a reply's handler, which would end the app on a phone.
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that reach RxJava's global handler, so a handler failure shows up in the
        // assertion below instead of being lost; AppHarness resets the plugins after each test.
        RxJavaPlugins.setErrorHandler(crashes::add);
        PointListActivity none = pointList("1002");
        // Waiting for the fourth row makes sure the reply has been handled before crashes and
        // icons are checked.
        row(none.rvPoints, 3);
        assertEquals(Collections.emptyList(), crashes);
        for (int i = 0; i < none.rvPoints.getChildCount(); i++) {
            ImageView icon = none.rvPoints.getChildAt(i).findViewById(R.id.iv_point);
            // With no point stored for this child, no row gets the animated icon.
            assertFalse("row " + i, icon.getDrawable() instanceof Animatable);
        }
        session().setChildrenPoints("1001", "303");
        PointListActivity points = pointList("1001");
        row(points.rvPoints, 3);
        for (int i = 0; i < points.rvPoints.getChildCount(); i++) {
            ImageView icon = points.rvPoints.getChildAt(i).findViewById(R.id.iv_point);
            // Only the third row, the child's stored point, shows an animated drawable.
            assertEquals("row " + i, i == 2, icon.getDrawable() instanceof Animatable);
        }
    }

    @Test
    public void reminderStaysWithinOneToTenAndRefusedSaveStays() throws Exception {
        SessionHelper.alChildren.add("1001");
        SessionHelper.alChildren.add("1002");
        session().setChildrenPoints("1001", "311");   // not on Aarav's route
        session().setChildrenPoints("1002", "0");
        PointListActivity points = pointList("1002");
        click(row(points.rvPoints, 2));
        MapActivity map = next(points, MapActivity.class);
        waitUntil("the map", () -> map.ivSave.getVisibility() == View.VISIBLE);
        // Ten taps up stop at 10 and ten taps down stop at 1, so the distance is held within 1 to
        // 10 km, and each step is written to the session's reminders at once.
        for (int i = 0; i < 10; i++) click(map.btnPlus);
        assertEquals("10", map.tvKm.getText().toString());
        assertEquals("10", session().getChildrenReminders().get("1002"));
        for (int i = 0; i < 10; i++) click(map.btnMinus);
        assertEquals("1", map.tvKm.getText().toString());
        assertEquals("1", session().getChildrenReminders().get("1002"));

        click(map.ivSave);
        // The chosen point is stored in the session before the server answers, and it stays there
        // after the refusal.
        assertEquals("313", session().getChildrenPoints().get("1002"));
        // Once the dialog closes after the refusal, no screen has been opened and the done flag is
        // still false.
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(map).getNextStartedActivity());
        assertFalse(map.getHelper().getIsDone());
    }

    @Test
    public void refusedListsShowNoData() throws Exception {
        // A mobile number the server does not know, so the children request is refused and its
        // message is shown as a toast.
        session().createLoginSession("9000000000", "", true, true, "101", "Nisha Shah", "2");
        ChildrenActivity children = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        waitUntil("no children", () -> children.tvNoData.getVisibility() == View.VISIBLE);
        assertEquals("Mobile number 9000000000 is not registered", ShadowToast.getTextOfLatestToast());
        // An unknown student id is refused in the same way, and the point list shows its no-data
        // text.
        PointListActivity points = Robolectric.buildActivity(PointListActivity.class,
                new Intent().putExtra("studentId", "9999")).setup().get();
        waitUntil("no points", () -> points.tvNoData.getVisibility() == View.VISIBLE);
        assertEquals("Unknown student 9999", ShadowToast.getTextOfLatestToast());
        // A child whose bus has no trip points yet: a success with an empty list.
        server.replies.put("getStudentTripPointDetails",
                new JsonParser().parse("{\"result\":\"SUCCESS\",\"message\":\"Points\",\"data\":[]}").getAsJsonObject());
        // A success reply with an empty list must show the no-data text too.
        PointListActivity empty = pointList("1001");
        waitUntil("no points", () -> empty.tvNoData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutTellsServerAndOpensLogin() throws Exception {
        ChildrenActivity children = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        click(children.btnLogoutChild);
        // The confirmation dialog's yes button sends the logout request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes));
        next(children, LoginActivity.class);
        // A successful logout clears the login flag and leaves the user id empty.
        assertFalse(session().checkLogin());
        assertEquals("", session().getUserId());
    }

    @Test
    public void nextParentAfterLogoutPicksPointsForOwnChildren() throws Exception {
        ChildrenActivity children = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        // Waiting for the second row makes sure the first parent's children have loaded before
        // logout.
        row(children.rvChildren, 1);
        click(children.btnLogoutChild);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes));
        next(children, LoginActivity.class);
        // A second parent logs in; the point chosen must be allocated to that parent's own child
        // and not to one left over from the first parent.
        session().createLoginSession("9123456780", "rohan@102", true, true, "102", "Rohan Mehta", "0");
        MapActivity map = pickPoint(Robolectric.buildActivity(ChildrenActivity.class).setup().get(), 0, 1);
        click(map.ivSave);
        next(map, DoneActivity.class);
        assertAllocated("1003", "312", "2");
    }

    @Test
    public void refusedLogoutKeepsSession() throws Exception {
        // The same parent, but with a password the server no longer accepts, so the logout is
        // refused.
        session().createLoginSession("9876543210", "old-password", true, true, "101", "Nisha Shah", "2");
        ChildrenActivity children = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        click(children.btnLogoutChild);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes));
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your login is no longer valid, please log in again", ShadowToast.getTextOfLatestToast());
        // After the refusal the session stays logged in and no screen opens.
        assertTrue(session().checkLogin());
        assertNull(shadowOf(children).getNextStartedActivity());
    }

    /** From the children screen: taps a child, then one of its points, and waits for the map. */
    private MapActivity pickPoint(ChildrenActivity children, int child, int point) throws Exception {
        click(row(children.rvChildren, child));
        PointListActivity points = next(children, PointListActivity.class);
        click(row(points.rvPoints, point));
        MapActivity map = next(points, MapActivity.class);
        // The visible save icon is taken as the sign that the map screen is ready to use.
        waitUntil("the map", () -> map.ivSave.getVisibility() == View.VISIBLE);
        return map;
    }

    private PointListActivity pointList(String studentId) {
        return Robolectric.buildActivity(PointListActivity.class, new Intent().putExtra("studentId", studentId)).setup().get();
    }

    private View row(RecyclerView list, int i) throws Exception {
        // Rows appear only after the reply arrives and layout runs, and getChildAt counts only
        // laid-out rows, so the wait is on the child count.
        waitUntil("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps, then lets ButterKnife's one-tap-per-frame guard reset. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertAllocated(String studentId, String pointId, String km) {
        // Uses the app's own Retrofit with blockingFirst, so the test thread waits for the reply
        // without going through the main looper.
        PointItem item = MyRetrofit.getInstance(RuntimeEnvironment.getApplication()).create(VtsService.class)
                .getChildPoint("getStudentTripPointDetails", studentId, null).blockingFirst().getData().get(0);
        // The first allocated point is taken as the child's chosen point.
        assertEquals(pointId, item.getAllocatedStudentPoint().get(0).getPointId());
        assertEquals(km, item.getReminderDistance());
    }
}
