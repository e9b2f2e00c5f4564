/*
 * Opens OtpActivity with an unverified login and advances the main looper's clock through the
 * resend countdown. The resend button stays disabled while the timer shows the time left and is
 * enabled when the countdown ends. A resend then stores the server's reply, clears the typed
 * digits and restarts the countdown. A refused resend leaves the button enabled, keeps the expired
 * text and shows the server's message.
 */
package welratec.btrackparent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import welratec.AppHarness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resend OTP (OtpActivity) once the countdown ends, against the stand-in server. */
public class ResendOtpTest extends AppHarness {

    /** Signed up but not yet verified, as LoginActivity leaves it; the app then hands over to OtpActivity. */
    private OtpActivity otpScreen(String mobile) {
        // The empty password lets the resend test show that the password from the server's reply
        // was stored.
        session().createLoginSession(mobile, "", false, true, "101", "Nisha Shah", "2");
        return Robolectric.buildActivity(OtpActivity.class).setup().get();
    }

    @Test
    public void resendAfterCountdownAsksAgainAndRestartsIt() throws Exception {
        OtpActivity otp = otpScreen("9876543210");
        assertFalse(otp.btnSendOtp.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After 15 seconds a 60-second countdown shows 00:45, or 00:44 depending on when the first
        // tick lands, so either is accepted.
        assertTrue(otp.tvTimer.getText().toString().matches("00:4[45]"));
        // 15 plus 46 is 61 seconds, just past the 60-second countdown, so the expired text and an
        // enabled button are expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(otp.getString(R.string.not_get_otp), otp.tvTimer.getText().toString());
        assertTrue(otp.btnSendOtp.isEnabled());

        // A digit typed before the resend must be cleared by it.
        otp.otp1.setText("1");
        otp.btnSendOtp.performClick();
        // The button turning disabled again shows that the reply arrived and the countdown
        // restarted.
        waitUntil("the new code", () -> !otp.btnSendOtp.isEnabled());
        // The server's reply is stored and the mobile number kept.
        assertEquals("nisha@101", session().getPasswordId());
        assertEquals("9876543210", session().getUserId());
        assertEquals("", otp.otp1.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the restarted countdown the timer shows 00:59, or 00:58, so it starts
        // again from 60.
        assertTrue(otp.tvTimer.getText().toString().matches("00:5[89]"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(otp.btnSendOtp.isEnabled());
    }

    @Test
    public void refusedResendShowsServerMessageAndKeepsButton() throws Exception {
        OtpActivity otp = otpScreen("9000000000");
        // 61 seconds end the first countdown, so the button can be clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        otp.btnSendOtp.performClick();
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile number 9000000000 is not registered", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.btnSendOtp.isEnabled());
        assertEquals(otp.getString(R.string.not_get_otp), otp.tvTimer.getText().toString());
    }
}
