package welratec.btrackparent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import fleetserver.FleetServer;
import welratec.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** StartUpPage: the parent app activates with its own key. */
public class ActivationTest extends AppHarness {

    @Test
    public void parentAppActivatesWithItsKey() throws Exception {
        LoginActivity login = next(Robolectric.buildActivity(StartUpPage.class).setup().get(), LoginActivity.class);
        assertTrue(session().isActivated());
        assertEquals(server.baseUrl(), session().getBaseUrl());
        assertEquals("Connected to Riverside Public School", login.tvServer.getText().toString());
    }

    @Test
    public void keyTheServerDoesNotKnowIsRefused() throws Exception {
        // Another school's server: the stand-in's data gets another key.
        Field db = FleetServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(server)).getAsJsonObject("school").addProperty("activation_key", "gold");
        StartUpPage page = Robolectric.buildActivity(StartUpPage.class).setup().get();
        String invalid = page.getString(R.string.invalid_server_name);
        waitUntil("invalid key toast", () -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isActivated());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
