package welratec;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import fleetserver.FleetServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import welratec.global.SessionHelper;
import welratec.remote.MyRetrofit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server from stubs/ on 127.0.0.1, started
 * fresh for every test, with the app's static session and Retrofit caches emptied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.NoGeocoder.class)
public abstract class AppHarness {

    /** A device whose geocoder finds nothing (Robolectric's own waits for a time-out). */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return Collections.emptyList();
        }
    }

    protected FleetServer server;
    /** The app's timers (RxJava's computation scheduler), moved on by the test; due ones run while waiting. */
    protected final TestScheduler ticks = new TestScheduler();

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        server = FleetServer.start(0);
        System.setProperty("vts.url", server.baseUrl());
        Field instance = SessionHelper.class.getDeclaredField("instanceSessionHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        MyRetrofit.retrofit = null;
        // What the system's permission dialog would grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        server.stop();
    }

    protected SessionHelper session() {
        return new SessionHelper(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, as replies from the server come in. */
    protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ticks.triggerActions();
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start the given screen, and sets that screen up. */
    protected <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The texts that the screen shows, in the order of its views. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) out.append(" [").append(text.getText()).append(']');
            else if (text.getHint() != null) out.append(" [hint: ").append(text.getHint()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
