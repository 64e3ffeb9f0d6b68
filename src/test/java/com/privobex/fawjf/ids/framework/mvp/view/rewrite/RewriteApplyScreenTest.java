/*
 * Runs the rewrite-application flow end to end with the platform servers rule and BoxSession. It
 * connects an EDC17 ECU, opens the rewrite_apply route, fills the service station and applies
 * online. It then follows on to the result list and lays that list out by hand until the applied
 * controller model appears.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteApplyResultListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** A rewrite (EOL) application of the connected ECU, sent from its form, ends in the applicant's result list. */
@RunWith(RobolectricTestRunner.class)
public class RewriteApplyScreenTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @After
    public void end() throws Exception {
        // Runs after each test, whether it passed or failed.
        BoxSession.end();
    }

    @Test
    public void sentApplicationShowsInTheResultList() throws Exception {
        Activity main = BoxSession.start();
        // what the advance detection keeps for its technician and the vehicle entered there
        SdkDataHelper.get().saveUserName("A-9_1").saveVin("LFWSRXRJ5K1A00001");
        // The same VIN also goes into the technician tools' cache, matching the one saved just
        // above.
        com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager.getInstance().setVin("LFWSRXRJ5K1A00001");
        Activity form = BoxSession.route(BoxSession.next(BoxSession.connect(main, 1, "EDC17")), "rewrite_apply");
        ((EditText) form.findViewById(R.id.et_service_station)).setText("S01");
        form.findViewById(R.id.btn_online_apply).performClick();
        BoxSession.settle();

        Activity results = BoxSession.next(form);
        assertEquals(YQRewriteApplyResultListActivity.class, results.getClass());
        View list = results.findViewById(R.id.rcv_rewrite_apply_result);
        // the list of the platform's results, laid out
        BoxSession.waitFor(() -> {
            // The list is re-measured and laid out at a fixed 1080 by 1920 on every poll, so rows
            // bound after the results arrive are laid out before their text is read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return BoxSession.shown(results).contains("控制器型号：EDC17");
        });
        String shown = BoxSession.shown(results);
        // Both the VIN and the model line must appear; the shown text serves as the failure
        // message.
        assertTrue(shown, shown.contains("LFWSRXRJ5K1A00001") && shown.contains("控制器型号：EDC17"));
    }
}
