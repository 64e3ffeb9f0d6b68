/*
 * Checks the JavaScript bridge that a hybrid page reaches as window.mobileAgent. Each postMessage
 * carries JSON with an action, optional params and an optional callBack name. Page actions go to
 * dedicated handlers or to a handler registered by action name. openURL sends an HTTP request to a
 * local server and answers the page by evaluating JavaScript on the XWebView. Network answers
 * arrive off the main thread, so the tests poll while draining the main looper, and the last test
 * also watches for crashes on any thread.
 */
package com.welvivik.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.LocalHttpServer;

/** Messages a hybrid page posts through window.mobileAgent reach the native handlers, and answers go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class SimpleInjectJsMobileAgentTest {

    /**
     * Each handler adds one line here, so order and arguments are checked in a single comparison.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The agent is registered under "mobileAgent", the name the answer scripts use as
     * window.mobileAgent.
     */
    private SimpleInjectJsMobileAgent attach(XWebView webView) {
        SimpleInjectJsMobileAgent agent = new SimpleInjectJsMobileAgent();
        webView.addMobileAgentObject(agent, "mobileAgent");
        return agent;
    }

    @Test
    public void actionsReachTheirHandlers() {
        SimpleInjectJsMobileAgent agent = attach(new XWebView(RuntimeEnvironment.getApplication()));
        agent.setOpenNewWindowActionHandler((url, title, tag) -> calls.add("open " + url + " " + title + " " + tag));
        agent.setCloseActionHandler(() -> calls.add("close"));
        agent.addActionHandler(new BaseActionHandler("scanCode") {
            @Override
            protected void handlAction(String action, JSONObject params, XJsCallback callBack, String jsonParams) {
                calls.add(action + " " + params.optString("type") + " " + (callBack != null));
            }
        });

        // openNewWindow and close go to their own handlers. scanCode reaches the handler
        // registered under that name, with a non-null callback because a callBack name is given.
        // The final text is not JSON and adds no call and throws nothing.
        agent.postMessage("{\"action\":\"openNewWindow\",\"params\":{\"url\":\"http://page\",\"title\":\"T\",\"tag\":\"home\"}}");
        agent.postMessage("{\"action\":\"close\"}");
        agent.postMessage("{\"action\":\"scanCode\",\"params\":{\"type\":\"qr\"},\"callBack\":\"cb\"}");
        agent.postMessage("not json");

        assertEquals("[open http://page T home, close, scanCode qr true]", calls.toString());
    }

    @Test
    public void openUrlPostsTheParametersAndAnswersThePage() throws Exception {
        // Try-with-resources shuts the local server down even when an assertion fails.
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.reply("{\"ok\":1}");
            // The view is the content of a set-up activity, so scripts are evaluated on a
            // displayed page.
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            XWebView webView = new XWebView(page);
            page.setContentView(webView);
            SimpleInjectJsMobileAgent agent = attach(webView);

            // para is a JSON string inside the JSON message, which is why its quotes are escaped
            // twice; the server records a POST with vin=LFW123, so para's fields are sent as the
            // request's parameters.
            agent.postMessage("{\"action\":\"openURL\",\"params\":{\"url\":\"" + server.url() + "api/query\","
                    + "\"para\":\"{\\\"vin\\\":\\\"LFW123\\\"}\"},\"callBack\":\"cb7\"}");

            String js = null;
            // Polls for up to 20 seconds, sleeping 10 ms and draining the main looper each pass so
            // the answer posted from the network thread can reach evaluateJavascript.
            for (long end = System.currentTimeMillis() + 20000; js == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadowOf(webView).getLastEvaluatedJavascript();
            }
            assertEquals("POST /api/query vin=LFW123", server.requests.get(0));
            // A success calls the named callback with null as the error and the parsed body as the
            // result.
            assertEquals("window.mobileAgent['cb7'].apply(null, [null,JSON.parse('{\"ok\":1}')]);", js);

            server.reply(500, "down".getBytes());
            // With null parameters the request goes out as a GET. A 500 reply calls the global
            // failure function with the error callback's name and the response body, so the
            // success name, with its quote, never appears in the script.
            agent.sendRequest(server.url() + "x", null, "ok'Fn", "errFn");
            // The previous answer began with "window", so the loop waits until a different script
            // has been evaluated.
            for (long end = System.currentTimeMillis() + 20000; js.startsWith("window") && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadowOf(webView).getLastEvaluatedJavascript();
            }
            assertEquals("onGlobalHttpCallbackFailure('errFn','down');", js);
            assertTrue(server.requests.get(1).startsWith("GET /x"));
        }
    }

    /** A page's openURL without a callback name still sends its request, and its answer crashes nothing. */
    @Test
    public void openUrlWithoutCallbackSendsTheRequestAndAnswersNobody() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Every uncaught exception on any thread is collected, which makes a crash on the network
        // thread visible; the earlier handler comes back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.reply("{\"ok\":1}");
            XWebView webView = new XWebView(RuntimeEnvironment.getApplication());
            SimpleInjectJsMobileAgent agent = attach(webView);

            agent.postMessage("{\"action\":\"openURL\",\"params\":{\"url\":\"" + server.url() + "api/log\"}}");

            // Without a callback there is no answer to wait for, so the loop waits up to two
            // seconds, or less if a crash comes first.
            for (long end = System.currentTimeMillis() + 2000; crashes.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(server.requests.get(0).startsWith("GET /api/log"));
            assertEquals("[]", crashes.toString());
            // No callBack name means no script is evaluated at all.
            assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
