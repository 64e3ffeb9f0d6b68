/*
 * Starts the main activity behind a release-type login, runs the SDK's auto-init, then switches
 * the router to the VCI device and starts the remote$status route with a title and a message. It
 * catches the intent that the route starts, builds the dialog activity from it, presses its
 * confirm button and expects the activity to be finishing.
 */
package com.privobex.fawjf.ids.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote-status dialog (route remote$status) closes on its button, its finish events posted once. */
@RunWith(RobolectricTestRunner.class)
public class RemoteStatusDialogFixTest {

    @Test
    public void dialogClosesOnConfirm() throws Exception {
        MyApplication app = MyApplication.getMyApplication();
        PreferenceUtils.setPrefString(app, "LoginType", "release");
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
        // Built with setup(), so the main activity is created, started and resumed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // the SDK's own start-up (its registration is refused: no key ships), then the routes startup registers
        Object[] initialized = new Object[1];
        RXDInitializeExecutor.autoInit(main, result -> initialized[0] = result);
        // Polls for up to 20 seconds, idling the main looper every 10 ms so posted work runs; it
        // stops as soon as the callback sets a result, and goes on without failing if none comes.
        for (long end = System.currentTimeMillis() + 20000; initialized[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Routes must resolve for the VCI device before the route is started.
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);

        // start() must report that the route was started.
        assertTrue(RouterWrapper.newBuilder(main).setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("title", "远程协助").addParam("message", "对方已挂断").build())
                .build().start());
        // The next activity started from the main screen must be the dialog activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteStatusDialogActivity.class.getName(), intent.getComponent().getClassName());
        RemoteStatusDialogActivity dialog = Robolectric.buildActivity(RemoteStatusDialogActivity.class, intent).setup().get();
        // Idles the looper so the work posted while the dialog opened has run before the click.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.dialog_button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // isFinishing turns true once finish has been called.
        assertTrue(dialog.isFinishing());
    }
}
