/*
 * Application class that prepares app-wide state before any screen runs. attachBaseContext passes
 * the base context through LocaleManager.setLocale. onCreate then reads the saved language, calls
 * FontsOverride.setDefaultFont for the DEFAULT, MONOSPACE, SERIF and SANS_SERIF typeface names
 * with one bundled font file, and initializes Firebase with options built in code. The class also
 * has its own reflection-based typeface replacement methods.
 */
package welratec.extra;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.lang.reflect.Field;

import welratec.global.SessionHelper;

public class VTSApplication extends Application {
    private String language = "en";

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved session language replaces the "en" default before setLanguage runs.
        language = SessionHelper.getInstance(getApplicationContext()).getAppLanguage();
        setLanguage();

        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/josefinsans_regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/josefinsans_regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/josefinsans_regular.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/josefinsans_regular.ttf");

        // Firebase is set up from an options object whose only setting is an application id taken
        // from Constants.ZERO.
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId(Constants.ZERO).build());
    }

    /**
     * Any exception from the availability check is printed, not thrown, so onCreate always goes on
     * to the font and Firebase setup.
     */
    public void setLanguage() {
        try {
            Utilty.isLanguageAvailableInMobile(language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the font from the app's assets and writes it into the named static Typeface field,
     * e.g. "SERIF".
     */
    void setDefaultFont(String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    // Replaces a static Typeface field via reflection
    void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        // The field is looked up by name through reflection. Any failure, such as an unknown field
        // name, is printed and leaves the existing typeface in place.
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

   @Override
   protected void attachBaseContext(Context base) {
       // attachBaseContext runs before onCreate, so the locale change applies to the application's
       // base context from the start.
       super.attachBaseContext(LocaleManager.setLocale(base));
   }
}
