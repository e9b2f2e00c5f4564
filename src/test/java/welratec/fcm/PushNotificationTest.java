/*
 * Builds the messaging service under Robolectric and hands it a message whose data holds a title,
 * body and time, then inspects what the notification manager holds. For a logged-in parent, one
 * notification is posted on the default channel with a custom layout showing the three values, and
 * that channel carries the default sound and vibration. Sending its content intent starts
 * DashboardActivity, which opens on the notifications tab. After logout the same call posts
 * nothing. In the second test the service is created before logout, so the login check must happen
 * when the message arrives, not when the service starts.
 */
package welratec.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.FrameLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welratec.AppHarness;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.fragment.NotificationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message handed to the messaging service as the push host does, for a logged-in parent
 * and after logout.
 */
public class PushNotificationTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The message carries only these three data keys, and the posted layout is expected to show
     * each one.
     */
    private static RemoteMessage message(String title, String body, String time) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("time", time);
        return new RemoteMessage(data);
    }

    private List<Notification> posted() {
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void postsTheAlertAndItsTapOpensTheAlertsTab() throws Exception {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        FirebaseMessegingReceiver service = Robolectric.buildService(FirebaseMessegingReceiver.class).create().get();
        service.onMessageReceived(message("Late", "The pickup bus reached the point 5 minutes late", "07:27 AM"));

        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals(R.layout.lay_notify_view, shown.contentView.getLayoutId());
        // The remote views are inflated into a throwaway parent so their texts can be read like
        // any view.
        String texts = texts(shown.contentView.apply(app, new FrameLayout(app)));
        // Passing the texts as the assertion message prints everything shown when a value is
        // missing.
        assertTrue(texts, texts.contains("[Late]") && texts.contains("[07:27 AM]") && texts.contains("[The pickup bus reached the point 5 minutes late]"));
        // From Android O the channel carries the sound and vibration.
        NotificationChannel channel = manager.getNotificationChannel(shown.getChannelId());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());
        assertTrue(channel.shouldVibrate());

        // Sending the pending intent records the started activity on the application. That intent
        // is then used to build the dashboard it would open.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, opened).setup().get();
        assertEquals(R.id.action_notification, dashboard.bottomView.getSelectedItemId());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof NotificationFragment);
    }

    @Test
    public void postsNothingLoggedOut() throws Exception {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        FirebaseMessegingReceiver service = Robolectric.buildService(FirebaseMessegingReceiver.class).create().get();
        session().logout();
        service.onMessageReceived(message("Stoppage", "The bus stopped 4 minutes outside a point", "07:33 AM"));
        assertEquals(0, posted().size());
    }
}
