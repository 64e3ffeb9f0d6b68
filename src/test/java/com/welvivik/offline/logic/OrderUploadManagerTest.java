/*
 * Points the upload at a LocalHttpServer by swapping GlobalAddress.server_url, then checks three
 * cases in turn. An empty token stops the upload before any request is made. A resultCode 200
 * reply succeeds and carries its message back, and another code fails but still reports that code.
 * The request body is parsed as JSON to check that the token, userId and order list travel in a
 * single POST.
 */
package com.welvivik.offline.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.offline.entry.OfflineOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.LocalHttpServer;

/** Uploading the work orders taken while offline. */
@RunWith(RobolectricTestRunner.class)
public class OrderUploadManagerTest {

    @Test
    public void ordersAreUploadedAsOneBundleAndOnlyCode200Succeeds() throws Exception {
        // server_url is static and shared by every test in the JVM, so it is restored in finally.
        String saved = GlobalAddress.server_url;
        try (LocalHttpServer server = new LocalHttpServer()) {
            GlobalAddress.server_url = server.url() + "api";
            OfflineOrderInfo order = new OfflineOrderInfo();
            order.setVin("LFWSRXSJ1F1A00001");

            assertFalse(OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara("U1", "")).isOK());
            // An empty token means no request reaches the server at all.
            assertEquals(0, server.requests("uploadOfflineWo").size());

            // The reply body decides the result: resultCode 200 here, 500 further down.
            server.reply("{\"resultCode\":200,\"message\":\"已上传\"}");
            OrderUploadManager.Result ok = OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara("U1", "T1"));
            assertTrue(ok.isOK());
            assertEquals("已上传", ok.getMessage());
            String request = server.requests("uploadOfflineWo").get(0);
            // The upload path is appended after server_url, so a base ending in "api" gives
            // /api/qingqi/servicestation/uploadOfflineWo.
            assertTrue(request, request.startsWith("POST /api/qingqi/servicestation/uploadOfflineWo "));
            // The recorded request holds the request line and headers before the body, so parsing
            // starts at the first '{'.
            JsonObject body = new JsonParser().parse(request.substring(request.indexOf('{'))).getAsJsonObject();
            assertEquals("T1", body.get("token").getAsString());
            assertEquals("U1", body.get("userId").getAsString());
            assertEquals("LFWSRXSJ1F1A00001", body.getAsJsonArray("woList").get(0).getAsJsonObject().get("vin").getAsString());

            server.reply("{\"resultCode\":500,\"message\":\"工单重复\"}");
            OrderUploadManager.Result refused = OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara("U1", "T1"));
            assertFalse(refused.isOK());
            // A refusal still exposes the server's resultCode through getResultCode.
            assertEquals(500, refused.getResultCode());
        } finally {
            GlobalAddress.server_url = saved;
        }
    }
}
