/*
 * Checks that server actions send the expected request and that ServiceApiManager parses the JSON
 * reply into a ResponseResult. Each action is pointed at a LocalHttpServer on loopback through
 * reflection. Each test queues a canned reply, runs the action either synchronously with execute()
 * or with a callback, and then reads server.requests, the raw text of each request received.
 * Callback paths are awaited by polling for up to 20 s while idling the Robolectric main looper,
 * so that work posted there gets to run. Each test gets a fresh server, closed again after it.
 */
package com.zendador.cloud.platform.sdk.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.KnowledgeTheoryActionImpl;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl.DownloadActionImpl;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import testsupport.LocalHttpServer;

/** Actions of the diagnosis platform's servers, sent to a server on 127.0.0.1 and parsed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiRequestTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        // Initialised first so that stored login preferences, such as the user name set in
        // storedUserNameIsSentByGet, can be read and written.
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
        // A new server per test means requests.get(0) is always this test's first request.
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Points an action at the local server, with the context "ctx", as a properties file would. */
    private <A extends BaseApiAction> A local(A action) throws Exception {
        // These three keys feed ServerPropertiesHelper.createServerConfig; "ctx" is why every
        // expected path below starts with /ctx/, e.g. "POST /ctx/suser/login".
        Properties p = new Properties();
        p.setProperty("serverHostName", "127.0.0.1");
        p.setProperty("serverHostPort", String.valueOf(server.port()));
        p.setProperty("serverContext", "ctx");
        // The private field "service" declared in BaseApiAction is replaced, so the action sends
        // through this loopback config instead of its own; the same action is returned for
        // chaining.
        Field service = BaseApiAction.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(action, ApiServiceBuilder.create()
                .setServerConfig(ServerPropertiesHelper.createServerConfig(p)).build());
        return action;
    }

    @Test
    public void technicianLoginPostsTheFormAndParsesTheUser() throws Exception {
        server.reply("{\"code\":0,\"msg\":\"ok\",\"data\":{\"userName\":\"tech1\",\"realName\":\"Li\",\"wifiName\":\"box-7\"}}");
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "tech1";
        login.password = "pw";
        login.kick = true;

        // execute() with no callback runs the request synchronously and returns the parsed result.
        ResponseResult<TechnicianUserEntity> result = ServiceApiManager.getInstance()
                .put(local(new TechnicianActionImpl()).login(login)).execute();

        // The trailing space in the prefix pins the exact path with no query string, so the form
        // fields checked next can only be in the body.
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST /ctx/suser/login "));
        assertTrue(request, request.contains("userName=tech1") && request.contains("password=pw") && request.contains("kick=true"));
        assertEquals("tech1", result.getData().getUserName());
        assertEquals("box-7", result.getData().getWifiName());
    }

    @Test
    public void storedUserNameIsSentByGet() throws Exception {
        // get() takes no arguments, so the user name it sends can only come from this stored
        // value.
        LoginInfoEntityPreferencesFactory.get().setUserName("stored-user");
        server.reply("{\"code\":0,\"data\":{\"userName\":\"stored-user\"}}");

        ServiceApiManager.getInstance().put(local(new TechnicianActionImpl()).get()).execute();

        assertTrue(server.requests.get(0), server.requests.get(0).contains("userName=stored-user"));
        // Cleared again so the stored name cannot reach later tests; the assertion checks that
        // null really clears it.
        LoginInfoEntityPreferencesFactory.get().setUserName(null);
        assertEquals(null, LoginInfoEntityPreferencesFactory.get().getUserName());
    }

    @Test
    public void knowledgeMenusArriveAsAList() throws Exception {
        // A JSON array under data; the result is typed as a List, and order is kept, so index 1 is
        // "Brakes".
        server.reply("{\"code\":0,\"data\":[{\"name\":\"Engine\"},{\"name\":\"Brakes\"}]}");

        ResponseResult<List<KnowledgeMenuEntity>> result = ServiceApiManager.getInstance()
                .put(local(new KnowledgeTheoryActionImpl()).loadMenus()).execute();

        // A GET whose path is followed directly by a space carries no query string.
        assertTrue(server.requests.get(0), server.requests.get(0)
                .startsWith("GET /ctx/rxd-biz-online-driver-school/app/knowledgeTheory "));
        assertEquals(2, result.getData().size());
        assertEquals("Brakes", result.getData().get(1).getName());
    }

    @Test
    public void legacyReplyShapeCountsAsSuccess() throws Exception {
        // An older reply with no code or data: "result":"success" must come back as code 0, with
        // the user taken from "user".
        server.reply("{\"result\":\"success\",\"user\":{\"userName\":\"old\"}}");

        ResponseResult<TechnicianUserEntity> result = ServiceApiManager.getInstance()
                .put(local(new TechnicianActionImpl()).get("old", null)).execute();

        assertEquals(0, result.getCode());
        assertEquals("old", result.getData().getUserName());
    }

    @Test
    public void serverErrorCodeReachesTheCaller() throws Exception {
        server.reply("{\"code\":508,\"msg\":\"account locked\"}");
        try {
            // A non-zero code makes the synchronous execute throw a RuntimeException whose cause
            // is an HttpRequestException holding 508. fail() throws an AssertionError, which the
            // RuntimeException catch does not swallow.
            ServiceApiManager.getInstance().put(local(new TechnicianActionImpl()).logout("u")).execute();
            fail();
        } catch (RuntimeException e) {
            assertEquals(508, ((HttpRequestException) e.getCause()).getCode());
        }

        // A one-element array lets the anonymous callback hand its result out through an
        // effectively final local.
        final ErrorResult[] failure = new ErrorResult[1];
        ServiceApiManager.getInstance().put(local(new TechnicianActionImpl()).logout("u"))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        fail();
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        failure[0] = errorResult;
                    }
                });
        // Polls every 10 ms for up to 20 s, idling the main looper each time; if no failure
        // arrives, failure[0] stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 20000; failure[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(508, failure[0].getCode());
        // The reply's msg reaches the caller as the display message.
        assertEquals("account locked", failure[0].getDisplayMessage());
    }

    @Test
    public void downloadSavesTheWholeFileAndReportsTheEnd() throws Exception {
        // 200 * 1024 + 7 = 204807 bytes, which is not a whole number of KiB; (byte)(i * 31) varies
        // by position, e.g. i = 9 gives 279, stored as 23, so misordered bytes would fail the
        // comparison.
        byte[] data = new byte[200 * 1024 + 7];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        // Replies with status 200 and the raw bytes as the body.
        server.reply(200, data);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        // last[0] is the latest byte count reported; last[1] is 1 if that same update was flagged
        // completed.
        final long[] last = {0, 0};
        final String[] saved = new String[1];

        DownloadManager.getInstance().post(DownloadManager.DownloadRequest.create(RuntimeEnvironment.getApplication())
                .setDownloadObservable(local(new DownloadActionImpl()).download("files/manual.pdf"))
                .setSavePath(dir.getPath()).setSaveName("manual.pdf"))
                .execute(new DownloadProgressCallback<ResponseBody>() {
                    @Override
                    public void update(long downloaded, long total, boolean completed) {
                        last[0] = downloaded;
                        last[1] = completed ? 1 : 0;
                    }

                    @Override
                    public void onComplete(String savePath) {
                        saved[0] = savePath;
                    }
                });
        // Waits the same way as above, until onComplete has given a save path.
        for (long end = System.currentTimeMillis() + 20000; saved[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The download path is resolved under the same "ctx" context as the other actions.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("GET /ctx/files/manual.pdf "));
        assertEquals(new File(dir, "manual.pdf").getAbsolutePath(), saved[0]);
        // The saved file must equal the sent bytes exactly, not just in length.
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(saved[0]).toPath())));
        // The last progress update must report all 204807 bytes and be the one marked completed.
        assertEquals(data.length, last[0]);
        assertEquals(1, last[1]);
    }
}
