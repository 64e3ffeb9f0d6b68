/*
 * Robolectric tests that drive the station app's diagnostic instrument for one VIN with a terminal
 * and one without. Each test starts a session through BoxSession and types a VIN on the detection
 * screen. For the terminal's VIN, it waits for the connect status, picks a VHG menu entry and
 * connects the engine ECU "EDC17C81" on the ECU switch screen. It then routes to a diagnosis
 * screen by router name and either clicks that screen's views or calls its controllers' jobs
 * directly through run(). It checks the texts that BoxSession gathers from screens, rows, dialogs
 * and toasts. The helpers are meant to be called in order: vinCheck first, then menu or select,
 * and connectEngine only on a screen that holds the ECU switch fragment.
 */
package server.vhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.privobex.fawjf.ids.config.WriteDetectionMenuType;
import com.privobex.fawjf.ids.framework.controller.FotaRewriteController;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.FotaRewriteDetailFragment;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;
import com.privobex.fawjf.sdk.framework.mvp.holder.AdvanceDetectionViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.view.AdvanceDetectionFragment;
import com.privobex.fawjf.sdk.framework.mvp.view.VehicleEcuSwitchStandardFragment;
import com.privobex.fawjf.sdk.ui.activities.AdvanceDetectionActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.RxdUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.widget.IniInfoFormView;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractCurveChartTestControllerImpl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/**
 * The VHG path: the VIN typed on the diagnostic instrument verifies a vehicle with a terminal, which
 * connects to the VHG box stand-in through the platform stand-in; the jobs of its engine ECU then
 * run on the box's data (stubs/server/vhg/vhg-box.json).
 */
@RunWith(RobolectricTestRunner.class)
public class VhgBoxTest {
    /** The VIN of vehicles.tsv's vehicle with a terminal, the one the VHG box stand-in sits in. */
    private static final String VHG_VIN = "LFWSRXRJ6N1C00003";

    @Rule
    public ExternalResource platform = PlatformServers.rule();
    @Rule
    public ExternalResource vhgBox = PlatformServers.vhgBox();

    @After
    public void end() throws Exception {
        // the app's exit: the VHG box back to its run mode
        BoxConnectHelper.getInstance().disconnect();
        // Runs the main looper for 2 s so the disconnect's posted work runs while the SDK is still
        // up; end() then destroys the screens that next() opened and shuts the SDK down.
        BoxSession.settle();
        BoxSession.end();
    }

