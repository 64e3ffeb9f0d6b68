/*
 * Drives the name-change screen against a local HTTP server primed with a result code 200 reply.
 * The screen is submitted twice, first with a blank name and then with a padded one. The global
 * server address points at that server only for the test's span. Because the second submit's reply
 * comes back asynchronously, the test keeps running the main looper's queued tasks until the
 * screen finishes.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.LocalHttpServer;

/** Changing the user's name: an empty name is refused; a new one is sent, kept for the signed-in user and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    @Test
    public void newNameIsSentAndKept() throws Exception {
        // Kept so the finally block can restore it, since later tests in the same JVM read this
        // static address.
        String saved = GlobalAddress.server_url;
        try (LocalHttpServer server = new LocalHttpServer()) {
            GlobalAddress.server_url = "http://127.0.0.1:" + server.port();
            server.reply("{\"resultCode\":200,\"message\":\"\"}");
            MyApplication.getMyApplication().setUserInfo("u1",
                    new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"token\":\"T-9\"}", UserInfo.class));
            UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
            EditText name = screen.findViewById(R.id.et_name);
            assertEquals("张三", name.getText().toString());

            // Two spaces are refused as empty. The prompt toast shows and the server records no
            // updateUserInfo request.
            name.setText("  ");
            screen.findViewById(R.id.btn_commit).performClick();
            assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.requests("updateUserInfo").size());

            // The surrounding spaces must be dropped, because the request below must carry
            // rName=李四 and not the padded text.
            name.setText(" 李四 ");
            screen.findViewById(R.id.btn_commit).performClick();
            // Polls every 10 ms and runs queued main-looper tasks so the reply can finish the
            // screen. The 20 s bound stops a stuck request from hanging the run.
            for (long end = System.currentTimeMillis() + 20000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The message shows the last toast and every recorded request if the screen never
            // finished.
            assertTrue(ShadowToast.getTextOfLatestToast() + " " + server.requests, screen.isFinishing());
            assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
            String request = server.requests("updateUserInfo").get(0);
            assertTrue(request, request.startsWith("POST /qingqi/servicestation/updateUserInfo ")
                    && request.contains("rName=李四") && request.contains("token=T-9"));
            // A new MyApplication instance reads the user back, so the new name must be kept
            // beyond the object that set it.
            assertEquals("李四", new MyApplication().getUserInfo().getAccountName());
        } finally {
            GlobalAddress.server_url = saved;
        }
    }
}
