/*
 * Receives push messages and, while the session is logged in, shows each one as a notification and
 * broadcasts a "notificationData" intent. onCreate prepares the channel id, the session helper,
 * one notification builder and the notification manager, and createNotification reuses that
 * builder for every message. createNotification reads the helper's sound and vibration settings
 * and, on Android O and later, creates the matching channel. It fills a custom layout with title,
 * time and body, and posts it under a new id; tapping it opens DashboardActivity.
 */
package welratec.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.global.SessionHelper;

public class FirebaseMessegingReceiver extends FirebaseMessagingService {

    private static final String GCM_GROUP = "gcm_group";
    private String CHANNEL_ID;
    /**
     * Holds the id of the most recently posted notification, taken from the clock just before
     * posting.
     */
    public static int notify_no;
    private NotificationCompat.Builder notification;
    private NotificationManager notificationManager;
    private SessionHelper helper;
    private String packageName;

    /**
     * Sends a broadcast with action "notificationData" and no extras; it is sent after each
     * notification is posted.
     */
    static void updateNotificationActivity(Context ctxt) {
        Intent tmp = new Intent("notificationData");
        ctxt.sendBroadcast(tmp);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CHANNEL_ID = getString(R.string.default_notification_channel_id);
        helper = new SessionHelper(this);
        packageName = helper.getPackageName();
        notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("FCM", "Call onMessageReceived\n" + remoteMessage);

        // The values come from the data payload; a missing key yields null, which is passed on as
        // is.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String time = remoteMessage.getData().get("time");

        // Messages that arrive while the session is not logged in are dropped, with no
        // notification and no broadcast.
        if (helper.checkLogin()) {
            createNotification(title, body, time);
            updateNotificationActivity(getApplicationContext());
        }
    }


    public void createNotification(String title, String body, String time) {
        try {

            Intent intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("openFromNotificationBar", true);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent whose extras are replaced, so every tap opens the dashboard with
            // openFromNotificationBar set to true.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The same pattern is used for the channel on O and later and for the builder on older
            // versions.
            long[] pattern = {500, 500, 500, 500, 500};
            // Each combination of the sound and vibration settings has its own channel, since a
            // channel keeps the sound and vibration it was first created with.
            String channelId = getString(R.string.default_notification_channel_id)
                    + (helper.isSound() ? "" : "_no_sound") + (helper.isVibrate() ? "" : "_no_vibration");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), importance);
                // From O the channel, not the notification, carries the sound and vibration; the
                // channel for the current settings is created with them.
                mChannel.setVibrationPattern(helper.isVibrate() ? pattern : null);
                // Clearing the sound gives the silent channel; otherwise the channel keeps its
                // default sound.
                if (!helper.isSound()) mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
                notification.setChannelId(channelId);
            }
            notification.setSmallIcon(R.mipmap.ic_launcher);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.setTicker("" + getApplicationContext().getString(R.string.app_name));
            notification.setWhen(System.currentTimeMillis());
            notification.setContentText(body);
            // The standard title is the app name; the message's own title appears only in the
            // custom layout.
            notification.setContentTitle(getString(R.string.app_name));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
            // Below O these builder settings decide sound and vibration; from O on, the channel's
            // settings decide them.
            if (helper.isSound()) {
                notification.setSound(soundUri);
            }

            if (helper.isVibrate()) {
                notification.setVibrate(pattern);
            }


            // The custom view shows the logo, the message title, the app name, the time and the
            // body.
            RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.lay_notify_view);
            notificationView.setImageViewResource(R.id.iv_appicon, R.drawable.logo);
            notificationView.setTextViewText(R.id.tv_title, title);
            notificationView.setTextViewText(R.id.tv_app_name, getString(R.string.app_name));
            notificationView.setTextViewText(R.id.tv_time, time);
            notificationView.setTextViewText(R.id.tv_msg, body);

            notification.setContentIntent(pendingIntent);
            notification.setGroupSummary(true);
            notification.setGroup(GCM_GROUP);
            notification.setContent(notificationView);
            notification.setAutoCancel(true);
            // The millisecond clock cast to int gives messages posted in different milliseconds
            // different ids, so each one adds a notification instead of replacing the previous
            // one.
            notify_no = (int) System.currentTimeMillis();
            notificationManager.notify(notify_no, notification.build());
        } catch (Exception ignored) {
        }

    }
}
