/*
 * Checks reading and writing of the engine ECU's INI items, calibration, codes and memory on a
 * connected session. Each test opens one screen through the menu helper to check its rows. The
 * rest uses the SDK actions from the CarBoxManager singleton: read, change the returned result,
 * write it back, then read again. Failed writes are checked by their error code and by the value
 * read afterwards.
 */
package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxMemoryInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.BoxSession;

/** The engine ECU's INI, calibration, code and memory: read on their screens, written, read again. */
@RunWith(RobolectricTestRunner.class)
public class EcuDataBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    /**
     * Starts a session, connects to ECU 1 as "EDC17" and returns the diagnosis menu activity.
     */
    private static Activity menu() throws Exception {
        return BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
    }

    @Test
    public void iniItemsAreShownAndAWriteChangesTheNextRead() throws Exception {
        Activity screen = BoxSession.route(menu(), "detection$diagnosis$ini_info");
        BoxSession.settle();
        String rows = BoxSession.rows(screen, R.id.ini_classify_ListView);
        // Each row shows an item's name and its value on two lines. The calibration ID must not be
        // among the INI rows.
        assertTrue(rows, rows.contains("Speed limit(km/h)\n89") && rows.contains("Idle speed(rpm)\n650") && !rows.contains("Calibration ID"));

        ICarBoxIniInfoAction ini = CarBoxManager.getInstance().getIniInfoAction();
        IniInfoJsonResult speed = ini.readIniInfoByClassify("Speed").execute();
        assertEquals(2, speed.infos.size());
        // The "Speed" group has two items, and the list is cut down to the first one, so only that
        // item is written.
        speed.infos = Collections.singletonList(speed.infos.get(0));
        speed.infos.get(0).value = "80";
        assertTrue(ini.writeIniInfo(speed).execute().enOK);
        // In the full read, the speed limit is the first item, and it now reads 80.
        assertEquals("80", ini.readIniInfo().execute().infos.get(0).value);

        IniInfoJsonResult power = ini.readIniInfoByClassify("Engine").execute();
        power.infos = Collections.singletonList(power.infos.get(1));
        power.infos.get(0).value = "500";
        // Writing 500 to the second "Engine" item fails with WRITE_INFO_FAILED. The fourth item of
        // the full read still reads 460 after that failed write.
        assertEquals(ErrorCode.WRITE_INFO_FAILED, ini.writeIniInfo(power).execute().getErrorCode());
        assertEquals("460", ini.readIniInfo().execute().infos.get(3).value);
    }

    @Test
    public void calibrationCodeAndMemoryAreReadAndWritten() throws Exception {
        Activity screen = BoxSession.route(menu(), "detection$diagnosis$code_info");
        BoxSession.settle();
        String rows = BoxSession.rows(screen, R.id.qr_iqa_ListView);
        assertTrue(rows, rows.contains("A1B2C3D4E5F6"));
        // The calibration ID is read through the INI action and comes back in the result's
        // message, not in its items.
        assertEquals("P1234V100_CAL_0042", CarBoxManager.getInstance().getIniInfoAction().readCalibrationInfo().execute().message);

        ICarBoxCodeInfoAction code = CarBoxManager.getInstance().getCodeInfoAction();
        CodeInfoJsonResult codes = code.readCodeInfo().execute();
        codes.infos.get(1).value = "112233445566";
        assertTrue(code.writeCodeInfo(codes).execute().enOK);
        assertEquals("112233445566", code.readCodeInfo().execute().infos.get(1).value);

        ICarBoxMemoryInfoAction memory = CarBoxManager.getInstance().getMemoryInfoAction();
        // Reading 6 bytes at 0x1000 gives 12 hex digits. Writing 2 bytes as "ffee" reads back in
        // upper case as "FFEE".
        assertEquals("0A0B0C0D0000", memory.readMemoryInfo("0x1000", 6).execute().message);
        assertTrue(memory.writeMemoryInfo("0x1000", 2, "ffee").execute().enOK);
        assertEquals("FFEE", memory.readMemoryInfo("0x1000", 2).execute().message);
        // "ff" holds one byte, not the 2 the length gives, so the write is rejected with
        // PARAMETER_INVALID.
        assertEquals(ErrorCode.PARAMETER_INVALID, memory.writeMemoryInfo("0x1000", 2, "ff").execute().getErrorCode());
    }
}
