/*
 * Checks that the expert list shows no action buttons when the first lookup finds no online
 * expert. The API action's private service is pointed at a local HTTP server that answers with an
 * empty list, and the original service is put back in the finally block. The app is then logged
 * in, the SDK is started and waited on, a technician is set in the login controller, and the
 * "detection$remote" route is started. That route must open ExpertUserListActivity, which is built
 * from the captured intent. Once the server has seen two requests, the test checks the first
 * request's path and the hidden buttons.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.ui.activities.ExpertUserListActivity;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import testsupport.LocalHttpServer;

/** The expert list: with no expert online it lists all experts with the filter sidebar and offers no invite button. */
@RunWith(RobolectricTestRunner.class)
public class ExpertUserListFixTest {

    /**
     * Shared polling helper: it re-checks the condition every 10 ms and runs queued main-looper
     * tasks between checks, so callbacks posted to the main thread can make the condition true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20000 ms without throwing, so a timeout only shows up as a failing
        // assertion afterwards.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void emptyFirstResultHidesTheButtons() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            // A code 0 answer whose data array is empty, so the experts come back as an empty
            // list.
            server.reply("{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
            Properties clientApi = new Properties();
            clientApi.setProperty("serverHostName", "127.0.0.1");
            clientApi.setProperty("serverHostPort", String.valueOf(server.port()));
            // The private "service" field of BaseApiAction is swapped on the
            // ExpertUserListCuserActionImpl singleton, so its calls go to the local server and not
            // the configured platform host.
            Field service = BaseApiAction.class.getDeclaredField("service");
            service.setAccessible(true);
            // The current service is kept so the finally block can restore it; the singleton
            // outlives this test.
            Object platform = service.get(ExpertUserListCuserActionImpl.get());
            service.set(ExpertUserListCuserActionImpl.get(), ApiServiceBuilder.create().setServerConfig(ServerPropertiesHelper.createServerConfig(clientApi)).build());
            try {
                MyApplication app = MyApplication.getMyApplication();
                PreferenceUtils.setPrefString(app, "LoginType", "release");
                app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
                // setup() drives MainActivity through create, start and resume, so later routing
                // and toasts have a live activity to start from.
                MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
                // the SDK's own start-up (its registration is refused: no key ships), then the routes startup registers
                Object[] initialized = new Object[1];
                // The one-element array is a holder the lambda can write to; the wait below ends
                // once the callback has stored any result.
                RXDInitializeExecutor.autoInit(main, result -> initialized[0] = result);
                waitFor(() -> initialized[0] != null);
                FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
                // the technician as the SDK's login sets it
                UserInfoEntityImpl technician = new UserInfoEntityImpl();
                // This user name goes into the login controller's model, where the expert list
                // screen can read the current technician.
                technician.setUserName("A-9_1");
                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model().setUserInfo(technician);

                // Robolectric does not launch the target activity; start() must return true, and
                // the intent it fired is recorded on the shadow of main.
                assertTrue(RouterWrapper.newBuilder(main).setRouterName("detection$remote").build().start());
                // getNextStartedActivity removes and returns the recorded intent, so it can be
                // read only once.
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(ExpertUserListActivity.class.getName(), intent.getComponent().getClassName());
                // Building the list activity from the routed intent hands it whatever extras the
                // route put in.
                Activity list = Robolectric.buildActivity(ExpertUserListActivity.class, intent).setup().get();
                // the online experts (none), then all experts
                waitFor(() -> server.requests.size() >= 2);
                // One more idle runs any main-thread work already queued when the second request
                // arrived, before the views are checked.
                shadowOf(Looper.getMainLooper()).idle();

                // The full request list is the failure message, so a wrong order or path shows
                // every request that was made.
                assertTrue(server.requests.toString(), server.requests.get(0).contains("getassiststateList"));
                assertEquals(View.GONE, list.findViewById(R.id.ll_btn).getVisibility());
                // isShown is false when the button or any of its ancestors is not visible, so this
                // also holds if the button sits inside the hidden ll_btn.
                assertFalse(list.findViewById(R.id.btn_invite_consultation).isShown());
            } finally {
                // the action's own service again, for the tests after this one
                service.set(ExpertUserListCuserActionImpl.get(), platform);
            }
        }
    }
}
