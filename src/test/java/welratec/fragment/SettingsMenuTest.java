/*
 * Drives the settings popup of the profile tab. menu logs a parent in, opens the profile, taps the
 * settings icon, finds the popup's ListView in the topmost window, clicks the item with the given
 * id and returns the latest dialog. The notification tests toggle switches and check both the
 * session flags and the channel of a push posted right afterwards. The language tests check the
 * list, the restart and the language code of a request, or the toast when the server refuses. The
 * school and logout tests check which screen starts next and what the session keeps. menu sets the
 * dashboard field, so every test calls it before the other helpers.
 */
package welratec.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.LoginActivity;
import welratec.btrackparent.R;
import welratec.btrackparent.StartUpPage;
import welratec.fcm.FirebaseMessegingReceiver;
import welratec.remote.MyRetrofit;
import welratec.remote.VtsService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings menu of the profile tab: notifications, language, change school and logout. */
public class SettingsMenuTest extends AppHarness {

    /**
     * Set by menu; assertPushChannel, started and the assertions read it.
     */
    private DashboardActivity dashboard;

    /** Each push's channel has the sound and vibration that the settings held when it came. */
    @Test
    public void notificationSettingsReachPushes() throws Exception {
        Dialog dialog = menu(R.id.notification);
        SwitchCompat all = dialog.findViewById(R.id.sw_notification), sound = dialog.findViewById(R.id.sw_sound);
        // A fresh session starts with all three switches on.
        assertTrue(all.isChecked() && sound.isChecked() && ((SwitchCompat) dialog.findViewById(R.id.sw_vibrate)).isChecked());
        // setupService creates the service, so onMessageReceived can be called directly without a
        // messaging backend.
        FirebaseMessegingReceiver push = Robolectric.setupService(FirebaseMessegingReceiver.class);
        assertPushChannel(push, true, true);
        // Turning sound off clears only the sound flag; the next push's channel then has no sound
        // but still has a vibration pattern.
        sound.performClick();
        assertFalse(session().isSound());
        assertTrue(session().isVibrate());
        assertPushChannel(push, false, true);
        // Turning the master switch off leaves the next push with neither sound nor vibration.
        all.performClick();
        assertPushChannel(push, false, false);
    }

