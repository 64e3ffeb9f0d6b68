/*
 * Checks that the CAN stitch configuration screen, opened through the
 * "diagnosis$can_stitch_config" route, lists three default groups and saves them as the logged-in
 * user's channels. The app is logged in, the SDK is started and waited on, and then startup's
 * settings are written by hand: router type, online connection mode, client type and login user
 * name. RxJava's global error handler is silenced for the test and reset in finally. After the
 * click, the test checks the channel table and the screen's result code.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.dao.CanChannelsTableDao;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.ui.activities.StitchConfigActivity;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The CAN stitch configuration (DefaultStitchCanFragment's screen) saves its groups as the user's channels. */
@RunWith(RobolectricTestRunner.class)
public class StitchConfigFixTest {

    @Test
    public void defaultGroupsAreSavedAsChannels() throws Exception {
        // The application singleton is shared across tests, so the login type and user info set
        // here stay after the test ends.
        MyApplication app = MyApplication.getMyApplication();
        PreferenceUtils.setPrefString(app, "LoginType", "release");
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // the SDK's own start-up (its registration is refused: no key ships), then what startup sets
        Object[] initialized = new Object[1];
        RXDInitializeExecutor.autoInit(main, result -> initialized[0] = result);
        // This is the same 20-second poll as elsewhere: sleep 10 ms and idle the main looper until
        // the init callback has stored a result.
        for (long end = System.currentTimeMillis() + 20000; initialized[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
        // The connection mode and the client type are stored as startup would store them, before
        // the screen reads them.
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientType());
        // This user name is the key the channel table is queried with below, so the saved rows
        // must carry it.
        LoginInfoEntityPreferencesFactory.get().setUserName("A-9_1");

        // no box is connected (startup's car box is behind the registration too): its errors are let go
        RxJavaPlugins.setErrorHandler(noBox -> { });
        try {
            assertTrue(RouterWrapper.newBuilder(main).setRouterName("diagnosis$can_stitch_config").build().start());
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(StitchConfigActivity.class.getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(StitchConfigActivity.class, intent).setup().get();
            RecyclerView groups = screen.findViewById(R.id.rcv_can_group);
            // the screen shows its groups shortly after it opens
            for (long end = System.currentTimeMillis() + 20000; groups.getAdapter() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The screen shows three groups by default.
            assertEquals(3, groups.getAdapter().getItemCount());

            screen.findViewById(R.id.btn_use_config_communication).performClick();
            // The click's work is flushed from the main looper before the database and the result
            // code are read.
            shadowOf(Looper.getMainLooper()).idle();

            // One channel row per group is expected: three groups give three rows for "A-9_1".
            assertEquals(3, CanChannelsTableDao.get().queryByUserName("A-9_1").size());
            // The screen sets RESULT_OK once it has saved its groups.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
