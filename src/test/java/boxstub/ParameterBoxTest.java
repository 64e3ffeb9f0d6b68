package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.impl.ConditionActionImpl;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import testsupport.BoxSession;
import testsupport.LocalHttpServer;

/** The engine ECU's parameters: their values on the parameter screen, and a monitor's changing values. */
@RunWith(RobolectricTestRunner.class)
public class ParameterBoxTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
        // a VIN that a test kept is not the next one's
        com.privobex.fawjf.ids.helper.SdkDataHelper.get().saveVin("");
    }

    @Test
    public void parameterScreenShowsTheEcusParameters() throws Exception {
        Activity menu = BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
        Activity screen = BoxSession.route(menu, "detection$diagnosis$parameter_test");
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.parameter_list_view).contains("Vehicle speed"));

        String rows = BoxSession.rows(screen, R.id.parameter_list_view);
        assertTrue(rows, rows.contains("Engine speed") && rows.contains("Coolant temperature") && rows.contains("Vehicle speed"));
    }

    /** The online templates of the platform for the connected vehicle and ECU; both download into the local ones of that vehicle. */
    @Test
    public void onlineTemplatesAreListedAndOneDownloads() throws Exception {
        server.platform.PlatformServer platform = testsupport.PlatformServers.start();
        try {
            Activity menu = BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
            Activity screen = BoxSession.route(menu, "detection$parameter_template");
            BoxSession.settle();
            ((android.view.ViewGroup) screen.findViewById(R.id.parameter_template_category)).getChildAt(1).performClick();
            BoxSession.waitFor(() -> BoxSession.items(screen.findViewById(R.id.parameter_template_listView)).size() > 1);

            java.util.List<android.view.View> online = BoxSession.items(screen.findViewById(R.id.parameter_template_listView));
            assertEquals(2, online.size());
            assertTrue(BoxSession.shown(online.get(0)), BoxSession.shown(online.get(0)).contains("Idle check"));
            for (android.view.View template : online) {
                template.findViewById(R.id.item_parameter_template_download_imageButton).performClick();
                BoxSession.settle();
            }
            BoxSession.waitFor(() -> BoxSession.toasts().contains("模板下载成功"));
            assertTrue(BoxSession.toasts(), BoxSession.toasts().contains("模板下载成功"));

            ((android.view.ViewGroup) screen.findViewById(R.id.parameter_template_category)).getChildAt(0).performClick();
            BoxSession.waitFor(() -> BoxSession.items(screen.findViewById(R.id.parameter_template_listView)).size() > 1);
            StringBuilder local = new StringBuilder();
            for (android.view.View template : BoxSession.items(screen.findViewById(R.id.parameter_template_listView))) local.append(BoxSession.shown(template));
            assertTrue(local.toString(), local.toString().contains("Idle check") && local.toString().contains("Road test"));
        } finally {
            platform.stop();
            // the templates' store outlives the test
            com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao.get().deleteAll();
        }
    }

    /** A recorded parameter test is an .xlsx named with the VIN; opened from its list, it is a workbook: 源数据 and a chart a parameter. */
    @Test
    public void recordIsAWorkbookNamedWithTheVin() throws Exception {
        // the VIN that the check of the typed VIN keeps
        com.privobex.fawjf.ids.helper.SdkDataHelper.get().saveVin("LFWSRXRJ5K1A00001");
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$parameter_test");
        // the box's parameters are read on its threads
        BoxSession.waitFor(() -> ((android.widget.ListView) screen.findViewById(R.id.parameter_list_view)).getCount() > 0);
        TestTemplateParameterEvent.selectAll().post(true);
        CurveChartTestEvent.start().post();
        BoxSession.settle();
        Activity monitor = BoxSession.next(screen);
        // a reading is in the record once the monitor has shown the next one: the second reading shown
        BoxSession.waitFor(() -> BoxSession.shown(monitor).contains("\n820\n"));
        monitor.onBackPressed();
        BoxSession.settle();
        screen.findViewById(R.id.parameter_test_template_csv).performClick();
        Activity records = BoxSession.next(screen);
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.recycler_view);
        BoxSession.waitFor(() -> list.getChildAt(0) != null);
        list.getChildAt(0).performClick();
        BoxSession.idle();
        // the workbook is made on its own thread: the open's progress is gone once it is written
        BoxSession.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        java.io.File record = ((com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FileBrowserItemListAdapter) list.getAdapter()).get(0);
        assertTrue(record.getName(), record.getName().matches("[-_0-9]+_LFWSRXRJ5K1A00001_J6P_CA4250_EDC17_PARAMETER_TEST\\.xlsx"));
        org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(record);
        assertEquals("源数据", book.getSheetName(0));
        assertEquals("Engine speed", book.getSheetName(1));
        assertEquals(1, ((org.apache.poi.xssf.usermodel.XSSFSheet) book.getSheetAt(1)).createDrawingPatriarch().getCharts().size());
    }

    /** 车辆参数 reads the vehicle's parameters as it shows: turned (the screen made anew, its presenter kept), it reads and lists them again. */
    @Test
    public void vehicleParametersAreReadAgainWhenTheScreenIsTurned() throws Exception {
        Activity main = BoxSession.start();
        // a box whose engine ECU offers 车辆参数, and one of whose parameters is a vehicle parameter
        java.io.File data = java.io.File.createTempFile("carbox", ".json");
        java.nio.file.Files.write(data.toPath(), new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/carbox-stub.json").toPath()), java.nio.charset.StandardCharsets.UTF_8)
                .replace("qrIqa,dpf\"", "qrIqa,dpf,actualVehicleData\"").replace("\"classify\": \"Vehicle\"", "\"classify\": \"CarParam\"")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        BoxSession.useData(data.getPath());
        try {
            Activity menu = BoxSession.next(BoxSession.connect(main, 1, "EDC17"));
            BoxSession.settle();
            BoxSession.awaitActionGap();
            for (android.view.View item : BoxSession.items(menu.findViewById(R.id.menu_recycleView))) {
                if (BoxSession.shown(item).contains("车辆参数")) item.findViewById(R.id.item_content).performClick();
            }
            BoxSession.settle();
            Activity screen = BoxSession.next(menu);
            String first = read(screen);

            // the user turns the device
            java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> screens =
                    org.robolectric.util.ReflectionHelpers.getStaticField(BoxSession.class, "screens");
            android.content.res.Configuration turned = new android.content.res.Configuration(screen.getResources().getConfiguration());
            turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            Activity again = screens.get(screens.size() - 1).configurationChange(turned).get();
            String second = read(again);
            // left: the screen's end stops the read (the turned screen finishes at once: its activity no longer holds the fragment that stops it first)
            again.onBackPressed();
            BoxSession.settle();

            assertTrue(first, first.contains("Vehicle speed\n0km/h"));
            assertTrue(second, second.contains("Vehicle speed\n0km/h"));
        } finally {
            BoxSession.useData(null);
        }
    }

    /** What 车辆参数 shows once its read ends: its message, and its list's rows as its adapter makes them (the list has no layout manager that lays them out). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String read(Activity screen) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView.Adapter rows = ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        java.util.function.IntFunction<String> row = i -> {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rows.createViewHolder(new android.widget.FrameLayout(screen), 0);
            rows.bindViewHolder(holder, i);
            return BoxSession.shown(holder.itemView);
        };
        // the read's end: its parameters listed with a reading of the monitor, or its message
        BoxSession.waitFor(() -> rows.getItemCount() > 0 && !row.apply(0).contains("--") || !BoxSession.progress() && !BoxSession.dialog().isEmpty());
        StringBuilder shown = new StringBuilder(BoxSession.dialog());
        for (int i = 0; i < rows.getItemCount(); i++) shown.append(row.apply(i));
        return shown.toString();
    }

    /** The working-condition range query for the connected ECU sends the vehicle's configuration under the key that the other requests use. */
    @Test
    public void workConditionRangeQuerySendsTheVehicleConfig() throws Exception {
        BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.reply("{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
            Properties local = new Properties();
            local.setProperty("serverHostName", "127.0.0.1");
            local.setProperty("serverHostPort", String.valueOf(server.port()));
            ServiceApiManager.getInstance().put(new ConditionActionImpl() {{
                service = ApiServiceBuilder.create().setServerConfig(ServerPropertiesHelper.createServerConfig(local)).build();
            }}.queryWorkConditionRange("idle")).execute();
            String sent = server.requests("listItems").get(0);
            assertTrue(sent, sent.contains("vehicleConfig=EDC17"));
        }
    }

    @Test
    public void monitorGivesChangingValuesUntilStopped() throws Exception {
        BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17"));
        ICarBoxParameterTestAction action = CarBoxManager.getInstance().getParameterTestAction();
        ParameterInfoJsonResult parameters = action.readParameterInfo().execute();

        assertTrue(action.startParameterMonitor(ParameterMonitorType.GeneralMonitoring, parameters.infos.subList(0, 2)).execute().enOK);
        ParameterMonitorInfoResult first = action.obtainParameterMonitorResult().execute();
        ParameterMonitorInfoResult second = action.obtainParameterMonitorResult().execute();
        assertEquals(2, first.infos.size());
        assertEquals("650", first.infos.get(0).value);
        assertEquals("820", second.infos.get(0).value);
        assertEquals("86", second.infos.get(1).value);

        assertTrue(action.stopParameterMonitor().execute().enOK);
        assertTrue(action.obtainParameterMonitorResult().execute().infos.isEmpty());
    }
}
