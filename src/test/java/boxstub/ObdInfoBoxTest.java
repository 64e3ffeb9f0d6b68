package boxstub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import testsupport.BoxSession;

/** The OBD information of the vehicle on the box: its OBD ECU found and connected, and a module's items (and its fault codes) read into rows. */
@RunWith(RobolectricTestRunner.class)
public class ObdInfoBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void theBasicInfoIsReadIntoRows() throws Exception {
        Activity screen = BoxSession.route(BoxSession.start(), "detection$obd_info");
        // the OBD ECU is searched and connected, then the first module (basic information) shows
        BoxSession.waitFor(() -> screen.findViewById(R.id.btn_read) != null);
        BoxSession.settle();
        screen.findViewById(R.id.btn_read).performClick();
        BoxSession.waitFor(() -> formRows(screen).contains("0906"));
        String shown = formRows(screen);
        assertTrue(shown, shown.contains("Calibration ID") && shown.contains("P1234V100_CAL_0042") && shown.contains("0906"));
        // the data stream tab (the third module) monitors the engine's parameters
        readTab(screen, 2);
        BoxSession.waitFor(() -> formRows(screen).contains("Vehicle speed"));
        shown = formRows(screen);
        assertTrue(shown, shown.contains("Engine speed") && shown.contains("rpm") && shown.contains("Vehicle speed"));
        // the fault codes tab (the last module) reads the type its spinner shows: the current ones
        readTab(screen, 4);
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0100"));
        String codes = BoxSession.rows(screen, R.id.dtc_info_list_view);
        assertTrue(codes, codes.contains("P0100 : Mass air flow sensor circuit") && !codes.contains("P0115"));
    }

    /** A loop read whose monitor did not start (a parameter id that is no number) leaves the next loop read to start it. */
    @Test
    public void aLoopReadStartsTheMonitorThatAnEarlierReadFailedToStart() throws Exception {
        BoxSession.connect(BoxSession.start(), 1, "EDC17");
        RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> obd = BoxSession.controller("obdInfoBaseController");
        obd.setClassify(OBDInfoKey.Classify.PARAMETER.getValue()).execute();
        obd.setReadMethod(OBDInfoKey.ReadMethod.LOOP).execute();
        List<ValueFormData> params = obd.getRowParamList().execute().getRowParamList();
        obd.setMonitorParamList(Collections.singletonList(new ValueFormData("rpm", "", "Engine speed", "", "rpm", 0))).execute();
        assertFalse(obd.read().execute().isSuccessful());
        obd.setMonitorParamList(params).execute();
        // the model is shared: its state is taken before the loop is turned off
        boolean read = obd.read().execute().isSuccessful();
        obd.setLoop(false).execute();
        assertTrue(read);
    }

    /** Stops the module's reading, opens the module tab at that position and reads it, each once the one before has ended. */
    private static void readTab(Activity screen, int tab) throws InterruptedException {
        screen.findViewById(R.id.btn_stop).performClick();
        BoxSession.waitFor(() -> screen.findViewById(R.id.btn_read).isShown());
        View read = screen.findViewById(R.id.btn_read);
        // the tabs take one touch a second (a touch within it is dropped, as a repeated one)
        BoxSession.idleFor(1000);
        BoxSession.items(screen.findViewById(R.id.recycler_view)).get(tab).findViewById(R.id.tv_tab).performClick();
        // the tab's module replaces the one before; the fault codes' module reads the types it offers first
        BoxSession.waitFor(() -> screen.findViewById(R.id.btn_read) != read && screen.findViewById(R.id.btn_read).isShown() && !BoxSession.progress()
                && (screen.findViewById(R.id.dtc_spinner) == null || ((android.widget.Spinner) screen.findViewById(R.id.dtc_spinner)).getCount() > 0));
        screen.findViewById(R.id.btn_read).performClick();
    }

    /** The texts of the shown module's form rows, laid out as on a screen. */
    private static String formRows(Activity screen) {
        View rows = screen.findViewById(R.id.obd_info_form_view).findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        return BoxSession.shown(rows);
    }
}