    private void assertPushChannel(FirebaseMessegingReceiver push, boolean sound, boolean vibrate) {
        NotificationManager manager = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first leaves exactly one notification, the one this push posts, so index 0 is
        // always it.
        manager.cancelAll();
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "The bus is near")));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The channel is looked up by the notification's own channel id. Android fixes a channel's
        // sound and vibration when the channel is created, so different settings can show up only
        // as different channels.
        NotificationChannel channel = manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
        // A null sound or vibration pattern counts as off.
        assertEquals(sound, channel.getSound() != null);
        assertEquals(vibrate, channel.getVibrationPattern() != null);
    }

    /** The master switch drives the other two; showing stored state writes nothing back. */
    @Test
    public void masterSwitchRules() throws Exception {
        // Sound is stored off before the dialog opens; the dialog shows it unchecked and the flag
        // stays false, so showing stored state writes nothing back.
        session().setSound(false);
        Dialog dialog = menu(R.id.notification);
        SwitchCompat all = dialog.findViewById(R.id.sw_notification), sound = dialog.findViewById(R.id.sw_sound),
                vibrate = dialog.findViewById(R.id.sw_vibrate);
        assertTrue(all.isChecked() && !sound.isChecked() && vibrate.isChecked());
        assertFalse(session().isSound());
        // Master off unchecks and disables both other switches and clears all three flags.
        all.performClick();
        assertFalse(sound.isChecked() || vibrate.isChecked() || sound.isEnabled() || vibrate.isEnabled());
        assertFalse(session().getSwitchState() || session().isSound() || session().isVibrate());
        // Master back on checks and enables both switches and sets all three flags, so the earlier
        // sound-off choice is not restored.
        all.performClick();
        assertTrue(sound.isChecked() && vibrate.isChecked() && sound.isEnabled() && vibrate.isEnabled());
        assertTrue(session().getSwitchState() && session().isSound() && session().isVibrate());
    }

    @Test
    public void changeLanguage() throws Exception {
        // The language change sets the process-wide default Locale, so the default is restored in
        // finally to keep it from leaking into later tests.
        Locale before = Locale.getDefault();
        try {
            Dialog dialog = menu(R.id.change_language);
            RecyclerView languages = dialog.findViewById(R.id.rv_language);
            waitUntil("languages", () -> languages.getChildCount() == 3);
            assertEquals(" [English] [हिंदी] [ગુજરાતી]", texts(languages));
            // Row 1 is the second language in the list shown above.
            languages.getChildAt(1).performClick();
            dialog.findViewById(R.id.btn_apply).performClick();
            // Applying restarts the dashboard: a new DashboardActivity is started and the current
            // one is finishing.
            assertNotNull(next(dashboard, DashboardActivity.class));
            assertTrue(dashboard.isFinishing());
            assertEquals("hi", session().getAppLanguage());
            // The chosen language reaches the resource configuration and the requests: a login
            // request made through MyRetrofit reports "hi" in the response's lngCode.
            assertEquals("hi", dashboard.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("hi", MyRetrofit.getInstance(dashboard).create(VtsService.class).sendVerification("doSchoolParentLogin",
                    "101", "9876543210", null, "nisha@101", null, null, null, null, null, "1.2", false).blockingFirst().lngCode);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A language the server refuses (here for a parent it does not know) keeps the dialog and the language. */
    @Test
    public void refusedLanguageKeepsDialog() throws Exception {
        Dialog dialog = menu(R.id.change_language);
        // The session is replaced after the dialog opens, with a parent id the server does not
        // know, so the language request is refused.
        session().createLoginSession("9876543210", "nisha@101", true, true, "999", "Nisha Shah", "2");
        RecyclerView languages = dialog.findViewById(R.id.rv_language);
        waitUntil("languages", () -> languages.getChildCount() == 3);
        languages.getChildAt(2).performClick();
        dialog.findViewById(R.id.btn_apply).performClick();
        String error = dashboard.getString(R.string.oops_something_wrong_server);
        waitUntil("error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // A refusal keeps English in the session and starts no activity.
        assertEquals("en", session().getAppLanguage());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void changeSchool() throws Exception {
        // schoolUrl differs from server.baseUrl() only in host, so the last assertion can tell the
        // reset address from the stored school address.
        session().setBaseUrl(schoolUrl());
        Dialog dialog = menu(R.id.change_server);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Are you sure you want to leave school Riverside Public School?"));
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        // Leaving the school goes to StartUpPage and clears both login and activation, and the
        // base URL goes back to server.baseUrl().
        assertEquals(StartUpPage.class.getName(), started(dashboard).getComponent().getClassName());
        assertFalse(session().checkLogin());
        assertFalse(session().isActivated());
        assertEquals(server.baseUrl(), session().getBaseUrl());
    }

    @Test
    public void logout() throws Exception {
        // Logout clears only the login: activation and the school address stay.
        session().setBaseUrl(schoolUrl());
        menu(R.id.logout).findViewById(R.id.btn_dialog_yes).performClick();
        Intent intent = started(dashboard);
        assertFalse(session().checkLogin());
        assertTrue(session().isActivated());
        assertEquals(schoolUrl(), session().getBaseUrl());
        // StartUpPage started with the logout intent goes on to LoginActivity.
        next(Robolectric.buildActivity(StartUpPage.class, intent).setup().get(), LoginActivity.class);
    }

    /** A logout for a login the server no longer knows shows its message and stays logged in. */
    @Test
    public void refusedLogoutStays() throws Exception {
        Dialog dialog = menu(R.id.logout);
        // The password is changed after the dialog opens, so the server rejects the logout.
        session().createLoginSession("9876543210", "changed", true, true, "101", "Nisha Shah", "2");
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        waitUntil("message", () -> "Your login is no longer valid, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // After the refusal the session stays logged in and activated, and no screen starts.
        assertTrue(session().checkLogin() && session().isActivated());
    }

    /** The school's own address as activation stored it: another name of the stand-in server. */
    private String schoolUrl() {
        return server.baseUrl().replace("127.0.0.1", "localhost");
    }

    /**
     * The parent of two, logged in as the OTP step leaves it, on the profile tab: taps the settings
     * button, picks the item from the popup menu, and gives the dialog it opens.
     */
    private Dialog menu(int item) throws Exception {
        // The server detail, activation and login are stored before the activity is built, so the
        // dashboard starts logged in.
        session().addServerDetail("premium", "Riverside Public School", "127.0.0.1", "");
        session().addActivation(true);
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.action_profile).performClick();
        // profile() is null until the tab's fragment is in the frame, so the wait checks that
        // before counting rows.
        waitUntil("children", () -> profile() != null && profile().rvChildrenProfile.getChildCount() == 2);
        profile().ivAlert.performClick();
        // Idling attaches the popup window before the window list is read.
        shadowOf(getMainLooper()).idle();
        // The popup is taken as the last global window view, and list searches it depth-first for
        // its ListView.
        List<View> windows = WindowInspector.getGlobalWindowViews();
        ListView list = list(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            // Every item is checked and only one with the wanted id is clicked; if none matches,
            // nothing is clicked and the dialog returned may be an older one or null.
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == item) list.performItemClick(null, i, i);
        }
        // Idling lets the clicked item's dialog show before getLatestDialog reads it.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private ProfileFragment profile() {
        Object shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        return shown instanceof ProfileFragment ? (ProfileFragment) shown : null;
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The loop condition checks for a ViewGroup on each pass, so a leaf view that is not a
        // ListView falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private Intent started(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the lambda keeps
        // the first non-null intent it reads.
        waitUntil("next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
