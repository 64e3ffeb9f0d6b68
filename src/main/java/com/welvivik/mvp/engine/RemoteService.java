/*
 * Singleton that runs a request named by id. It looks up the URL config, prefixes the global
 * server address, then either answers from a mock class or hands an HttpRequest to a shared thread
 * pool. reset drops the instance, so the next getInstance builds a new one.
 */
package com.welvivik.mvp.engine;

import com.miriza.common.utils.LogUtils;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.fax.station.mockdata.MockService;
import com.google.gson.Gson;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.DefaultThreadPool;
import com.infrastructure.net.HttpRequest;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;
import com.infrastructure.urlparser.URLData;
import com.infrastructure.urlparser.UrlConfigManager;

import java.lang.reflect.Type;
import java.util.List;

public class RemoteService {

    private static RemoteService service;
    private String TAG = "RemoteService";

    /**
     * Synchronized like getInstance, so a reset and the creation of the instance can't interleave.
     */
    public static synchronized void reset() {
        service = null;
    }

    public static synchronized RemoteService getInstance() {
        if (service == null) {
            service = new RemoteService();
        }
        return service;
    }

    private RemoteService() {
    }


    public void invoke(BaseActivity activity, String id, List<RequestParameter> parameters, Type type, final RequestCallback callback) {
        URLData urlData = UrlConfigManager.findURL(activity, id);
        String server_url = GlobalAddress.server_url;
        // A new URLData takes the prefixed URL and copies the expiry, key, mock class and net
        // type, leaving the looked-up URLData unchanged.
        URLData urlData1 = new URLData();
        urlData1.setUrl(server_url + urlData.getUrl());
        urlData1.setExpires(urlData.getExpires());
        urlData1.setKey(urlData.getKey());
        urlData1.setMockClass(urlData.getMockClass());
        urlData1.setNetType(urlData.getNetType());

        LogUtils.log(TAG, LogUtils.getThreadName() + "urlData:" + urlData1);

        // With a mock class set, the work runs on the caller's thread. The class is created by
        // reflection and its JSON is parsed with Gson into type, which must give an ApiResponse.
        // The callback then gets onFail or onSuccess according to isSuccess.
        if (urlData1.getMockClass() != null) {
            try {
                MockService service = (MockService) Class.forName(urlData1.getMockClass()).newInstance();
                String json = service.getJsonData();

                LogUtils.logd(TAG, LogUtils.getThreadName());
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json, type);
                if (callback != null) {
                    if (!response.isSuccess()) {
                        callback.onFail(response.getResultCode(), response.getMessage());
                    } else {
                        callback.onSuccess(response);
                    }
                }
            } catch (ClassNotFoundException e) {
                // Reflection failures only print a stack trace; the callback is never called in
                // that case.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Without a mock, the activity's request manager builds the request and
            // DefaultThreadPool runs it.
            HttpRequest request = activity.getRequestManager().createRequest(urlData1, parameters, type, callback);
            DefaultThreadPool.getInstance().execute(request);
        }
    }

}
