/*
 * Drives the app's DTC screen for the engine ECU through BoxSession in Robolectric, with and
 * without the diagnosis platform server running. Each test reaches the screen through dtcScreen,
 * which starts the session, connects to ECU 1 as "EDC17", opens the menu and routes to the DTC
 * page. Some tests then open the first code's detail activity. The read and clear test switches
 * between current and history codes with the screen's buttons and checks the rows after each
 * switch. The platform tests start a server themselves and stop it in a finally block, and the
 * session is ended after every test.
 */
package boxstub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.privobex.fawjf.sdk.framework.mvp.view.YqDtcItemFragment;
import com.welvivik.fax.station.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;

/** The DTC screen of the connected engine ECU: read, clear, read again, and a DTC's freeze frame. */
@RunWith(RobolectricTestRunner.class)
public class DtcBoxTest {

    /**
     * Runs after each test, passed or failed, so the session one test started is ended before the
     * next one starts.
     */
    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    /**
     * Returns the screen only once the current codes are listed, so every caller can read or click
     * rows without waiting again.
     */
    private static Activity dtcScreen() throws Exception {
        Activity main = BoxSession.start();
        // The activity that connect leaves open is passed to next, which yields the diagnosis menu
        // that route then navigates from.
        Activity menu = BoxSession.next(BoxSession.connect(main, 1, "EDC17"));
        Activity screen = BoxSession.route(menu, "detection$diagnosis$dtc_info");
        // the screen reads the current codes as it opens
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0100"));
        return screen;
    }

    @Test
    public void readClearAndReadAgainShowsNoDtcs() throws Exception {
        Activity screen = dtcScreen();
        String current = BoxSession.rows(screen, R.id.dtc_info_list_view);
        // The current list holds P0100 and P0237 but not P0115, which only the history read shows;
        // the message argument prints the rows when this fails.
        assertTrue(current, current.contains("P0100") && current.contains("P0237") && !current.contains("P0115"));
        BoxSession.readDtcs(screen, R.id.btn_read_history_dtc);
        String history = BoxSession.rows(screen, R.id.dtc_info_list_view);
        assertTrue(history, history.contains("P0115") && !history.contains("P0100"));

        // The current codes are listed again before the clear. idle lets the confirmation dialog
        // appear before confirm accepts it.
        BoxSession.readDtcs(screen, R.id.btn_read_current_dtc);
        screen.findViewById(R.id.btn_clear_dtc).performClick();
        BoxSession.idle();
        BoxSession.confirm();
        BoxSession.readDtcs(screen, R.id.btn_read_current_dtc);

        String after = BoxSession.rows(screen, R.id.dtc_info_list_view);
        // After the clear, neither current code may come back.
        assertFalse(after, after.contains("P0100") || after.contains("P0237"));
        BoxSession.readDtcs(screen, R.id.btn_read_history_dtc);
        // The history code P0115 must still be there after the clear.
        assertTrue(BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0115"));
    }

    /** With the diagnosis platform: its titles for the codes it knows, and a code's detail headed by the code. */
    @Test
    public void platformGivesTitlesAndTheDetailWithItsCode() throws Exception {
        // The server is started before the screen opens, so the titles can be fetched as the codes
        // are read.
        server.platform.PlatformServer platform = testsupport.PlatformServers.start();
        try {
            Activity screen = dtcScreen();
            // the platform's titles of the codes
            BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.dtc_info_list_view).contains("Mass air flow sensor circuit malfunction"));
            String rows = BoxSession.rows(screen, R.id.dtc_info_list_view);
            assertTrue(rows, rows.contains("Mass air flow sensor circuit malfunction") && rows.contains("P0237"));
            ListView list = screen.findViewById(R.id.dtc_info_list_view);
            // getView(0, null, list) builds a row view for the first code, and clicking it opens
            // that code's detail. settle and next then give the activity it started.
            list.getAdapter().getView(0, null, list).performClick();
            BoxSession.settle();
            Activity item = BoxSession.next(screen);
            BoxSession.waitFor(() -> BoxSession.shown(item).contains("The MAF signal"));

            String shown = BoxSession.shown(item);
            // The detail heading joins the code and its platform title, as in "P0100 Mass air flow
            // sensor circuit malfunction".
            assertTrue(shown, shown.contains("P0100 Mass air flow sensor circuit malfunction") && shown.contains("The MAF signal is out of its range at idle."));
        } finally {
            platform.stop();
        }
    }

    /** The detail's view made anew (its page detached and attached, as a pager does): the platform's detail shows in the new view. */
    @Test
    public void aDtcDetailMadeAnewShowsThePlatformsDetail() throws Exception {
        server.platform.PlatformServer platform = testsupport.PlatformServers.start();
        try {
            Activity screen = dtcScreen();
            ListView list = screen.findViewById(R.id.dtc_info_list_view);
            list.getAdapter().getView(0, null, list).performClick();
            BoxSession.settle();
            Activity item = BoxSession.next(screen);
            BoxSession.waitFor(() -> BoxSession.shown(item).contains("The MAF signal"));
            FragmentManager manager = ((FragmentActivity) item).getSupportFragmentManager();
            YqDtcItemFragment detail = BoxSession.fragment(manager, YqDtcItemFragment.class);
            // Detaching and then attaching with commitNow runs at once and rebuilds the fragment's
            // view. The wait that follows checks that the text shows again in that new view.
            manager.beginTransaction().detach(detail).commitNow();
            manager.beginTransaction().attach(detail).commitNow();
            BoxSession.waitFor(() -> BoxSession.shown(item).contains("The MAF signal"));

            String shown = BoxSession.shown(item);
            assertTrue(shown, shown.contains("The MAF signal is out of its range at idle."));
        } finally {
            platform.stop();
        }
    }

    @Test
    public void aDtcShowsItsFreezeFrame() throws Exception {
        Activity screen = dtcScreen();
        ListView list = screen.findViewById(R.id.dtc_info_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        BoxSession.settle();
        Activity item = BoxSession.next(screen);
        // the freeze frame is read as the screen opens
        BoxSession.waitFor(() -> BoxSession.shown(item).contains("1450 rpm"));

        String shown = BoxSession.shown(item);
        assertTrue(shown, shown.contains("P0100 Mass air flow sensor circuit") && shown.contains("1450 rpm") && shown.contains("88 °C"));
    }
}
