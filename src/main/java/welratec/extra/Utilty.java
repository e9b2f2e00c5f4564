/*
 * General static helpers for screens: short toasts, a locale availability check, permission
 * checks, hiding the keyboard, letter placeholder drawables and a Google Play services check. The
 * instance constructor only creates a SessionHelper for the given context. The static methods use
 * no instance state, and the Play services check expects its context to be an Activity.
 */
package welratec.extra;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Arrays;
import java.util.Locale;

import welratec.global.SessionHelper;

public class Utilty {
    private SessionHelper helper;
    private String userType;
    public Utilty(Context context) {
        helper = new SessionHelper(context);
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is a substring test on the printed list of all available locales, so "en" matches any
     * entry containing it, such as "en_US".
     */
    public static boolean isLanguageAvailableInMobile(String languageCode) {
        return Arrays.toString(Locale.getAvailableLocales()).contains(languageCode);
    }

    /**
     * To check if the parent app is running or vts app
     * If its parent app return true
     *
     * @param packageName package name of the app
     */
    public static boolean isParentApp(String packageName) {
        // This is a plain substring test, so any package name containing "parentapp" counts as the
        // parent app.
        return packageName.contains("parentapp");
    }

    /**
     * Every permission must be granted. It returns false at the first denied one, and an empty
     * array returns true.
     */
    public static boolean hasPermission(Context mContext, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Any exception, for example from a null view, is printed and ignored, so callers never see a
     * failure.
     */
    public static void hideKeyboard(Context context, View edt_keyboard) {

        try {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(edt_keyboard.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a 100x100 rounded rectangle with corner radius 5 and a fixed blue fill. The text is
     * bold, monospace and uppercase. ImageHelper passes a name's first letter, so "a" shows as
     * "A".
     */
    public static TextDrawable getPlaceHolderText(String text) {

        TextDrawable drawable = TextDrawable.builder().beginConfig().width(100).height(100).bold().useFont(Typeface.MONOSPACE).toUpperCase().endConfig()
                .buildRoundRect(text, Color.parseColor("#0070c0"), 5);
        return drawable;
    }
    /**
     * This variant draws a circle filled with the given colour resource instead of the fixed blue.
     */
    public static TextDrawable getPlaceHolderText(String text,Context context,int color) {

        TextDrawable drawable = TextDrawable.builder().beginConfig().width(100).height(100).bold().useFont(Typeface.MONOSPACE).toUpperCase().endConfig()
                .buildRound(text, ContextCompat.getColor(context,color));
        return drawable;
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the resolution
     * dialog if the user can fix the problem, or else shows a toast and finishes the activity.
     * Both failure paths cast context to Activity.
     */
    public static boolean checkPlayServices(Context context) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog((Activity) context, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(context, "This device is not supported.", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }
            return false;
        }
        return true;
    }
}