    /** The diagnostic instrument, opened from the station's main screen, after the check of the typed VIN. */
    private static Activity vinCheck(String vin) throws Exception {
        // Builds the main screen, starts the SDK and the box library, and returns once the SDK's
        // action gap has passed.
        Activity main = BoxSession.start();
        MyApplication app = MyApplication.getMyApplication();
        // the instrument is opened once the start has settled
        BoxSession.idle();
        // The empty loop pops every intent queued on the application so far, so the wait below
        // only sees intents started by the instrument call.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        RxdUtils.rXDAdvanceDetection(main);
        Intent[] started = new Intent[1];
        // Each poll pops one intent and keeps it only if it targets the detection activity; any
        // other intent is dropped. If the wait times out after 20 s, started[0] stays null and the
        // build below gets no intent.
        BoxSession.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AdvanceDetectionActivity.class.getName())) started[0] = next;
            // the screen is made once its executor has switched the router to the VHG box, as on a device
            return started[0] != null && BoxSession.controller("vhgConnectController") != null;
        });
        // setup() runs the activity through create, start and resume so its views exist for
        // findViewById.
        Activity check = Robolectric.buildActivity(AdvanceDetectionActivity.class, started[0]).setup().get();
        ((EditText) check.findViewById(R.id.et_vin)).setText(vin);
        // The check's results arrive asynchronously; callers wait on the status text or the shown
        // texts rather than on this click.
        check.findViewById(R.id.btn_check).performClick();
        return check;
    }

    /** After the check of the VHG vehicle's VIN, 智能诊断 (the VHG box connects first) and the connect of the box's engine ECU: its function menu. */
    private static Activity menu(Activity check) throws Exception {
        TextView status = check.findViewById(R.id.connect_status);
        // waitFor returns silently on timeout, so the assertEquals below is what turns a missing
        // connect into a failure showing both texts.
        BoxSession.waitFor(() -> status.getText().toString().equals(check.getString(R.string.connect_4g)));
        assertEquals(check.getString(R.string.connect_4g), status.getText().toString());
        // Menu entry 1 opens the ECU switch screen; connecting the engine ECU there leads to its
        // function menu.
        return connectEngine(select(check, 1));
    }

    /** The screen that an entry of the instrument's VHG menu opens. */
    private static Activity select(Activity check, int entry) throws Exception {
        // The view holder and its click listener are private, so reflection reaches them and calls
        // onSelectMenu as a tap would. entry is an index into holder.vhgMenus: 1 leads to
        // diagnosis and 2 to the flash entry in these tests.
        AdvanceDetectionViewHolder holder = (AdvanceDetectionViewHolder) field(AdvanceDetectionFragment.class, "viewHolder")
                .get(BoxSession.fragment(((FragmentActivity) check).getSupportFragmentManager(), AdvanceDetectionFragment.class));
        ((AdvanceDetectionViewHolder.ClickListener) field(AdvanceDetectionViewHolder.class, "listener").get(holder)).onSelectMenu(holder.vhgMenus.get(entry));
        Intent[] started = new Intent[1];
        // Waits for the next activity started from the application, where the SDK starts its
        // screens.
        BoxSession.waitFor(() -> (started[0] = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity()) != null);
        // The screen is built from the intent's class name; unlike BoxSession.next, its controller
        // is not recorded, so end() does not destroy it.
        Activity screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
        BoxSession.settle();
        return screen;
    }

    /** On the ECU switch screen, the connect of the box's engine ECU: the screen it opens. */
    private static Activity connectEngine(Activity ecuSwitch) throws Exception {
        // The switch fragment may sit inside a child fragment manager; BoxSession.fragment
        // searches those recursively.
        Object fragment = BoxSession.fragment(((FragmentActivity) ecuSwitch).getSupportFragmentManager(), VehicleEcuSwitchStandardFragment.class);
        Method getPresenter = null;
        // getPresenter may be declared on a superclass, so the loop walks up from the fragment's
        // class and stops at the first class declaring it.
        for (Class<?> k = fragment.getClass(); getPresenter == null; k = k.getSuperclass()) {
            try {
                getPresenter = k.getDeclaredMethod("getPresenter");
            } catch (NoSuchMethodException e) {
                // declared higher up
            }
        }
        getPresenter.setAccessible(true);
        DefaultVehicleEcuSwitchPresenterImpl presenter = (DefaultVehicleEcuSwitchPresenterImpl) getPresenter.invoke(fragment);
        // Assembly id 1 is mapped to its display name; select waits until both the assembly and
        // the config show on screen and are held by the presenter's model, re-choosing them if a
        // late read reset them.
        BoxSession.select(ecuSwitch, presenter, BoxClientConfig.getInstance().matchNameById(1), "EDC17C81");
        ecuSwitch.findViewById(com.privobex.fawjf.ids.R.id.ecu_switch_button).performClick();
        // Idling lets the connect click show its confirmation dialog, which confirm() then accepts
        // and settles.
        BoxSession.idle();
        BoxSession.confirm();
        // The switch screen starts the function menu; next() builds it and records it for end().
        Activity menu = BoxSession.next(ecuSwitch);
        BoxSession.settle();
        return menu;
    }

    /**
     * getDeclaredField looks only at the given class, so type must be the class that declares the
     * field, not a subclass.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs a controller's job as its screen does and waits for its result. */
    @SuppressWarnings("unchecked")
    private static <M extends DataModel> M run(DataModelObservable<M> job) throws InterruptedException {
        // A one-element array lets the consumer lambda store the model; the job's consumer runs
        // while waitFor idles the main looper. If the wait times out after 20 s, run returns null.
        Object[] result = new Object[1];
        job.execute((ExecuteConsumer<M>) m -> result[0] = m);
        BoxSession.waitFor(() -> result[0] != null);
        return (M) result[0];
    }

    @Test
    public void aVinWithATerminalConnectsTheVhgBox() throws Exception {
        Activity check = vinCheck(VHG_VIN);
        Activity menu = menu(check);
        // The engine type text arrives after the menu opens, so the test waits for it before
        // reading everything shown.
        BoxSession.waitFor(() -> BoxSession.shown(menu).contains("CA6DM3-55E6"));
        String shown = BoxSession.shown(menu);
        assertTrue(shown, shown.contains("EDC17C81") && shown.contains(VHG_VIN) && shown.contains("CA6DM3-55E6"));
        Activity basic = BoxSession.route(menu, "detection$diagnosis$basic_info");
        // Rows are built from the list adapter's views, each as a title and a value separated by a
        // newline.
        BoxSession.waitFor(() -> BoxSession.rows(basic, R.id.basic_content_listView).contains("ECU software\nP7781V200"));
        assertTrue(BoxSession.rows(basic, R.id.basic_content_listView).contains("ECU software\nP7781V200"));
        // the terminal's state, shown on the instrument once the box is connected
        BoxSession.waitFor(() -> BoxSession.shown(check).contains("TBOX-2.1"));
        String state = BoxSession.shown(check);
        assertTrue(state, state.contains("TBOX-2.1") && state.contains("82°C") && state.contains("打开"));
    }

    @Test
    public void aVinWithoutATerminalDoesNotConnect() throws Exception {
        // This VIN's check shows the vehicle's model text, but no device type is set, meaning
        // nothing was connected.
        Activity check = vinCheck("LFWSRXRJ8K1A00001");
        BoxSession.waitFor(() -> BoxSession.shown(check).contains("CA4250P66K24T1E5"));
        assertTrue(BoxSession.shown(check).contains("CA4250P66K24T1E5"));
        assertNull(DeviceConnectHelper.getInstance().getCurrentDeviceType());
    }

    @Test
    public void faultCodesAreReadClearedAndShowTheirFreezeFrame() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$dtc_info");
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0087"));
        assertTrue(BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0087"));
        // clearing asks to confirm, then for the vehicle's working conditions, which the box reports met
        screen.findViewById(R.id.btn_clear_dtc).performClick();
        BoxSession.settle();
        BoxSession.confirm();
        // The second dialog uses its own layout, so its confirm button is found by id rather than
        // taken from AlertDialog's buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        BoxSession.waitFor(() -> BoxSession.dialog().contains("故障码已清除"));
        assertTrue(BoxSession.dialog().contains("故障码已清除"));
        BoxSession.confirm();
        // readDtcs waits 1.5 s before clicking because the screen drops a read that comes within
        // 1.5 s of the previous one.
        BoxSession.readDtcs(screen, R.id.btn_read_current_dtc);
        assertFalse(BoxSession.rows(screen, R.id.dtc_info_list_view).contains("P0087"));

        // The history read fills the same list; its first row's view is built from the adapter and
        // clicked, which starts the freeze frame screen.
        BoxSession.readDtcs(screen, R.id.btn_read_history_dtc);
        ListView list = screen.findViewById(R.id.dtc_info_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        BoxSession.settle();
        // next() waits for the screen that the row's click started.
        Activity item = BoxSession.next(screen);
        BoxSession.waitFor(() -> BoxSession.shown(item).contains("1380 rpm"));
        String shown = BoxSession.shown(item);
        assertTrue(shown, shown.contains("P0401 EGR flow insufficient") && shown.contains("1380 rpm") && shown.contains("12 %"));
    }

    @Test
    public void parametersAreMonitoredFromTheBox() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$parameter_test");
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.parameter_list_view).contains("Engine speed(rpm)"));
        assertTrue(BoxSession.rows(screen, R.id.parameter_list_view).contains("Engine speed(rpm)"));

        // The template controller's model holds the parameter items that the monitor screen lists;
        // the monitor job is then driven directly rather than through the screen.
        RmiController<?> template = BoxSession.controller("testTemplateController");
        List<ParameterItemModel> parameters = ((TestTemplateDataModel) template.$model()).getParameterItems();
        VHGAbstractCurveChartTestControllerImpl<?> test = BoxSession.controller("parameterTestController");
        // start() takes the first two items, so the template needs at least two.
        assertTrue(run(test.start(parameters.subList(0, 2))).isSuccessful());
        BoxSession.settle();
        // Each recording() call returns the next sample, so the first and second calls give
        // different values for item 0, and the second call is checked for item 1 as well.
        ParameterMonitorDataModel first = run(test.recording());
        ParameterMonitorDataModel second = run(test.recording());
        assertEquals("700", first.getInfos().get(0).value);
        assertEquals("950", second.getInfos().get(0).value);
        assertEquals("83", second.getInfos().get(1).value);
        assertTrue(run(test.stop()).isSuccessful());
    }

    @Test
    public void aDynamicTestRunsWithTheGivenValue() throws Exception {
        BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$dynamic_test");
        BoxSession.settle();
        RmiDynamicTestController test = BoxSession.controller("dynamicTestController");
        // readTestInfos must run first, so that changeTestTerm(1) can select the term at index 1.
        run(test.readTestInfos());
        DynamicInfoEntity egr = run(test.changeTestTerm(1)).getSelectedTerm();
        // The first parameter's value is set on the selected term before setting() sends it, and
        // the returned status repeats that value.
        egr.dynamicParameterInfos.get(0).value = "40";
        DynamicTestDataModel result = run(test.setting(egr));
        assertTrue(result.isSuccessful());
        assertEquals("EGR valve test done：Opening 40", result.getStatus());
    }

    @Test
    public void dpfRegenerationRunsFromItsScreen() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$dpf");
        BoxSession.settle();
        // The DTC read must find a code before the condition check goes on, as the comment below
        // says.
        screen.findViewById(R.id.btn_read_dtc).performClick();
        BoxSession.settle();
        assertTrue(lists(screen).contains("P2463 DPF soot load high"));
        // with a DTC found, the check of the regeneration conditions goes on when the user does not leave
        screen.findViewById(R.id.btn_dpf_condition).performClick();
        // Idling shows the check's dialog, whose negative button keeps the user on the screen.
        BoxSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the check ends once the data stream that it stopped is read again (the progress goes, as the start's touch waits for)
        BoxSession.waitFor(() -> lists(screen).contains("700 rpm") && !BoxSession.progress());
        String conditions = lists(screen);
        assertTrue(conditions, conditions.contains(screen.getString(R.string.tips_dpf_condition_match)) && conditions.contains("700 rpm"));

        // The start click shows a confirmation; after confirming and settling, the finish tip is
        // awaited.
        screen.findViewById(R.id.btn_start_dpf).performClick();
        BoxSession.idle();
        BoxSession.confirm();
        BoxSession.settle();
        BoxSession.waitFor(() -> BoxSession.shown(screen).contains(screen.getString(R.string.tips_dpf_finish_successfully)));
        assertTrue(BoxSession.shown(screen).contains(screen.getString(R.string.tips_dpf_finish_successfully)));
    }

    @Test
    public void iniItemsAreReadAndWritten() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$ini_info");
        BoxSession.waitFor(() -> BoxSession.rows(screen, R.id.ini_classify_ListView).contains("Speed limit(km/h)\n89"));
        String rows = BoxSession.rows(screen, R.id.ini_classify_ListView);
        assertTrue(rows, rows.contains("Speed limit(km/h)\n89"));

        RmiIniInfoController ini = BoxSession.controller("iniInfoController");
        // Item 0 is the speed limit; the write sends only that item, and a fresh read shows
        // whether the box kept it.
        IniInfoEntity speed = run(ini.readIniInfo()).getInfos().get(0);
        speed.value = "80";
        assertEquals("写入成功", run(ini.writeIniInfo(Collections.singletonList(speed))).getMessage());
        assertEquals("80", run(ini.readIniInfo()).getInfos().get(0).value);
        // a value the box cannot take is refused, and the item keeps its value
        speed.value = "";
        assertEquals("Speed limit的值无效：", run(ini.writeIniInfo(Collections.singletonList(speed))).getMessage());
        assertEquals("80", run(ini.readIniInfo()).getInfos().get(0).value);
    }

    @Test
    public void theIniWriteAsksTheWritePermitCode() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$ini_info");
        // The list creates its rows only after layout, so the test waits for a child before
        // editing it.
        BoxSession.waitFor(() -> ((ListView) screen.findViewById(R.id.ini_classify_ListView)).getChildCount() > 0);
        ((IniInfoFormView) ((ListView) screen.findViewById(R.id.ini_classify_ListView)).getChildAt(0)).getTextView().setText("80");
        // Index 1 of the title bar's menu items is the write action used here.
        PopMenuItem write = BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(), DefaultIniInfoFragment.class)
                .getTitleBarDelegate().getMenuWrapper().getMenuItems().get(1);
        RmiIniInfoController ini = BoxSession.controller("iniInfoController");
        // the permit of write_permits.tsv: a wrong code writes nothing, the right one goes on to the confirmation
        for (String code : new String[]{"000000", "602917"}) {
            write.getAction().accept(write);
            BoxSession.settle();
            assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("整车信息写入须经授权"));
            ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0)).setText(code);
            BoxSession.confirm();
        }
        assertTrue(BoxSession.toasts().contains("请输入正确的验证码"));
        // After the wrong code the box still holds its earlier value.
        assertEquals("89", run(ini.readIniInfo()).getInfos().get(0).value);
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("请先填写新的车辆状况"));
        // Confirming this last dialog performs the write, and the read afterwards shows the new
        // value.
        BoxSession.confirm();
        assertEquals("80", run(ini.readIniInfo()).getInfos().get(0).value);
    }

    @Test
    public void aCancelledWritePermitCodeIsReported() throws Exception {
        Activity screen = BoxSession.route(menu(vinCheck(VHG_VIN)), "detection$diagnosis$ini_info");
        BoxSession.waitFor(() -> ((ListView) screen.findViewById(R.id.ini_classify_ListView)).getChildCount() > 0);
        // The array receives the message passed to onError; onNext stays empty because only the
        // cancel path is checked.
        String[] error = {null};
        WriteDetectionHelper.get().showVerification(BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(),
                DefaultIniInfoFragment.class).getUiHelper(), WriteDetectionMenuType.menu001, new OnHelperCallback() {
            @Override
            public void onNext() {
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        BoxSession.waitFor(() -> BoxSession.dialog().contains("整车信息写入须经授权"));
        // the permit of write_permits.tsv asks its code; the user cancels, which the caller must learn (the DTC reset enables its button again)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BoxSession.settle();
        // A cancel reports an empty message rather than null, so the assertion tells it apart from
        // no call at all.
        assertEquals("", error[0]);
    }

    @Test
    public void aRemoteFlashIsAppliedOnTheTerminalAndFollowedTillItEnds() throws Exception {
        Activity check = vinCheck(VHG_VIN);
        BoxSession.waitFor(() -> BoxSession.shown(check).contains(check.getString(R.string.connect_4g)));
        // EOL刷写: no task of the vehicle yet, so the engine ECU is connected and its flash files offered
        Activity apply = connectEngine(select(check, 2));
        // items() binds each adapter position into a new view holder, so files can be read and
        // clicked without the list being laid out.
        BoxSession.waitFor(() -> !BoxSession.items(apply.findViewById(R.id.recycler_view)).isEmpty());
        View file = BoxSession.items(apply.findViewById(R.id.recycler_view)).get(0);
        assertTrue(BoxSession.shown(file).contains("EDC17C81 P7781V201"));
        file.performClick();
        apply.findViewById(R.id.btn_start_rewrite).performClick();
        BoxSession.waitFor(() -> BoxSession.dialog().contains("请确认当前车辆状态"));
        // the model's working conditions, confirmed by the user
        String conditions = BoxSession.dialog();
        assertTrue(conditions, conditions.contains("请确认当前车辆状态"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        BoxSession.settle();
        Activity detail = BoxSession.next(apply);
        // The task may be seen in any of the four states while the terminal runs it, so the
        // pattern accepts each one.
        BoxSession.waitFor(() -> BoxSession.shown(detail).matches("(?s).*Idle speed calibration update.*(待下载|下载中|待刷写|刷写中).*"));
        String shown = BoxSession.shown(detail);
        assertTrue(shown, shown.contains("预计时间：30分钟") && shown.contains("Idle speed calibration update") && shown.matches("(?s).*(待下载|下载中|待刷写|刷写中).*"));

        // while the terminal runs it, EOL刷写 opens the vehicle's task
        Activity again = select(check, 2);
        // With a task running, entry 2 opens the detail screen again instead of the ECU switch
        // screen.
        assertEquals(detail.getClass(), again.getClass());
        String taskId = (String) field(FotaRewriteDetailFragment.class, "taskId")
                .get(BoxSession.fragment(((FragmentActivity) again).getSupportFragmentManager(), FotaRewriteDetailFragment.class));
        FotaRewriteController flash = BoxSession.controller("fotaRewriteController");
        // Sleeps 8.5 s of real time without running the looper, then queries the task's state
        // directly through the controller; the first progress entry's status is expected to be 0.
        Thread.sleep(8500);
        assertEquals(0, run(flash.queryRewriteTaskState(taskId)).getRewriteProgress().get(0).getStatus());
        // once it has ended, EOL刷写 goes to the ECU switch again
        assertTrue(select(check, 2).getClass().getSimpleName().contains("EcuSwitch"));
    }

    /** What the screen shows, its lists laid out. */
    private static String lists(Activity screen) {
        // The RecyclerViews create their rows only once measured and laid out, so each is measured
        // exactly at 1000 by 1000 pixels and laid out; shown(), which walks child views, then
        // finds their rows.
        for (int id : new int[]{R.id.rv_dtc, R.id.rv_dpf_condition}) {
            View list = screen.findViewById(id);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
        }
        return BoxSession.shown(screen);
    }
}
