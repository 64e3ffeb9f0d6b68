/*
 * Drives the car-box SDK through a session that each test opens with BoxSession.start() and the
 * @After hook closes. The first test runs an OBD ECU search, reads the DTCs of the whole vehicle,
 * sets an ECU's channel and reads the channels back. The second connects EDC17 and reads its EOL
 * file into a temporary folder. It then edits one entry, checks the file and writes it back, and
 * confirms that the box's INI info carries the new value. The third attaches the vehicle home
 * fragment and watches its series and model spinners change as the presenter selects a series.
 */
package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultVehicleHomeFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.BoxSession;

/** The vehicle as a whole: OBD search, every ECU's DTCs and channels; an ECU's EOL file read and written back. */
@RunWith(RobolectricTestRunner.class)
public class VehicleBoxTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the EOL file
     * written by one run never meets the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void end() throws Exception {
        // @After runs even when a test fails, so the session is always closed and no connection
        // state leaks into the following test.
        BoxSession.end();
    }

    @Test
    public void obdSearchFindsTheEcusWhoseDtcsAndChannelsTheVehicleReads() throws Exception {
        BoxSession.start();
        // The search with "obd" finds two ECUs, and the second (index 1) is the WABCO-ABS one.
        EcuInfoJsonResult found = CarBoxManager.getInstance().getEcuAction().searchEcu("obd").execute();
        assertEquals(2, found.infos.size());
        assertEquals("WABCO-ABS", found.infos.get(1).ecuModel);

        ICarBoxVehicleInfoAction vehicle = CarBoxManager.getInstance().getVehicleInfoAction();
        DtcInfoJsonResult dtcs = vehicle.readVehicleDtcInfo().execute();
        // Four DTCs over the whole vehicle. Index 3 carries ecuModel "WABCO-ABS", so each DTC
        // records the ECU that reported it.
        assertEquals(4, dtcs.infos.size());
        assertEquals("C0035", dtcs.infos.get(3).code);
        assertEquals("WABCO-ABS", dtcs.infos.get(3).ecuModel);

        // The argument pairs an ECU model with a channel. The check below, called with an empty
        // argument, then lists CAN2 first, which shows the set took effect.
        assertTrue(vehicle.setEcuChannel("EDC17:CAN2").execute().enOK);
        ChannelInfoJsonResult channels = vehicle.checkEcuChannel("").execute();
        assertEquals("CAN2", channels.infos.get(0).channel);
        // The baud rate comes back as the string "250", not as a number.
        assertEquals("250", channels.infos.get(1).baud);
    }

    @Test
    public void eolFileIsReadFromTheEcuAndWrittenBack() throws Exception {
        BoxSession.start();
        // EDC17 is connected first; the EOL read, check and write below all run on this
        // connection.
        assertTrue(CarBoxManager.getInstance().getEcuAction().connectEcu("EDC17", 1).execute().enOK);
        ICarBoxEolAction eol = CarBoxManager.getInstance().getEolAction();
        File file = new File(folder.getRoot(), "edc17.eol");

        assertTrue(eol.readEolFile(file.getPath()).execute().enOK);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Passing text as the assertion message prints the whole file on failure. The file must
        // start with the model line "EDC17" and contain entry 1=89.
        assertTrue(text, text.startsWith("EDC17\n") && text.contains("1=89\n"));
        Files.write(file.toPath(), text.replace("1=89", "1=95").getBytes(StandardCharsets.UTF_8));
        assertTrue(eol.checkEolFile(file.getPath()).execute().enOK);
        assertTrue(eol.writeEolFile(file.getPath()).execute().enOK);
        assertEquals("95", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);

        // This rewrite starts from the unedited text but names WABCO-ABS instead of the connected
        // EDC17. The check must then reject the file with PARAMETER_INVALID instead of reporting
        // OK.
        Files.write(file.toPath(), text.replace("EDC17", "WABCO-ABS").getBytes(StandardCharsets.UTF_8));
        assertEquals(ErrorCode.PARAMETER_INVALID, eol.checkEolFile(file.getPath()).execute().getErrorCode());
    }

    /** On the vehicle home screen a series with no node in the box's vehicle tree leaves no model to pick, not those of the series before. */
    @Test
    public void seriesWithoutNodeLeavesNoModelToPick() throws Exception {
        MainActivity main = BoxSession.start();
        DefaultVehicleHomeFragment home = DefaultVehicleHomeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        Spinner series = home.getView().findViewById(R.id.vehicle_series_spinner);
        Spinner models = home.getView().findViewById(R.id.vehicle_model_spinner);
        // each spinner holds its hint first; its display (500 ms after the first resume) lists the box's series
        BoxSession.waitFor(() -> series.getCount() > 1);
        // After J6P is selected the model spinner holds 2 entries: the hint and one model.
        home.getPresenter().selectSeries("J6P");
        BoxSession.waitFor(() -> models.getCount() > 1);
        assertEquals(2, models.getCount());

        // J7 has no node, so the count must fall back to 1, the hint alone, and not keep J6P's
        // model.
        home.getPresenter().selectSeries("J7");
        BoxSession.waitFor(() -> models.getCount() == 1);
        assertEquals(1, models.getCount());
    }
}
