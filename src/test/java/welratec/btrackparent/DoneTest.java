/*
 * Stores a verified login with the done flag raised and opens DoneActivity. It checks that the
 * screen shows the stored parent name and that its button opens the dashboard and clears the flag,
 * which launch routing reads to choose between done and the dashboard.
 */
package welratec.btrackparent;

import org.junit.Test;
import org.robolectric.Robolectric;

import welratec.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Done (DoneActivity): greets the parent and goes on to the dashboard. */
public class DoneTest extends AppHarness {

    @Test
    public void showsParentAndDoneOpensDashboard() throws Exception {
        session().createLoginSession("9876543210", "nisha@101", true, true, "101", "Nisha Shah", "2");
        session().setIsDone(true);
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class).setup().get();
        assertEquals("Nisha Shah", done.tvParentName.getText().toString());
        done.btnDone.performClick();
        next(done, DashboardActivity.class);
        assertFalse(session().getIsDone());
    }
}
