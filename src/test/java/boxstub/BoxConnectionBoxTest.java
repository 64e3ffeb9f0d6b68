/*
 * Runs the app under Robolectric against the box and vehicle data of stubs/carbox-stub.json. It
 * checks the box check at the end of pairing, a box marked as not connected, and connecting an ECU
 * through the ECU switch and reading its basic info. It also rebuilds the basic info view and
 * reads again, and checks an ECU the box does not answer. Each test starts with BoxSession.start,
 * and the @After method ends the session whether the test passed or failed.
 */
package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnosisPageMenuActivity;
import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import testsupport.BoxSession;

/** Box pairing's check, ECU switch and connection, basic info: the box and vehicle of stubs/carbox-stub.json. */
@RunWith(RobolectricTestRunner.class)
public class BoxConnectionBoxTest {

    /**
     * Holds the edited copy of the stub data; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    /**
     * Runs the detection menu controller's config call and waits for its callback. The one-element
     * array carries the model out of the lambda, which may only capture effectively final locals.
     */
    private static DetectionMenuDataModel checkBox() throws InterruptedException {
        DetectionMenuDataModel[] result = new DetectionMenuDataModel[1];
        RmiDetectionMenuController menu = BoxSession.controller("detectionMenuController");
        menu.config().execute((com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer<DetectionMenuDataModel>) model -> result[0] = model);
        BoxSession.waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Reads which drawable resource a status lamp's icon was created from through its Robolectric
     * shadow, so it can be compared with R.drawable ids.
     */
    private static int lamp(Activity screen, int lampId) {
        android.widget.ImageView icon = screen.findViewById(lampId).findViewById(R.id.status_lamp_widget_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Pairing's last step configures and checks the box; its versions are kept. */
    @Test
    public void pairingChecksTheBoxAndKeepsItsVersions() throws Exception {
        BoxSession.start();

        // After a successful check, the hardware version from the box preferences and the config
        // version from the assistant must both match the stub's values.
        assertTrue(checkBox().isSuccessful());
        assertEquals("V3.2", CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion());
        assertEquals("1.0.0", CarBoxManager.getInstance().getAssistantAction().getConfigVersion().execute().versionName);
    }

    /** A box that cannot be reached gives the app's own error. */
    @Test
    public void boxNotConnectedShowsTheAppsError() throws Exception {
        BoxSession.start();
        File data = folder.newFile("carbox.json");
        String text = new String(Files.readAllBytes(Paths.get("stubs/carbox-stub.json")), StandardCharsets.UTF_8);
        // Only the exact text "connected": true with one space is flipped. A stub written any
        // other way would be copied unchanged.
        Files.write(data.toPath(), text.replace("\"connected\": true", "\"connected\": false").getBytes(StandardCharsets.UTF_8));
        try {
            BoxSession.useData(data.getPath());
            DetectionMenuDataModel result = checkBox();

            assertFalse(result.isSuccessful());
            // The message is compared with the app's own string resource for CONNECT_BOX_FAILED
            // rather than with a fixed text.
            assertEquals(CarBoxManager.getInstance().getContext().getString(ErrorCode.CONNECT_BOX_FAILED.getDesc()), result.getMessage());
        } finally {
            // Resets the data override to null even when an assertion above fails.
            BoxSession.useData(null);
        }
    }

    /** The ECU switch lists the file's ECUs; connecting one leads to its diagnosis menu of all its functions, whose basic info is the ECU's. */
    @Test
    public void ecuSwitchConnectsTheFilesEcuAndReadsItsBasicInfo() throws Exception {
        Activity main = BoxSession.start();
        Activity ecuSwitch = BoxSession.connect(main, 1, "EDC17");

        Activity menu = BoxSession.next(ecuSwitch);
        assertEquals(VehicleDiagnosisPageMenuActivity.class, menu.getClass());
        // the functions that the ECU reports supporting, and OBD information
        BoxSession.settle();
        // The menu of this ECU must hold nine rows once the screen has settled.
        assertEquals(9, BoxSession.items(menu.findViewById(R.id.menu_recycleView)).size());
        Activity basicInfo = BoxSession.route(menu, "detection$diagnosis$basic_info");
        BoxSession.settle();
        String shown = BoxSession.shown(basicInfo) + BoxSession.rows(basicInfo, R.id.basic_content_listView);
        // The assertion message is the whole shown text, so a failure prints what the screen held.
        assertTrue(shown, shown.contains("VIN：LFWSRXRJ5K1A00001") && shown.contains("EDC17"));
        assertTrue(shown, shown.contains("P1234V100") && shown.contains("1520"));
        // the status lamps follow the box's state: powered, the ECU on CAN1
        assertEquals(R.drawable.icon_light_on, lamp(basicInfo, R.id.control_bar_box));
        assertEquals(R.drawable.icon_light_on, lamp(basicInfo, R.id.control_bar_can1));
        assertEquals(R.drawable.icon_light_off, lamp(basicInfo, R.id.control_bar_k));
    }

    /** The basic info screen's view made anew (its fragment detached and attached, as a page leaving and coming back): 重新读取 fills the new list. */
    @Test
    public void basicInfoReadAgainAfterItsViewIsMadeAnewFillsTheNewList() throws Exception {
        Activity main = BoxSession.start();
        Activity basicInfo = BoxSession.route(BoxSession.next(BoxSession.connect(main, 1, "EDC17")), "detection$diagnosis$basic_info");
        BoxSession.settle();
        FragmentManager manager = ((FragmentActivity) basicInfo).getSupportFragmentManager();
        DefaultBasicInfoFragment fragment = BoxSession.fragment(manager, DefaultBasicInfoFragment.class);
        // Detaching and then attaching, each committed at once with commitNow, destroys the
        // fragment's view and builds it again while the same fragment instance stays.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        ArrayList<View> reread = new ArrayList<>();
        // The button is found by its text in the window's whole view tree, and the first match is
        // clicked.
        basicInfo.getWindow().getDecorView().findViewsWithText(reread, "重新读取", View.FIND_VIEWS_WITH_TEXT);
        reread.get(0).performClick();
        BoxSession.settle();

        ListView list = basicInfo.findViewById(R.id.basic_content_listView);
        // Because of the && the adapter is checked first, so rows is read only from a list that
        // has an adapter.
        assertTrue(list.getAdapter() != null && BoxSession.rows(basicInfo, R.id.basic_content_listView).contains("P1234V100"));
    }

    /** An ECU that the vehicle lists and the box does not answer fails with the app's error. */
    @Test
    public void connectingAnEcuTheBoxLacksFails() throws Exception {
        Activity main = BoxSession.start();
        Activity ecuSwitch = BoxSession.connect(main, 14, "AMT12");
        // Waits until the dialog text holds 模块连接失败 before looking at the started activities.
        BoxSession.waitFor(() -> BoxSession.dialog().contains("模块连接失败"));

        // Drains every activity started from the ECU switch screen and fails if any of them is the
        // diagnosis menu.
        for (android.content.Intent started; (started = shadowOf(ecuSwitch).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().equals(VehicleDiagnosisPageMenuActivity.class.getName()));
        }
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("模块连接失败"));
        // The same ECU connected directly through the SDK must give CONNECT_ECU_FAILED, tying the
        // dialog shown to that error code.
        assertEquals(ErrorCode.CONNECT_ECU_FAILED, CarBoxManager.getInstance().getEcuAction().connectEcu("AMT12", 3).execute().getErrorCode());
    }
}
