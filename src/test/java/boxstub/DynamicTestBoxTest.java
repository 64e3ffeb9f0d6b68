/*
 * Checks the engine ECU's dynamic tests in two ways. The SDK's dynamic test action is called
 * directly on a connected session, and the DPF regeneration screen is driven by clicking its
 * buttons and answering its dialogs. Each UI step that opens a dialog is followed by idle, so the
 * dialog exists before it is answered, and slow results are polled with waitFor. The session is
 * ended after every test.
 */
package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvivik.fax.station.R;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BoxSession;

/** The engine ECU's dynamic tests: listed, one run with the value the user gives, and the DPF regeneration run from its screen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void aDynamicTestRunsWithTheGivenValue() throws Exception {
        // Connecting and opening the menu comes first, so the action taken from the CarBoxManager
        // singleton talks to the connected ECU.
        BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
        ICarBoxDynamicTestAction action = CarBoxManager.getInstance().getDynamicTestAction();

        // The fan test is the second listed entry. Its first parameter is set to "60" on the
        // returned entity, and setTest then sends that changed entity.
        DynamicInfoEntity fan = action.readDynamicTestInfo().execute().infos.get(1);
        assertEquals("Fan test", fan.name);
        fan.dynamicParameterInfos.get(0).value = "60";
        DynamicSetTestInfoJsonResult run = action.setTest(fan).execute();

        assertTrue(run.enOK);
        // The run reports status "1" for the test and gives back the value 60 that was sent.
        assertEquals("1", run.infos.get(0).status);
        assertEquals("60", run.infos.get(0).dynamicParameterInfos.get(0).value);
        // The overload taking 9 and "1" must fail with PARAMETER_INVALID rather than run.
        assertEquals(ErrorCode.PARAMETER_INVALID, action.setTest(9, "1").execute().getErrorCode());
    }

    @Test
    public void dpfRegenerationStartsAndIsStoppedFromItsScreen() throws Exception {
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$dpf");
        BoxSession.settle();
        screen.findViewById(R.id.btn_read_dtc).performClick();
        BoxSession.settle();
        // with DTCs found, the check of the regeneration conditions goes on when the user does not leave
        screen.findViewById(R.id.btn_dpf_condition).performClick();
        BoxSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextView conditions = screen.findViewById(R.id.tv_dpf_condition_tips);
        // The condition tip stays empty until the check ends, so it is polled until it has text.
        // It is then compared with the string for matching conditions.
        BoxSession.waitFor(() -> conditions.getText().length() > 0);
        assertEquals(screen.getString(R.string.tips_dpf_condition_match), conditions.getText().toString());

        // Starting the regeneration asks for confirmation. idle lets that dialog show before
        // confirm accepts it.
        screen.findViewById(R.id.btn_start_dpf).performClick();
        BoxSession.idle();
        BoxSession.confirm();
        // the box's progress shows, and 停止 ends the regeneration
        TextView progress = screen.findViewById(R.id.tv_dpf_process_msg);
        BoxSession.waitFor(() -> progress.getText().toString().startsWith("Regenerating"));
        assertTrue(progress.getText().toString(), progress.isShown() && screen.findViewById(R.id.btn_stop_dpf).isShown());
        screen.findViewById(R.id.btn_stop_dpf).performClick();
        TextView result = screen.findViewById(R.id.tv_dpf_process_tips);
        // Once stop is clicked, the result tip changes to the discontinued message, and the wait
        // ends only on that exact text.
        BoxSession.waitFor(() -> result.getText().toString().equals(screen.getString(R.string.tips_dpf_finish_discontinue)));
        assertEquals(screen.getString(R.string.tips_dpf_finish_discontinue), result.getText().toString());
    }

    @Test
    public void dpfCancelLeavesTheScreenOnceTheReadingIsStopped() throws Exception {
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$dpf");
        BoxSession.settle();
        screen.findViewById(R.id.btn_read_dtc).performClick();
        BoxSession.settle();
        // with DTCs found the screen reads the data stream and offers 取消: the reading is stopped when the user confirms, and 取消 then leaves
        screen.findViewById(R.id.btn_dpf_cancel).performClick();
        BoxSession.idle();
        // The first press of 取消 only asks: the dialog's first line must be the tip about stopping
        // the data stream read.
        assertEquals(screen.getString(R.string.tips_dpf_stop_read_data_stream), BoxSession.dialog().split("\n")[0]);
        BoxSession.confirm();
        screen.findViewById(R.id.btn_dpf_cancel).performClick();
        BoxSession.settle();
        // The second press, made after the reading was stopped, finishes the activity.
        assertTrue(screen.isFinishing());
    }
}
