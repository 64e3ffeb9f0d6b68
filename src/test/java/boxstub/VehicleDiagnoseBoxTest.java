package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.sdk.ui.activities.BatteryActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnoseActivity;
import com.welvivik.fax.station.activity.RxdUtils;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The station's vehicle diagnosis: the box connected, the diagnose page reads every ECU of the vehicle at one key. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDiagnoseBoxTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    /** The screen that the SDK started last (it starts them from the application). */
    private static Activity started() throws Exception {
        Intent intent = BoxSession.startedIntent();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The diagnose page of the station's diagnose call, the box connected and the one-key read done. */
    private static Activity diagnosePage() throws Exception {
        Activity main = BoxSession.start();
        BoxConnectHelper.getInstance().setNeedRouterTips(true);
        RxdUtils.rXDVehicleDetection(main, "WO-1", "LFWSRXRJ5K1A00001");
        assertEquals("SdkConnectActivity", started().getClass().getSimpleName());
        DeviceConnectHelper.getInstance().setConnectDeviceType(CarBoxDeviceType.VCI).connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
        Activity page = started();
        assertEquals(VehicleDiagnoseActivity.class, page.getClass());
        for (int i = 0; i < 3; i++) BoxSession.settle();
        return page;
    }

    @Test
    public void oneKeyReadListsEachEcuAndItsDtcs() throws Exception {
        Activity page = diagnosePage();

        // the ECUs read, with their DTC counts, and the first one's DTCs, laid out on the page
        RecyclerView ecus = page.findViewById(R.id.recycler_view);
        RecyclerView dtcs = page.findViewById(R.id.dtc_recycler_view);
        String shown = BoxSession.shown(page);
        assertTrue(shown, shown.contains("发动机\n3\n") && shown.contains("防抱死制动系统\n1\n"));
        assertTrue(shown, shown.contains("P0100") && shown.contains("P0237") && shown.contains("P0115"));
        assertEquals(2, ecus.getChildCount());
        assertEquals(3, dtcs.getChildCount());
        assertTrue(ecus.getHeight() > 0 && dtcs.getHeight() > 0);
    }

    @Test
    public void batteryInfoOpensTheBatteryPageWithThePagesVin() throws Exception {
        Activity page = diagnosePage();
        RecyclerView menu = page.findViewById(R.id.diagnose_recycler_view);
        View entry = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (BoxSession.shown(menu.getChildAt(i)).contains("电池信息")) entry = menu.getChildAt(i).findViewById(R.id.bt_menu);
        }
        // the menu lies below the read's results: scrolled to, as the user does
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        BoxSession.idle();
        Rect seen = new Rect();
        assertTrue(entry.getGlobalVisibleRect(seen) && seen.height() > 0);
        entry.performClick();
        BoxSession.settle();
        Activity battery = BoxSession.next(page);
        assertEquals(BatteryActivity.class, battery.getClass());
        assertEquals("LFWSRXRJ5K1A00001", battery.getIntent().getStringExtra("vin"));
    }
}
