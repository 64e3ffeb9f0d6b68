/*
 * Base receiver for apps that use the push service. It sorts incoming broadcasts into settings
 * callbacks and pushed messages, and passes each to an abstract hook that a subclass implements. A
 * callback broadcast carries a request code that picks one of four hooks. Any other action counts
 * as a message only when it carries a messageBean extra. Every hook gets the application context
 * rather than the receiver's context.
 */
package com.ellaza.pushservice.mapbarpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.mannger.HttpCallbackMannger;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

/**
 * 消息推送接收器
 */
public abstract class AllMessagePushReceiver extends BroadcastReceiver {
    private static final String LOGTAG = LogUtil.makeLogTag(AllMessagePushReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Context mBaseContext = context.getApplicationContext();
        try {
            // Read before the action check; a messageBean extra of another type throws
            // ClassCastException, the catch swallows it, and the broadcast is dropped.
            MessageBean messageBean = (MessageBean) intent.getSerializableExtra("messageBean");
            String action = intent.getAction();
            // The callback action takes priority even when a messageBean extra is also present.
            if ("com.ellaza.android.pushservice.action.CALLBACK".equals(action)) {
                handleCallbackMethod(mBaseContext, intent);
            } else if (messageBean != null) {
                onMessageReceived(mBaseContext, intent);
            }
        } catch (Exception e) {
            // Exceptions thrown by any hook also land here and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts callbackMsg under the SUCCEED action, which CommandReceiver passes to
     * MapbarPushService.sendMessage.
     */
    private void sendCallbackPushBroadcast(Context context, String callbackMsg) {
        Intent intent = new Intent();
        intent.putExtra("com.ellaza.android.pushservice.action.SUCCEED", callbackMsg);
        intent.setAction("com.ellaza.android.pushservice.action.SUCCEED");
        context.sendBroadcast(intent);
    }

    private void handleCallbackMethod(Context context, Intent intent) {
        // A missing REQUEST_CODE or RESPONSE_CODE reads as 0, and a request code that matches no
        // case below is ignored.
        int requestcode = intent.getIntExtra("REQUEST_CODE", 0);
        int responsecode = intent.getIntExtra("RESPONSE_CODE", 0);
        String tag = intent.getStringExtra("name");
        switch (requestcode) {
            case HttpCallbackMannger.SET_PERMISSION_CODE: // 设置接收类型
                onSetPermission(context, tag, responsecode);
                break;
            case HttpCallbackMannger.SET_TAG_CODE: // 设置标签
                onSetTag(context, tag, responsecode);
                break;
            case HttpCallbackMannger.DET_TAG_CODE: // 删除标签
                onDeleteTag(context, tag, responsecode);
                break;
            case HttpCallbackMannger.GET_TAGS_CODE: // 获取所有标签
                onGetTags(context, tag, responsecode);
                break;

        }
    }

    /**
     * 当消息接收时触发
     * 
     * @param context
     * @param intent
     */
    public abstract void onMessageReceived(Context context, Intent intent);

    /**
     * 回调0-设置 接收类型
     * 
     * @param context
     * @param tag
     * @param responsecode
     */
    public abstract void onSetPermission(Context context, String tag, int responsecode);

    /**
     * 回调1-设置 标签
     * 
     * @param context
     * @param tag
     * @param responsecode
     */
    public abstract void onSetTag(Context context, String tag, int responsecode);

    /**
     * 回调2-删除 标签
     * 
     * @param context
     * @param tag
     * @param responsecode
     */
    public abstract void onDeleteTag(Context context, String tag, int responsecode);

    /**
     * 获取标签 回调3
     * 
     * @param context
     * @param tag
     * @param responsecode
     */
    public abstract void onGetTags(Context context, String tag, int responsecode);

}
