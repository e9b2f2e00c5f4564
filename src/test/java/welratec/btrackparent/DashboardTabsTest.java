/*
 * Drives DashboardActivity under Robolectric for a parent whose login is already stored. It checks
 * which fragment each bottom-navigation item puts in the main frame, that a start from a
 * notification opens on the alerts tab, and what an offline tab change does. It also checks that
 * each dashboard keeps one session timer and that a rejected silent login on resume logs the
 * parent out. The dashboard helper stores the base URL and login before building the activity, so
 * every test starts from the same state.
 */
package welratec.btrackparent;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposable;
import welratec.AppHarness;
import welratec.fragment.DashboardFragment;
import welratec.fragment.NotificationFragment;
import welratec.fragment.ProfileFragment;
import welratec.report.SummaryFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's bottom tabs and the session check on resume, as a logged-in parent meets them. */
public class DashboardTabsTest extends AppHarness {


    /** What the OTP step leaves stored for parent 101, then the dashboard as it opens. */
    private DashboardActivity open(String password, boolean fromNotification) {
        return dashboard(password, fromNotification).get();
    }

    /**
     * Returns the controller rather than the activity so a test can drive pause, resume and
     * destroy itself. The base URL is stored before setup so that any request the activity makes
     * while starting goes to the test server.
     */
    private ActivityController<DashboardActivity> dashboard(String password, boolean fromNotification) {
        session().setBaseUrl(server.baseUrl());
        // The password decides whether the server accepts the silent login: the resume test passes
        // one the server rejects.
        session().createLoginSession("9876543210", password, true, true, "101", "Nisha Shah", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("openFromNotificationBar", fromNotification);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup();
    }

    /**
     * An item of 0 clicks nothing and reads the fragment the activity placed by itself. Idling the
     * main looper lets the committed fragment transaction run before findFragmentById reads the
     * frame.
     */
    private static Fragment tab(DashboardActivity dashboard, int item) {
        if (item != 0) dashboard.findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void bottomNavigationOpensEachTab() {
        DashboardActivity dashboard = open("nisha@101", false);
        assertTrue(tab(dashboard, 0) instanceof DashboardFragment);
        assertTrue(tab(dashboard, R.id.action_history) instanceof SummaryFragment);
        assertTrue(tab(dashboard, R.id.action_notification) instanceof NotificationFragment);
        assertTrue(tab(dashboard, R.id.action_profile) instanceof ProfileFragment);
        assertTrue(tab(dashboard, R.id.action_dashboard) instanceof DashboardFragment);
    }

    @Test
    public void notificationOpensOnItsTabAndOfflineTabChangeAsksForSettings() {
        DashboardActivity dashboard = open("nisha@101", true);
        assertTrue(tab(dashboard, 0) instanceof NotificationFragment);
        // The bottom bar's selection must agree with the fragment shown, not stay on the default
        // dashboard item.
        assertEquals(R.id.action_notification, dashboard.bottomView.getSelectedItemId());

        // With every network removed the activity sees itself offline. The history click must then
        // leave both the fragment and the selection on notifications and show a dialog about the
        // missing connection.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertTrue(tab(dashboard, R.id.action_history) instanceof NotificationFragment);
        assertEquals(R.id.action_notification, dashboard.bottomView.getSelectedItemId());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(dashboard.getString(R.string.internet_connection_not_availableno)));
    }

    @Test
    public void eachDashboardKeepsOneSessionTimer() {
        ActivityController<DashboardActivity> first = dashboard("nisha@101", false);
        // This is the timer made by the first resume. A pause and resume must dispose it, so a new
        // timer replaces it rather than running beside it.
        Disposable timer = first.get().timerDisposable;
        first.pause().resume();
        assertTrue(timer.isDisposed());
        // A notification opens another dashboard over it; closing the first leaves the second's timer.
        DashboardActivity second = open("nisha@101", true);
        // Tearing down the first dashboard fully must not dispose the timer the second one is
        // using.
        first.pause().stop().destroy();
        assertFalse(second.timerDisposable.isDisposed());
    }

    @Test
    public void resumeWithALoginTheServerNoLongerKnowsLogsOut() throws Exception {
        DashboardActivity dashboard = open("an old password", false);
        // The reply to the silent login arrives asynchronously, so the test waits for the started
        // activity before checking it.
        waitUntil("the silent login", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        // The rejected login must open LoginActivity, finish the dashboard, clear the stored login
        // and explain why in a toast.
        next(dashboard, LoginActivity.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(session().checkLogin());
        assertEquals("Your login is no longer valid, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
