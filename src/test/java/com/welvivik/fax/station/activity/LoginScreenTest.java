/*
 * Builds LoginActivity against a LocalHttpServer and drives it as a user would: it fills the
 * fields, picks the society station type and clicks the login button. The click goes through the
 * PermissionActivity that the login starts. The test polls until the next screen starts, then
 * checks the POST the server received, the MainActivity it opened, and the token stored in the
 * application. GlobalAddress.server_url is static, so it is restored in finally.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.GlobalAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalHttpServer;

/** The login screen: its button, through the layout's onClick, sends the account to the server and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void loginButtonSignsInThroughItsClick() throws Exception {
        // The saved base URL is restored in finally, so later tests are not left pointing at this
        // closed server.
        String saved = GlobalAddress.server_url;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // Every request the login makes now goes to the local server on its chosen port.
            GlobalAddress.server_url = "http://127.0.0.1:" + server.port();
            // The canned reply carries token T-1, which the test expects in the application's user
            // info at the end.
            server.reply("{\"resultCode\":200,\"message\":\"\",\"data\":{\"accountName\":\"张三\",\"token\":\"T-1\"}}");
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Phone-state permission is granted before the click, so the login does not stop at a
            // permission request.
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ((EditText) screen.findViewById(R.id.et_username)).setText("u1");
            ((EditText) screen.findViewById(R.id.et_password)).setText("pw1");
            screen.findViewById(R.id.rb_society).performClick();

            // The click first starts PermissionActivity, and building that activity is what lets
            // the login carry on.
            screen.findViewById(R.id.btn_login).performClick();
            Intent permission = shadowOf(screen).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
            Robolectric.buildActivity(PermissionActivity.class, permission).setup();
            Intent next = null;
            // Polls for up to 20 s, idling the main looper every 10 ms, until the login screen
            // records its next started activity.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }

            // The default is the whole request list, so a missing login POST shows everything that
            // was sent in the failure message.
            String request = String.valueOf(server.requests);
            // Keeps the last request whose first line is the login POST; the check on the path
            // also rules out other requests in the list.
            for (String r : server.requests("POST /qingqi/servicestation/login ")) {
                if (r.startsWith("POST /qingqi/servicestation/login ")) {
                    request = r;
                }
            }
            assertTrue(request, request.startsWith("POST /qingqi/servicestation/login ")
                    && request.contains("userName=u1") && request.contains("password=pw1"));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("T-1", MyApplication.getMyApplication().getUserInfo().getToken());
        } finally {
            GlobalAddress.server_url = saved;
        }
    }
}
