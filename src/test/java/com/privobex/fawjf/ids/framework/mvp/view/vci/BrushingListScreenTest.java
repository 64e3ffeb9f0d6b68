/*
 * Drives the flash screens through BoxSession with the platform servers rule in place. One test
 * routes to the flash home and then the special flash list, checking which buttons each shows
 * before and after the rewrite button switches the list into edit mode. Another connects an EDC17
 * under the Wi-Fi connect type, starts the regular online flash and checks that the start button
 * vanishes, the success dialog appears and the box's ini info then holds 100. The last seeds two
 * cached packages, selects all, deletes them, and checks the list, the table and the empty view.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privobex.fawjf.ids.bean.VCICacheEntity;
import com.privobex.fawjf.ids.dao.VCIPackageCacheTableDao;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The flash home and the online flash list share a layout: each shows only the buttons of its own state. The online flash's regular package is written into the ECU, with no 开始刷写 while it runs. */
@RunWith(RobolectricTestRunner.class)
public class BrushingListScreenTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @After
    public void end() throws Exception {
        BoxSession.end();
        // Clears the connect type that the regular-flash test sets, so later tests do not start
        // with it.
        DeviceConnectHelper.getInstance().setCurrentConnectType(null);
    }

    @Test
    public void theEditButtonsShowOnlyInEditMode() throws Exception {
        Activity home = BoxSession.route(BoxSession.start(), "brush_writing_home");
        // On the flash home none of the delete, white delete or apply buttons may be shown.
        assertFalse(home.findViewById(R.id.tv_delete).isShown() || home.findViewById(R.id.tv_white_delete).isShown() || home.findViewById(R.id.btn_apply).isShown());

        Activity list = BoxSession.route(home, "vci_special_brush_list");
        // The list is polled until apply shows, so the assertions after it run against a settled
        // state.
        BoxSession.waitFor(() -> list.findViewById(R.id.btn_apply).isShown());
        assertTrue(list.findViewById(R.id.btn_apply).isShown());
        assertFalse(list.findViewById(R.id.tv_delete).isShown());
        // The rewrite button switches the list to edit mode: delete and select-all appear and
        // apply goes.
        list.findViewById(R.id.btn_rewrite).performClick();
        BoxSession.idle();
        assertTrue(list.findViewById(R.id.tv_delete).isShown() && list.findViewById(R.id.cb_all_select).isShown());
        assertFalse(list.findViewById(R.id.btn_apply).isShown());
    }

    @Test
    public void regularFlashWritesTheControlDocumentsPackage() throws Exception {
        Activity main = BoxSession.start();
        // what the box's Wi-Fi connection sets once the box joined (CarBoxWifiConnectScreenTest)
        DeviceConnectHelper.getInstance().setCurrentConnectType(CarBoxConnectType.WIFI);
        // Connect, step to the next screen, then route to the flash home and from there to the
        // online flash.
        Activity online = BoxSession.route(BoxSession.route(BoxSession.next(BoxSession.connect(main, 1, "EDC17")), "brush_writing_home"), "vci_online_brush");
        BoxSession.waitFor(() -> BoxSession.shown(online).contains("Speed limit 100 km/h, idle speed 700 rpm"));
        String shown = BoxSession.shown(online);
        assertTrue(shown, shown.contains("常规刷写") && shown.contains("Speed limit 100 km/h, idle speed 700 rpm"));
        assertTrue(online.findViewById(R.id.tv_regular_brushing).isEnabled());

        online.findViewById(R.id.tv_regular_brushing).performClick();
        Activity detail = BoxSession.next(online);
        BoxSession.settle();
        detail.findViewById(R.id.btn_start_rewrite).performClick();
        BoxSession.settle();
        // The start button must disappear once the flash has begun.
        BoxSession.waitFor(() -> !detail.findViewById(R.id.btn_start_rewrite).isShown());
        // the flash has begun (its log in place of the details): no 开始刷写 to start a second one
        assertFalse(detail.findViewById(R.id.btn_start_rewrite).isShown());
        // Confirms the dialog that follows, then waits for the success text.
        BoxSession.confirm();
        BoxSession.waitFor(() -> BoxSession.dialog().contains("刷写成功"));
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("刷写成功"));
        // Reads the box's ini info back; its first entry must now hold 100.
        assertEquals("100", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);
    }

    @Test
    public void selectAllThenDeleteRemovesEveryDownloadedPackage() throws Exception {
        Activity main = BoxSession.start();
        Activity home = BoxSession.route(BoxSession.next(BoxSession.connect(main, 1, "EDC17")), "brush_writing_home");
        // the technician that the diagnosis start caches for this account, and two special packages downloaded for
        // this vehicle and user, kept as the result detail's download keeps them
        CommonUtils.cacheUserInfo("A-9_1");
        // The VIN comes from the target info saved for the connected ECU, so the rows match this
        // vehicle.
        String vin = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getVin();
        for (int id = 1; id <= 2; id++) {
            VCICacheEntity row = new VCICacheEntity();
            row.setPackageId(id);
            // Each row's JSON names the VIN, the cached user name and the package id, so both rows
            // belong to this vehicle and user.
            row.setDataJson("{\"vin\":\"" + vin + "\",\"userName\":\"" + CommonUtils.getUserName() + "\",\"packageId\":\"" + id + "\",\"number\":1}");
            VCIPackageCacheTableDao.get().save(row);
        }
        Activity list = BoxSession.route(home, "vci_special_brush_list");
        BoxSession.settle();
        // Both saved rows must be listed before the delete.
        assertEquals(2, BoxSession.items(list.findViewById(R.id.rv_write)).size());

        list.findViewById(R.id.btn_rewrite).performClick();
        ((android.widget.CheckBox) list.findViewById(R.id.cb_all_select)).setChecked(true);
        // Deletes with every row selected.
        list.findViewById(R.id.tv_delete).performClick();
        BoxSession.settle();
        assertEquals(0, BoxSession.items(list.findViewById(R.id.rv_write)).size());
        // Once the table has no rows, queryAllData is expected to return null, not an empty list.
        assertEquals(null, VCIPackageCacheTableDao.get().queryAllData());
        assertTrue(list.findViewById(R.id.ll_empty_layout).isShown());
    }
}
