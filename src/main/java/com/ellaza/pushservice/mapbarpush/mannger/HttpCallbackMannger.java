package com.ellaza.pushservice.mapbarpush.mannger;

import android.content.Context;
import android.content.Intent;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

/**
 * http请求结果发送广播类
 *
 */
public class HttpCallbackMannger {
    //日志tag
    private static final String LOGTAG = LogUtil.makeLogTag(HttpCallbackMannger.class);
    //设置推送权限code码
    public static final int SET_PERMISSION_CODE = 0;
    //注册标签code码
    public static final int SET_TAG_CODE = 1;
    //删除标签code码
    public static final int DET_TAG_CODE = 2;
    //取得所有标签code码
    public static final int GET_TAGS_CODE = 3;

    /**
     * 生成广播
     *
     * @param context      上下文
     * @param command      操作类型
     * @param apikey
     * @param tagId        标签
     * @param responseCode http响应码
     * @param result       json串
     */
    public static void createCallbackBroadcast(Context context, int command, String apikey, String tagId, int responseCode, String result) {
        // The extra keys and the action string are the contract with receivers. REQUEST_CODE
        // carries the command, one of the _CODE constants above, and tagId travels under "name".
        Intent callbackIntent = new Intent();
        callbackIntent.putExtra("apiKey", apikey);
        callbackIntent.putExtra("RESPONSE_CODE", responseCode);
        callbackIntent.putExtra("REQUEST_CODE", command);
        callbackIntent.putExtra("name", tagId);
        callbackIntent.putExtra("RESULT_STR", result);
        callbackIntent.setAction("com.ellaza.android.pushservice.action.CALLBACK");
        // The package is set to this app, so only its own receivers registered for the action
        // receive the broadcast.
        callbackIntent.setPackage(context.getPackageName());
        context.sendBroadcast(callbackIntent);
    }
}
