/*
 * Drives LoginActivity by typing a mobile number and clicking the login button, then checks the
 * stored session and the next screen. A short number is refused locally with no request, while an
 * unknown number is refused with the server's message. A reply that carries a language has it
 * stored and applied to the activity's resources. The change-school dialog resets the base URL and
 * activation and returns to StartUpPage. The language test edits the test server's private data
 * through reflection before the request, so the reply carries the new value.
 */
package welratec.btrackparent;

import android.app.Dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import fleetserver.FleetServer;
import welratec.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity: login by mobile number, and changing school. */
public class LoginTest extends AppHarness {

    @Test
    public void registeredNumberOpensOtp() throws Exception {
        LoginActivity login = login("9876543210");
        next(login, OtpActivity.class);
        // A known number registers the session and stores the id and password the server holds for
        // parent 101.
        assertTrue(session().checkRegister());
        assertEquals("9876543210", session().getUserId());
        assertEquals("101", session().getParentId());
        assertEquals("nisha@101", session().getPasswordId());
    }

    @Test
    public void shortOrUnknownNumberIsTold() throws Exception {
        LoginActivity login = login("98765");
        // Five digits fail the local length check, so a toast appears without the loader dialog,
        // which shows that no request was sent.
        assertEquals(login.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());
        // No request: the loader never showed.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        login.edtMobile.setText("9000000000");
        login.fabLogin.performClick();
        waitUntil("server's message", () -> "Mobile number 9000000000 is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().checkRegister());
    }

    @Test
    public void replyLanguageIsAppliedAndStored() throws Exception {
        // db is a private field of the server and needs reflection. Every parent gets the language
        // hi before the login request is made.
        Field db = FleetServer.class.getDeclaredField("db");
        db.setAccessible(true);
        for (JsonElement parent : ((JsonObject) db.get(server)).getAsJsonArray("parents")) {
            parent.getAsJsonObject().addProperty("language", "hi");
        }
        LoginActivity login = login("9123456780");
        // Any started activity shows that the reply was handled, after which the language must be
        // both stored and set on this activity's configuration.
        waitUntil("OTP screen", () -> shadowOf(login).getNextStartedActivity() != null);
        assertEquals("hi", session().getAppLanguage());
        assertEquals("hi", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void changeSchoolGoesBackToActivation() throws Exception {
        // A base URL other than the test server's, so that the reset to the server's URL checked
        // below can be seen.
        session().setBaseUrl("http://127.0.0.1:9/");
        session().addServerDetail("premium", "Riverside Public School", "127.0.0.1", "");
        session().addActivation(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvChangeServer.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question names the school stored by addServerDetail above.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("change school - Riverside Public School?"));
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals(server.baseUrl(), session().getBaseUrl());
        assertFalse(session().isActivated());
        assertEquals(StartUpPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtMobile.setText(mobile);
        login.fabLogin.performClick();
        return login;
    }
}
