/*
 * Launches SplashActivity over different stored states and reads which activity it starts next.
 * Nothing stored leads to StartUpPage, activation alone to login, and an unverified login to OTP.
 * A stored login is sent to the test server again, and the reply picks the children screen, done
 * or the dashboard. The loggedIn helper writes the base URL, the activation and a verified login,
 * and opened waits for the routing because the splash may start its next screen only after a
 * network reply. One test stops the server to reach the retry dialog, then restarts it on the same
 * port so the stored URL still reaches it.
 */
package welratec.btrackparent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import fleetserver.FleetServer;
import welratec.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity: the first screen follows the stored state; a stored login logs in again. */
public class LaunchRoutingTest extends AppHarness {

    @Test
    public void loggedInParentIsLoggedInAgainSilently() throws Exception {
        loggedIn("9876543210", "nisha@101", "101");
        next(launch(), ChildrenActivity.class);
    }

    @Test
    public void loginTheServerNoLongerKnowsOpensLoginOnce() throws Exception {
        loggedIn("9876543210", "an old password", "101");
        SplashActivity splash = launch();
        // Before the mend the reply fell through to System.exit(0), which ended the test JVM.
        next(splash, LoginActivity.class);
        assertFalse(session().checkLogin());
        assertEquals("Your login is no longer valid, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedStateChoosesTheFirstScreen() throws Exception {
        // With nothing stored, the splash opens StartUpPage and leaves the test server's address
        // stored as the base URL.
        assertEquals(StartUpPage.class.getName(), opened(launch()));
        assertEquals(server.baseUrl(), session().getBaseUrl());
        session().addActivation(true);
        assertEquals(LoginActivity.class.getName(), opened(launch()));
        // With the third argument false, the state left before the OTP step, the splash goes to
        // OtpActivity instead of logging in.
        session().createLoginSession("9876543210", "nisha@101", false, true, "101", "", "");
        assertEquals(OtpActivity.class.getName(), opened(launch()));
    }

    @Test
    public void replyWithoutStatusTrueOpensDoneOrDashboard() throws Exception {
        // By the test's name, the server's reply for parent 102 lacks a true status, so the done
        // flag alone decides between DoneActivity and the dashboard.
        loggedIn("9123456780", "rohan@102", "102");
        session().setIsDone(true);
        assertEquals(DoneActivity.class.getName(), opened(launch()));
        session().setIsDone(false);
        assertEquals(DashboardActivity.class.getName(), opened(launch()));
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        loggedIn("9876543210", "nisha@101", "101");
        // The port is kept before stopping so the restarted server listens where the stored base
        // URL points.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        SplashActivity splash = launch();
        waitUntil("retry dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed to connect server!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The server is restarted before retry is tapped, so the repeated login succeeds and
        // routes to the children screen.
        server = FleetServer.start(port);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ChildrenActivity.class.getName(), opened(splash));
    }

    private void loggedIn(String mobile, String password, String parentId) {
        session().setBaseUrl(server.baseUrl());
        session().addActivation(true);
        session().createLoginSession(mobile, password, true, true, parentId, "", "");
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private String opened(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so it must be kept from the same call that tested it.
        Intent[] started = new Intent[1];
        waitUntil("next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }
}
