/*
 * Turns an API key into a request. It looks up the configured URLData, puts the global server
 * address in front of its path, and then either answers from a mock class or queues a real
 * HttpRequest. The service is a lazily created singleton. reset drops it, so the next getInstance
 * call builds a fresh one.
 */
package com.welvivik.fax.station.engine;

import com.miriza.common.utils.LogUtils;
import com.welvivik.GlobalAddress;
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

//负责请求数据的管理
public class RemoteService {
    private static RemoteService service = null;


    private RemoteService() {

    }

    /**
     * After this call, the next getInstance returns a new object.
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

    private String TAG = "RemoteService";

    /**
     * 自动创建HttpRequest 发送到线程池
     *
     * @param activity
     * @param apiKey
     * @param params
     * @param returnType
     * @param callBack
     */
    public void invoke(BaseActivity activity, String apiKey, List<RequestParameter> params, Type returnType, RequestCallback callBack) {
        // The key is resolved against the activity's URL configuration. The path from that entry
        // is joined directly to GlobalAddress.server_url, with no separator added.
        URLData urlOriginalData = UrlConfigManager.findURL(activity, apiKey);
        String url = GlobalAddress.server_url + urlOriginalData.getUrl();
        // The prefixed URL goes into a new URLData. The entry returned by findURL keeps its own
        // URL, and the other fields are copied across as they are.
        URLData urlNewData = new URLData();
        urlNewData.setUrl(url);
        urlNewData.setExpires(urlOriginalData.getExpires());
        urlNewData.setKey(urlOriginalData.getKey());
        urlNewData.setMockClass(urlOriginalData.getMockClass());
        urlNewData.setNetType(urlOriginalData.getNetType());
        LogUtils.log(TAG, LogUtils.getThreadName() + "urlData:" + urlNewData);
        // The mock path runs on the calling thread, so the callback fires before invoke returns.
        if (urlNewData.getMockClass() != null) {
            try {
                // The class name must name a MockService with a public no-argument constructor. If
                // reflection fails, only a stack trace is printed and the callback is never
                // called.
                MockService mock = (MockService) Class.forName(urlNewData.getMockClass()).newInstance();
                String jsonStr = mock.getJsonData();
                LogUtils.logd(TAG, LogUtils.getThreadName());
                Gson gson = new Gson();

                // returnType must describe ApiResponse or a subclass, because the parsed result is
                // assigned to an ApiResponse.
                ApiResponse response = gson.fromJson(jsonStr, returnType);

                if (callBack != null) {
                    // A response that is not a success goes to onFail with its result code and
                    // message; every other response goes to onSuccess.
                    if (!response.isSuccess()) {
                        callBack.onFail(response.getResultCode(), response.getMessage());
                    } else {
                        callBack.onSuccess(response);
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The real path builds the request through the activity's request manager and hands it
            // to the shared thread pool. invoke returns once the request is queued.
            HttpRequest request = activity.getRequestManager().createRequest(urlNewData, params, returnType, callBack);
            DefaultThreadPool.getInstance().execute(request);
        }
    }

}
