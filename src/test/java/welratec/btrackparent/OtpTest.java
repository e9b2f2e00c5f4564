/*
 * Puts OtpActivity in the state the login reply leaves and types a four-digit code, one digit per
 * field. The right code logs the parent in, opens the children screen and stores the messaging
 * token. A missing digit is refused locally without a request, and a wrong code shows the server's
 * message. A raised done flag sends the parent to DoneActivity instead. Filling the fourth field
 * is what triggers the check, so the type helper fills the fields in order.
 */
package welratec.btrackparent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welratec.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OtpActivity: the code sent to a registered parent logs them in. */
public class OtpTest extends AppHarness {

    @Test
    public void rightOtpLogsTheParentIn() throws Exception {
        OtpActivity otp = otpScreen("9876543210", "nisha@101", "101");
        type(otp, "4321");
        next(otp, ChildrenActivity.class);
        assertTrue(session().checkLogin());
        // The stored token carries the sender id that otpScreen saved with addServerDetail.
        assertEquals("token-YOUR_SENDER_ID", session().getFCMToken());
    }

    @Test
    public void missingDigitOrWrongOtpIsTold() throws Exception {
        OtpActivity otp = otpScreen("9876543210", "nisha@101", "101");
        // The second field is left empty and the fourth is filled, which triggers the check. The
        // check names the second code and sends nothing, so no loader dialog is shown.
        otp.otp1.setText("4");
        otp.otp4.setText("1");
        assertEquals(otp.getString(R.string.enter_second_verification_code), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        type(otp, "1111");
        waitUntil("server's message", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().checkLogin());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void doneFlagOpensDoneScreen() throws Exception {
        OtpActivity otp = otpScreen("9123456780", "rohan@102", "102");
        session().setIsDone(true);
        type(otp, "8765");
        next(otp, DoneActivity.class);
    }

    /** The state that the login reply leaves behind, after activation. */
    private OtpActivity otpScreen(String mobile, String password, String parentId) {
        session().setBaseUrl(server.baseUrl());
        session().addServerDetail("premium", "Riverside Public School", "127.0.0.1", "YOUR_SENDER_ID");
        session().addActivation(true);
        session().createLoginSession(mobile, password, false, true, parentId, "", "");
        return Robolectric.buildActivity(OtpActivity.class).setup().get();
    }

    /**
     * The code needs at least four characters. The fourth field takes the rest of the string and
     * is filled last, since filling it triggers the submit.
     */
    private static void type(OtpActivity otp, String code) {
        otp.otp1.setText(code.substring(0, 1));
        otp.otp2.setText(code.substring(1, 2));
        otp.otp3.setText(code.substring(2, 3));
        otp.otp4.setText(code.substring(3));
    }
}
