/*
 * Applies the language stored in the session to a context; LocalHelper does the applying.
 */
package welratec.extra;

import android.content.Context;

import welratec.global.SessionHelper;

public class LocaleManager {

    public static Context setLocale(Context context) {
        new LocalHelper().setLocal(context, SessionHelper.getInstance(context).getAppLanguage());
        return context;
    }

    public static void setNewLocale(Context context, String language) {
        SessionHelper.getInstance(context).setAppLanguage(language);
        new LocalHelper().setLocal(context, language);
    }
}
