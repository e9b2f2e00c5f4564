/*
 * Shared constants used across the app: fixed identifier strings, key strings for passing data,
 * trip type labels, and one mutable flag, OPEN_FROM_DASHBOARD, that other code can change at run
 * time.
 */
package welratec.extra;

public class Constants {
    public static final String PROJECT_ID = "40";
    public static final String ANDROID = "android";
    public static final String ZERO = "0";
    public static String PICKUP_TRIP = "Pickup";
    public static String DROP_TRIP = "Drop";
    public static final String CURRENTCALENDAR = "currentCalendar";
    public static boolean OPEN_FROM_DASHBOARD = false;
    public static final String OPEN_FROM_NOTIFICATION_BAR = "openFromNotificationBar";
    public static final String NOTIFICATION_DATA = "notificationData";
}
