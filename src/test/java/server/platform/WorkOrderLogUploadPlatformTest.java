package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.activity.workorder.WorkOrderJobsStationServerTest;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import host.AppServicesContextImpl;

import testsupport.BoxSession;
import testsupport.PlatformServers;
import testsupport.StationServerRule;

/**
 * A work order's vehicle detection: the ECU connected and its bus monitored under the order; at the SDK's next
 * start its collection service hands the connection logs, the order and the order's log archive to
 * the platform, and the app's own rows, folder and archive go.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderLogUploadPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();
    @Rule
    public StationServerRule station = new StationServerRule();

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void nextStartHandsTheLogsTheOrderAndItsArchiveToThePlatform() throws Exception {
        MyApplication app = MyApplication.getMyApplication();
        Activity home = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        UserInfo user = app.getUserInfo();
        Activity main = BoxSession.start(user);
        // the start's collection service (created on the main looper) ends its check on its one thread before the order is made, as
        // a user's first touch comes after it: a late check would hand this order's logs on at once, not at the next start
        BoxSession.idle();
        Map<Application, Map<?, Service>> services = ReflectionHelpers.getStaticField(AppServicesContextImpl.class, "services");
        for (Service service : services.get(app).values()) {
            if (service instanceof CollectionService) ReflectionHelpers.<ExecutorService>getField(service, "mExecutorService").submit(() -> { }).get(60, TimeUnit.SECONDS);
        }
        // the connect screen's tips on, as the SDK starts (an earlier advance detection turns them off)
        BoxConnectHelper.getInstance().setNeedRouterTips(true);
        // 远程车况 of an order in repair, opened from its list row (which hands the details the VIN's last 8 characters)
        Activity order = WorkOrderJobsStationServerTest.openRow(WorkOrderJobsStationServerTest.group(home, "维修中"), "WO20260003", NewWorkOrderDetails.class);
        View remote = order.findViewById(R.id.ll_tec_right);
        StationServerRule.await(remote::hasOnClickListeners);
        remote.performClick();
        BoxSession.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith(".SdkConnectActivity");
        });
        // the box connected, as its connection reports it: the order is created; then the ECU is connected and its bus monitored
        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
        BoxSession.waitFor(() -> WorkOrderInfoTableDao.get().queryByCode("WO20260003") != null);
        Activity can = BoxSession.route(BoxSession.next(BoxSession.connect(main, 1, "EDC17")), "detection$diagnosis$can_bus");
        BoxSession.waitFor(() -> can.findViewById(R.id.channel_spinner) != null && ((Spinner) can.findViewById(R.id.channel_spinner)).getCount() > 1
                && ((Spinner) can.findViewById(R.id.baud_spinner)).getCount() > 1);
        ((Spinner) can.findViewById(R.id.channel_spinner)).setSelection(1);
        ((Spinner) can.findViewById(R.id.baud_spinner)).setSelection(1);
        BoxSession.idle();
        can.findViewById(R.id.operationButton).performClick();
        // the bus is monitored once its frames are counted
        BoxSession.waitFor(() -> java.util.regex.Pattern.compile("总数：[1-9]").matcher(BoxSession.shown(can)).find());
        can.findViewById(R.id.operationButton).performClick();
        File tasks = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
        BoxSession.waitFor(() -> new File(tasks, "WO20260003").isDirectory());
        assertTrue(new File(tasks, "WO20260003").isDirectory());
        assertNotNull(WorkOrderInfoTableDao.get().queryByCode("WO20260003"));
        assertFalse(EcuConnectLogTableDao.get().query().isEmpty());

        // the SDK's next start: the collection service it starts sends what was collected
        BoxSession.end();
        BoxSession.start(user);
        BoxSession.waitFor(() -> WorkOrderInfoTableDao.get().queryByCode("WO20260003") == null && EcuConnectLogTableDao.get().query().isEmpty());
        assertNull(WorkOrderInfoTableDao.get().queryByCode("WO20260003"));
        assertEquals(0, EcuConnectLogTableDao.get().query().size());
        assertFalse(new File(tasks, "WO20260003").exists() || new File(tasks, "WO20260003.zip").exists());
    }
}
