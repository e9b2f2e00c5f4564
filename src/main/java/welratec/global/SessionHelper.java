/*
 * Keeps the parent app's session and settings in one SharedPreferences file, with a getter and
 * setter per key, and keeps per-student notification data in static in-memory maps and a list.
 * Callers usually reach it through getInstance, which builds one shared object on first use.
 * Writers go through the single Editor held in edit and end with apply, which writes
 * asynchronously. createLoginSession fills the login keys, and logout resets part of them and
 * empties the in-memory collections. Reads fall back to a fixed default per key when nothing was
 * stored yet.
 */
package welratec.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionHelper {

    /**
     * Shared instance created lazily by getInstance; it holds the Context passed on that first
     * call.
     */
    private static SessionHelper instanceSessionHelper;

    /**
     * Both sp and edit point at the same preferences file. edit is created once and reused, so
     * puts made by one method stay pending on it until some apply call writes them.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    /**
     * Name of the preferences file; values stored under another name would not be read here.
     */
    private static String SHARE_PREF = "spVTS";
    private static String IS_ACTIVATION = "isActivate";
    private static String USER_CODE = "number";
    private static String ACTIVATION_KEY = "activationKey";
    private static String SERVERNAME = "SERVERNAME";
    private static String IPADDRESS = "IPADDRESS";
    private static String LOGIN_STATUS = "Status";
    private static String IMEINO = "imeiN0";
    private static String USER_PASS = "Password";
    private static String FCM_SENDER_ID = "fcmSenderId";

    //Session Variables
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_REGISTER = "IsRegisterIn";
    private static final String PARENT_ID = "PARENT_ID";
    private static final String PARENT_NAME = "PARENT_NAME";
    private static final String PARENT_IMAGE = "PARENT_IMAGE";
    private static String VIBRATE = "vibrate";
    private static String SOUND = "sound";
    private static final String APP_LANGUAGE = "appLanguage";
    private static final String BASEURL = "baseUrl";
    private static final String FCM_TOKEN = "fcmToken";

    private static final String USER_ID = "userId";
    private static final String STUDENT_ID = "studentId";
    private Context mContext;

    //for notification
    private static HashMap<String, String> childrenPoints = new HashMap<String, String>();
    /**
     * Like childrenPoints, this is static and lives only in memory: every SessionHelper instance
     * shares it, it is never written to preferences, and it starts empty again in a new process.
     */
    private static HashMap<String, String> childrenReminders = new HashMap<String, String>();
    /**
     * Public and mutable, so any class may change it directly; logout clears it along with the two
     * maps.
     */
    public static ArrayList<String> alChildren = new ArrayList<String>();

    private static String NOTIFICATION_SWITCH_STATE = "swState";

    private static String IS_FROM_LIVE_TRACKING;

    // Shared pref mode
    private static final int PRIVATE_MODE = 0;

    /**
     * Public, so callers can also build extra instances; these read and write the same file and
     * the same static collections as the shared one.
     */
    public SessionHelper(Context context) {
        this.mContext = context;
        sp = mContext.getSharedPreferences(SHARE_PREF, PRIVATE_MODE);
        edit = sp.edit();
    }

    /**
     * Only the first call's context is used; later calls return the cached object and ignore their
     * argument.
     */
    public static SessionHelper getInstance(Context mContext) {
        if (instanceSessionHelper == null) {
            instanceSessionHelper = new SessionHelper(mContext);
        }
        return instanceSessionHelper;
    }

    private static String MY_POINT = "myPoint";
    private static String SEARCH_STRING_NOTIFICAION = "searchStringNotification";

    public String getBaseUrl() {
        return sp.getString(BASEURL, "http://www.fleet-tracking.example/");
    }

    public void setBaseUrl(String baseUrl) {
        edit.putString(BASEURL, baseUrl).apply();
    }

    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        edit.putString(USER_ID, userId).apply();
    }

    public String getStudentId() {
        return sp.getString(STUDENT_ID, "");
    }

    public void setStudentId(String studentId) {
        edit.putString(STUDENT_ID, studentId).apply();
    }


    public boolean isPoint() {
        return sp.getBoolean(MY_POINT, false);
    }

    public void setMyPoint(boolean is) {
        edit.putBoolean(MY_POINT, is).apply();
    }

    /**
     * This function is used for activation key
     *
     * @return true if the app is activated, otherwise false
     */
    public boolean isActivated() {
        return sp.getBoolean(IS_ACTIVATION, false);
    }

    public void addActivation(boolean is) {
        edit.putBoolean(IS_ACTIVATION, is).apply();
    }

    public String getPackageName() {
        return sp.getString("packageName", "");
    }

    public void setPackageName(String value) {
        edit.putString("packageName", value).apply();
    }

    public String getServerName() {
        return sp.getString(SERVERNAME, "");
    }

    /**
     * All four values are put on the shared editor and written by one apply, so they are stored
     * together. In this class only SERVERNAME and FCM_SENDER_ID are read back, through
     * getServerName and getFcmSenderId.
     */
    public void addServerDetail(String activation, String serverName, String ipAddress, String fcmSenderId) {
        edit.putString(ACTIVATION_KEY, activation);
        edit.putString(SERVERNAME, serverName);
        edit.putString(IPADDRESS, ipAddress);
        edit.putString(FCM_SENDER_ID, fcmSenderId);
        edit.apply();
    }

    /**
     * This function is used to determine for login
     *
     * @return true if logged in, otherwise false
     */
    public boolean checkLogin() {
        return this.sp.getBoolean(IS_LOGIN, false);
    }

    public boolean checkRegister() {
        return this.sp.getBoolean(IS_REGISTER, false);
    }

    public String getParentId() {
        return this.sp.getString(PARENT_ID, "");
    }

    public String getParentName() {
        return this.sp.getString(PARENT_NAME, "");
    }

    public String getParentImage() {
        return this.sp.getString(PARENT_IMAGE, "");
    }


    /**
     * This function is used to Get International Mobile Equipment Identity
     *
     * @return the IMEI of the device
     */
    public String getIMEI() {
        // The result is the device id if the telephony service reports one, else the four-letter
        // text "null". Either way it is also saved under IMEINO on each call, overwriting the
        // previous value.
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getDeviceId() != null)
            imei += telephonyManager.getDeviceId();
        else
            imei += "null";

        edit.putString(IMEINO, imei).apply();
        return imei;
    }

    /**
     * This function is used to provide Password
     *
     * @return String Password.
     */
    public String getPasswordId() {
        // Returns "Password" only when the key was never written; logout sets it to "", so after
        // logout this returns the empty string.
        return sp.getString(USER_PASS, "Password");
    }


    /**
     * Clear session details
     */
    public void logout() {
        // Only login, register, user id, password and the stored IMEI are reset. PARENT_ID,
        // PARENT_NAME, PARENT_IMAGE, the activation and server keys and the settings keep their
        // values.
        edit.putBoolean(IS_LOGIN, false);
        edit.putBoolean(IS_REGISTER, false);
        edit.putString(USER_ID, "");
        edit.putString(USER_PASS, "");
        edit.putString(IMEINO, "");
        edit.apply();
        // The static collections live only in memory, so they are cleared directly rather than
        // through the editor.
        alChildren.clear();
        childrenPoints.clear();
        childrenReminders.clear();
    }

    /**
     * Unlike the other string getters this defaults to null, so callers must check for null before
     * using the token.
     */
    public String getFCMToken() {
        return sp.getString(FCM_TOKEN, null);
    }

    /**
     * Writes seven values with a single apply. isLoggedIn and isRegister are stored as given, so
     * checkLogin and checkRegister return true only if the caller passed true here.
     */
    public void createLoginSession(String userId, String password, boolean isLoggedIn, boolean isRegister,String parentId, String parentName, String parentImage) {
        edit.putBoolean(IS_LOGIN, isLoggedIn);
        edit.putString(USER_ID, userId);
        edit.putString(USER_PASS, password);
        edit.putString(PARENT_ID, parentId);
        edit.putString(PARENT_NAME, parentName);
        edit.putString(PARENT_IMAGE, parentImage);
        edit.putBoolean(IS_REGISTER, isRegister);
        edit.apply();
    }

    public String getFcmSenderId() {
        return sp.getString(FCM_SENDER_ID, "");
    }

    public void addFCMToken(String token) {
        edit.putString(FCM_TOKEN, token).apply();
    }

    public String getAppLanguage() {
        return sp.getString(APP_LANGUAGE, "en");
    }

    public void setAppLanguage(String language) {
        edit.putString(APP_LANGUAGE, language).apply();
    }

    /**
     * Sound, vibrate and the notification switch default to true, so they count as on until set to
     * false.
     */
    public boolean isSound() {
        return sp.getBoolean(SOUND, true);
    }

    public void setSound(Boolean value) {
        edit.putBoolean(SOUND, value).apply();
    }

    public boolean isVibrate() {
        return sp.getBoolean(VIBRATE, true);
    }

    public void setVibrate(Boolean value) {
        edit.putBoolean(VIBRATE, value).apply();
    }


    public void notificationSwitchState(Boolean value) {
        edit.putBoolean(NOTIFICATION_SWITCH_STATE, value).apply();
    }

    public boolean getSwitchState() {
        return sp.getBoolean(NOTIFICATION_SWITCH_STATE, true);
    }


    /**
     * Returns the live static map, not a copy; changes a caller makes are seen by every instance
     * until logout clears it.
     */
    public HashMap<String, String> getChildrenPoints() {
        return childrenPoints;
    }

    /**
     * Keyed by student id, so a second call for the same student replaces the earlier point id.
     */
    public void setChildrenPoints(String studentId, String pointId) {
        childrenPoints.put(studentId, pointId);
    }

    public HashMap<String, String> getChildrenReminders() {
        return childrenReminders;
    }

    public void setChildrenReminders(String studentId, String reminderDistance) {
        childrenReminders.put(studentId, reminderDistance);
    }

    private static String IS_DONE = "isDone";

    public boolean getIsDone() {
        return sp.getBoolean(IS_DONE, false);
    }

    public void setIsDone(boolean value) {
        edit.putBoolean(IS_DONE, value).apply();
    }

    public void setIsFromLiveTracking(boolean value) {
        edit.putBoolean(IS_FROM_LIVE_TRACKING, value).apply();
    }

    public boolean getIsFromLiveTracking() {
        return sp.getBoolean(IS_FROM_LIVE_TRACKING, false);
    }

    private static final String IMAGE_DATE_TIME = "imageDateTime";

    public String getImageCreateDateTime() {
        return sp.getString(IMAGE_DATE_TIME, "");
    }

    public void setImageCreateDateTime(String value) {
        edit.putString(IMAGE_DATE_TIME, value).apply();
    }

}
