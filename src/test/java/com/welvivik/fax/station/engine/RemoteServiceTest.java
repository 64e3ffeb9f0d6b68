/*
 * Checks that RemoteService.invoke sends a named request as a POST to the path that name maps to,
 * with its parameters in the body, and hands each answer to the callback on the main thread. A
 * reply with resultCode 200 arrives through onSuccess with its data, and a reply with 401 arrives
 * through onFail with that code and the server's message. The test points the static
 * GlobalAddress.server_url at a local HTTP server and restores the old value afterwards, because
 * other tests in the same JVM read that static. It then runs two requests one after the other,
 * waiting on a shared results list between them.
 */
package com.welvivik.fax.station.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;
import com.welvivik.GlobalAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.LocalHttpServer;

/** The station's requests by name from assets/url.xml: sent to the server with their parameters, answered with data or the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    /**
     * A bare BaseActivity with empty lifecycle hooks, so that invoke has a live activity to work
     * against without loading any real screen.
     */
    public static class Page extends BaseActivity {
        protected void initVariables() { }
        protected void initViews(Bundle savedInstanceState) { }
        protected void loadData() { }
    }

    @Test
    public void namedRequestReachesTheServerAndAnswersTheCallback() throws Exception {
        // server_url is a static that every test in the JVM shares, so the old value is kept here
        // and put back in the finally block even if an assertion fails.
        String saved = GlobalAddress.server_url;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The local server picks its own port, so the base address is built from that port at
            // run time.
            GlobalAddress.server_url = "http://127.0.0.1:" + server.port();
            Page page = Robolectric.buildActivity(Page.class).setup().get();
            // Each callback branch appends one line, so the list records both which outcome
            // happened and in what order.
            final List<String> results = new ArrayList<>();
            RequestCallback<Object> callback = new RequestCallback<Object>() {
                public void onSuccess(ApiResponse<Object> response) { results.add("ok " + response.getData()); }
                public void onFail(int statusCode, String msg) { results.add(statusCode + " " + msg); }
                public void onCookieExpired() { results.add("expired"); }
            };
            List<RequestParameter> login = Arrays.asList(new RequestParameter("userName", "站长"), new RequestParameter("password", "pw"));

            // Sets the body the local server answers with, before the request is sent.
            server.reply("{\"resultCode\":200,\"message\":\"\",\"data\":\"T-1\"}");
            RemoteService.getInstance().invoke(page, "login", login, new TypeToken<ApiResponse<Object>>() { }.getType(), callback);
            // Polls for up to 20 seconds, every 10 ms. Each pass idles the main looper so that
            // callbacks posted from the network thread actually run. The loop stops as soon as one
            // result is in.
            for (long end = System.currentTimeMillis() + 20000; results.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The second answer carries code 401 and no data, so it should come through onFail
            // with that code and message rather than through onSuccess.
            server.reply("{\"resultCode\":401,\"message\":\"密码错误\"}");
            RemoteService.getInstance().invoke(page, "login", login, new TypeToken<ApiResponse<Object>>() { }.getType(), callback);
            // Waits for the second result in the same way, stopping once the list holds two
            // entries.
            for (long end = System.currentTimeMillis() + 20000; results.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Success comes first and failure second, which shows that each reply reached its own
            // request.
            assertEquals("[ok T-1, 401 密码错误]", results.toString());
            // The first request the server recorded under the name login, as its raw request text.
            String request = server.requests("login").get(0);
            // The name login maps to the path /qingqi/servicestation/login, and both parameters
            // travel in the request, the non-ASCII user name included.
            assertTrue(request, request.startsWith("POST /qingqi/servicestation/login ")
                    && request.contains("userName=站长") && request.contains("password=pw"));
        } finally {
            // Puts the saved server address back.
            GlobalAddress.server_url = saved;
        }
    }
}
