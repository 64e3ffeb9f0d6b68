/*
 * Drives the loan screen end to end. A VCI box session starts on altered vehicle data, the screen
 * is opened from the detection menu, then filled and submitted. An HTTP review call then approves
 * the application, and the screen is reopened to show the approved status and start the write. The
 * open helper runs twice because the status is read again only when the screen is created anew
 * after the review.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.ui.activities.VCIDefaultIniInfoActivity;
import com.privobex.fawjf.ids.widget.CommentEditText;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The VCI consumer loan (消贷标识 of the engine's menu): applied, approved by the back office's review, then written in (写入). */
@RunWith(RobolectricTestRunner.class)
public class VciConsumerLoanPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @After
    public void end() throws Exception {
        // Clears the temporary data path before ending the session, so later tests read the
        // default stub again.
        BoxSession.useData(null);
        BoxSession.end();
    }

    @Test
    public void approvedLoanIsWrittenIn() throws Exception {
        Activity main = BoxSession.start();
        // a VCI box on a vehicle whose engine ECU is the loan's (J7_DL_EMS)
        File data = File.createTempFile("carbox", ".json");
        // Copies the shared stub with only the engine ECU's code replaced. The replace is literal,
        // so any change in the stub's spacing would leave the code untouched.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/carbox-stub.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"ecuCode\": \"ENG\"", "\"ecuCode\": \"J7_DL_EMS\"").getBytes(StandardCharsets.UTF_8));
        BoxSession.useData(data.getPath());
        // The device type is set to VCI before the connected event is reported, so the session
        // connects as a VCI box.
        DeviceConnectHelper.getInstance().setConnectDeviceType(CarBoxDeviceType.VCI).connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
        Activity menu = BoxSession.next(BoxSession.connect(main, 1, "EDC17"));
        BoxSession.settle();

        Activity loan = open(menu);
        ((EditText) loan.findViewById(R.id.et_service_station_name)).setText("北京第一服务站");
        ((EditText) loan.findViewById(R.id.et_service_station_code)).setText("S01");
        ((EditText) loan.findViewById(R.id.et_applicant_name)).setText("李明");
        ((EditText) loan.findViewById(R.id.et_applicant_phone)).setText("13800000000");
        ((CommentEditText) loan.findViewById(R.id.et_reason)).getEtInput().setText("车辆办理消费贷款");
        loan.findViewById(R.id.btn_submit).performClick();
        // The lambda reads sent, an effectively final copy of loan, because loan is reassigned
        // later and a lambda cannot capture it.
        Activity sent = loan;
        BoxSession.waitFor(() -> BoxSession.shown(sent).contains("审核中"));
        assertTrue(BoxSession.shown(loan), BoxSession.shown(loan).contains("审核中"));

        // the back office approves it (the test's input)
        HttpURLConnection review = (HttpURLConnection) new URL("http://localhost:8080/backoffice/review").openConnection();
        review.setDoOutput(true);
        // Posts a form body naming the VIN and the decision. A 200 response is required before the
        // screen is opened again.
        review.getOutputStream().write("vin=LFWSRXRJ5K1A00001&decision=approve".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, review.getResponseCode());

        // Reopening the screen makes it load the application's status again after the review.
        loan = open(menu);
        assertEquals("审核通过", ((android.widget.TextView) loan.findViewById(R.id.tv_apply_status)).getText().toString());
        loan.findViewById(R.id.btn_write_in).performClick();
        // the VCI's INI screen, whose write syncs the loan (vci/loan/sync)
        assertEquals(VCIDefaultIniInfoActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens 消贷标识 from the detection page's menu. */
    private static Activity open(Activity menu) throws Exception {
        BoxSession.awaitActionGap();
        // Every menu row whose shown text contains the label is clicked, not only the first; the
        // started screen is then taken from the menu.
        for (View item : BoxSession.items(menu.findViewById(R.id.menu_recycleView))) {
            if (BoxSession.shown(item).contains("消贷标识")) item.findViewById(R.id.item_content).performClick();
        }
        BoxSession.settle();
        // Settling both before and after taking the started screen lets the click's work finish
        // and the new screen load its data before its fields are read.
        Activity loan = BoxSession.next(menu);
        BoxSession.settle();
        return loan;
    }
}
