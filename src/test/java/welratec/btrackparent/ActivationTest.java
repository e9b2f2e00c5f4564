/*
 * Checks StartUpPage's activation against the test server. A key the server knows stores the
 * server's URL, marks the session activated and opens login. A second launch after that goes
 * straight to login. A key the server does not know gets the invalid-server toast, as does a
 * success reply that lists no server; either way the session stays unactivated and no screen
 * opens.
 */
package welratec.btrackparent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        // next waits until the page starts LoginActivity, so the activation round trip has
        // finished before the session is checked.
        LoginActivity login = next(Robolectric.buildActivity(StartUpPage.class).setup().get(), LoginActivity.class);
        assertTrue(session().isActivated());
        assertEquals(server.baseUrl(), session().getBaseUrl());
        // The login screen shows the name of the connected server, taken from the activation
        // reply.
        assertEquals("Connected to Riverside Public School", login.tvServer.getText().toString());
        // Opened again once activated, the page opens login once and closes.
        StartUpPage again = Robolectric.buildActivity(StartUpPage.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A second call that returns null shows the page started exactly one activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void keyTheServerDoesNotKnowIsRefused() throws Exception {
        // Another school's server: the stand-in's data gets another key.
        Field db = FleetServer.class.getDeclaredField("db");
        // Reflection reaches the server's private data, so its stored key no longer matches the
        // key the app sends.
        db.setAccessible(true);
        ((JsonObject) db.get(server)).getAsJsonObject("school").addProperty("activation_key", "gold");
        StartUpPage page = Robolectric.buildActivity(StartUpPage.class).setup().get();
        String invalid = page.getString(R.string.invalid_server_name);
        waitUntil("invalid key toast", () -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isActivated());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A server that knows the key but lists no server for it is refused the same way.
        server.replies.put("getToConnectStatus",
                new JsonParser().parse("{\"result\":\"SUCCESS\",\"message\":\"Activated\",\"data\":[]}").getAsJsonObject());
        // The shadow keeps the last toast's text, so it is reset here; otherwise the wait would
        // pass at once on the earlier toast.
        ShadowToast.reset();
        // Tapping the button sends the key again, and this time the overriding reply answers it.
        page.fabActivation.performClick();
        waitUntil("invalid key toast", () -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isActivated());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
