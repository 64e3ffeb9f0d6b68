/*
 * Reports the push token to the bind endpoint with xUtils and retries failures a bounded number of
 * times. mAtomicInteger serves both as an in-flight marker and as a remaining-retry counter.
 * sendPushTokenToServer starts only when it is null, every failure goes through restartPush, and
 * success or running out of retries clears it so a later call can report again. Retries are posted
 * to a main-looper Handler after a fixed delay.
 */
package com.welvivik.push;

import android.os.Handler;
import android.os.Looper;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.foundation.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadPushTokenTask {

    private static final String TAG = "UploadPushTokenTask";
    private static final String PUSH_BIND_TOKEN = "http://push.example:8081/api/servicestation/ixinTuiBind";

    /**
     * @Description: 发送push token到服务器
     */

    private static UploadPushTokenTask instance;
    /**
     * With 3 retries, a token that keeps failing is sent at most 4 times: the first attempt, then
     * retries at counters 3, 2 and 1, each RETRY_INTEVAL (5000 ms) after the failure before it.
     */
    private static final int MAX_RETRY = 3;
    private static final long RETRY_INTEVAL = 5 * 1000;
    private AtomicInteger mAtomicInteger;

    private Handler handler = new Handler(Looper.getMainLooper());

    private UploadPushTokenTask() {

    }

    public static UploadPushTokenTask getInstance() {
        if (instance == null) {
            instance = new UploadPushTokenTask();
        }
        return instance;
    }


    public void sendPushTokenToServer(String pushToken) {
        LogUtil.d(TAG, "#sendPushTokenToServer");

        // A non-null counter means a report is already pending or retrying, so this call is
        // dropped rather than queued, and the token passed in is not kept.
        if (mAtomicInteger != null) {
            return;
        }
        mAtomicInteger = new AtomicInteger(MAX_RETRY);
        requestPushTokenToServer(pushToken);
    }

    private void requestPushTokenToServer(final String pushToken) {
        LogUtil.d(TAG, "requestPushTokenToServer getToken");
        // The user's login token is read from MyApplication on each attempt, so a retry sends
        // whatever user token is current at that moment.
        String uri = PUSH_BIND_TOKEN + "?pushToken=" + pushToken + "&token=" + MyApplication.getMyApplication().getUserInfo().getToken();

        RequestParams params = new RequestParams(uri);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("resultCode")) {
                        int resultCode = jsonObject.getInt("resultCode");
                        // Only a JSON body with resultCode 200 counts as success. Any other code,
                        // a missing field or non-JSON text goes to restartPush, and so do
                        // transport errors in onError.
                        if (resultCode == 200) {
                            //上报成功 重置 次数
                            LogUtil.d(TAG, "上报 push token 成功");
                            if (mAtomicInteger != null) {
                                // Clearing the counter lets the next sendPushTokenToServer call
                                // start a new report.
                                mAtomicInteger.set(0);
                                mAtomicInteger = null;
                            }
                        } else {
                            restartPush(pushToken);


                        }
                    } else {
                        LogUtil.d(TAG, "访问服务器失败");
                        restartPush(pushToken);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    restartPush(pushToken);


                }

            }



            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.d(TAG, "onCancelled");

            }

            @Override
            public void onFinished() {
                LogUtil.d("info", "onFinished");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                restartPush(pushToken);

            }
        });
    }

    private void restartPush(final String pushToken) {
        if (mAtomicInteger == null) {
            return;
        }
        // Decrements before scheduling, so the counter then holds the retries left after this one;
        // once it reaches 0, the next failure gives up and clears the counter.
        if (mAtomicInteger.get() > 0) {
            mAtomicInteger.decrementAndGet();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPushTokenToServer(pushToken);

                    }
                }, RETRY_INTEVAL);
            }
        } else {
            LogUtil.d(TAG, "上报 push token 无剩余次数，终止" + mAtomicInteger.get());
            mAtomicInteger = null;
        }
    }
}
