package welratec;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import welratec.btrackparent.LoginActivity;
import welratec.btrackparent.StartUpPage;

/**
 * Starts the app as its host would, against the stand-in server, and prints each screen that a
 * fresh install opens. Run only when named: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        show(splash);
        Activity startUp = next(splash, StartUpPage.class);
        show(startUp);
        show(next(startUp, LoginActivity.class));
        System.out.println("Activated against " + session().getBaseUrl());
    }

    private static void show(Activity screen) {
        System.out.println(screen.getClass().getName() + ":" + texts(screen.getWindow().getDecorView()));
    }
}
