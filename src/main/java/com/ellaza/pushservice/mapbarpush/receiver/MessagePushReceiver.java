/*
 * Receives push broadcasts and routes each one by the extra it carries. An encrypted "message"
 * payload is decoded into a MessageBean, matched against the device API key, given to a handler
 * for its message type and reported back as received. A serialized "messageBean" on a click action
 * is reported as clicked and may launch the intent it carries. A CALLBACK action is dispatched by
 * request code. Each path ends in an abstract hook that a concrete subclass implements, and status
 * reports go out through sendCallbackPushBroadcast as a SUCCEED broadcast.
 */
package com.ellaza.pushservice.mapbarpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.mannger.HttpCallbackMannger;
import com.ellaza.pushservice.mapbarpush.mannger.MessageCallbackManager;
import com.ellaza.pushservice.mapbarpush.mannger.MessageHandleMannger;
import com.ellaza.pushservice.mapbarpush.notice.handle.BaseMessageHandle;
import com.ellaza.pushservice.mapbarpush.provider.DeviceInfoHelper;
import com.ellaza.pushservice.mapbarpush.utils.DesUtils;
import com.ellaza.pushservice.mapbarpush.utils.JsonUtil;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;
import com.ellaza.pushservice.mapbarpush.utils.MakeNoticeId;
import com.ellaza.pushservice.mapbarpush.utils.ServiceUtil;

public abstract class MessagePushReceiver extends BroadcastReceiver {
    /**
     * 日志打印标签
     */
    private static final String TAG = "MessagePushReceiver";
    private static final String LOGTAG = LogUtil.makeLogTag(MessagePushReceiver.class);
    /**
     * Static, so shared by every receiver instance: id2 keeps the notice id of the last clicked
     * message, and id keeps the last id assigned on receipt.
     */
    public static int id2 = 0;
    public static int id = 0;
    static boolean hasdelete = false;
    /**
     * Reassigned at the start of every onReceive, so the field only reflects the broadcast
     * currently being handled.
     */
    Context mBaseContext;
    MessageBean messageBean;
    private SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is stored instead of the receiver's own context, and every path
        // returns early if it is null.
        mBaseContext = context.getApplicationContext();
        if (mBaseContext == null) {
            return;
        }
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "onReceive() called with: " + "action = [" + intent.getAction() + "], intent = [" + intent + "]");
        }
        sharedPreferences = mBaseContext.getSharedPreferences("mapbarpush_preferences", Context.MODE_PRIVATE);
        // Each path below acts only when the message's API key equals this one, so messages
        // carrying a different key are dropped without any callback.
        String localApikey = DeviceInfoHelper.getInstance(mBaseContext).getApiKey();
        String action = intent.getAction();
        //Service中的广播信息
        if (intent.getStringExtra("message") != null) {
            String message = intent.getStringExtra("message");
            String key = intent.getStringExtra("key");
            // The payload is decrypted with the key sent alongside it, and the resulting text is
            // parsed as JSON into the bean.
            String s = DesUtils.decodeMessage(message, key);
            MessageBean messageBean = JsonUtil.json2bean(s);
            String apiKey = messageBean.getApiKey();
            if (localApikey.equals(apiKey)) {
                // A new notice id is drawn for each received message and set on the bean before it
                // is bundled, so the handler reads that id from the intent.
                id = MakeNoticeId.getNoticeId(mBaseContext);
                messageBean.setNoticeId(id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageBean", messageBean);
                // putExtras merges the bundle into the incoming intent, which is then passed
                // unchanged to the handler.
                intent.putExtras(bundle);
                if ("com.ellaza.android.pushservice.action.MESSAGE".equals(action) && messageBean != null) {
                    // MessageHandleMannger picks the handler from the message type.
                    BaseMessageHandle messageHandle = MessageHandleMannger.createMessageHandle(mBaseContext, messageBean.getMessageType());
                    //消息处理
                    messageHandle.handleMessage(intent);
                    MessageCallbackManager instance = MessageCallbackManager.getInstance(mBaseContext);
                    // 3：已接收
                    messageBean.setResponseType(3);
                    // The response type is set first, so the bean passed to createReceivedMessage
                    // carries the received status.
                    String messageCallback = instance.createReceivedMessage(messageBean);
                    sendCallbackPushBroadcast(mBaseContext, messageCallback);
                    // 1：通知，2：透传消息
                    if (messageBean.getMessageType() == 1) {
                        onNotificationReceived(mBaseContext, messageBean.getTitle(), messageBean.getContent(), messageBean.getCustomContent(), messageBean);
                    } else if (messageBean.getMessageType() == 2) {
                        onMessageReceived(mBaseContext, messageBean.getTitle(), messageBean.getContent(), messageBean.getCustomContent());
                    }
                }
            }
        } else if (intent.getSerializableExtra("messageBean") != null) {
            MessageBean messageBean = (MessageBean) intent.getSerializableExtra("messageBean");
            // The clicked notice id is copied into the shared static before the key check, so it
            // is updated even when the key does not match.
            id2 = messageBean.getNoticeId();
            String apikey = messageBean.getApiKey();
            if (localApikey.equals(apikey)) {
                if ("com.ellaza.android.pushservice.action.notification.CLICK".equals(action) && messageBean != null) {
                    //消息被点击
                    messageBean.setNoticeId(id2);
                    MessageCallbackManager instance = MessageCallbackManager.getInstance(mBaseContext);
                    // 4：已点击
                    messageBean.setResponseType(4);
                    String createReceivedMessage = instance.createReceivedMessage(messageBean);
                    sendCallbackPushBroadcast(mBaseContext, createReceivedMessage);
                    onNotificationClicked(mBaseContext, messageBean.getTitle(), messageBean.getContent(), messageBean.getCustomContent(), messageBean.getNoticeId());
                    // The carried intent is only launched when checkCurrentActivity returns false
                    // for this package; otherwise only the report and the hook run.
                    if (!ServiceUtil.checkCurrentActivity(mBaseContext, mBaseContext.getPackageName())) {
                        Intent realIntent = intent.getParcelableExtra("realIntent");
                        // isOwnActivity both checks the target and pins it to the resolved
                        // component.
                        if (realIntent != null && isOwnActivity(mBaseContext, realIntent)) {
                            // Clearing the URI grant flags means starting the activity passes no
                            // read, write, persistable or prefix URI permission.
                            realIntent.setFlags(realIntent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            mBaseContext.startActivity(realIntent);
                        }
                    }
                }
            }
        } else if (action.equals("com.ellaza.android.pushservice.action.CALLBACK")) {
            handleCallbackMethod(mBaseContext, intent);
        }
    }

    /**
     * 通知服务成功
     *
     * @param context
     * @param messageCallback
     */
    private boolean isOwnActivity(Context context, Intent target) {
        // Returns false when nothing resolves or the resolved activity belongs to another package;
        // for example, an intent resolving to another app's activity is never launched.
        ActivityInfo info = target.resolveActivityInfo(context.getPackageManager(), 0);
        if (info == null || !context.getPackageName().equals(info.packageName)) {
            return false;
        }
        // Setting the class name makes the intent explicit, so startActivity opens exactly the
        // activity that was checked instead of resolving it again.
        target.setClassName(info.packageName, info.name);
        return true;
    }

    private void sendCallbackPushBroadcast(Context context, String messageCallback) {
        Intent intent = new Intent();
        // The callback string is stored under the same constant used as the action, so receivers
        // read it with that key.
        intent.putExtra("com.ellaza.android.pushservice.action.SUCCEED", messageCallback);
        intent.setAction("com.ellaza.android.pushservice.action.SUCCEED");
        context.sendBroadcast(intent);
    }

    /**
     * 接收回调消息的方法
     *
     * @param intent
     */
    private void handleCallbackMethod(Context context, Intent intent) {
        // Missing extras default to 0; a request code that matches none of the constants falls
        // through and no hook is called.
        int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
        int responseCode = intent.getIntExtra("RESPONSE_CODE", 0);
        // The "name" extra is passed as the second hook argument, whatever that parameter is
        // called in each hook.
        String tagName = intent.getStringExtra("name");
        String resultStr = intent.getStringExtra("RESULT_STR");
        switch (requestCode) {
            case HttpCallbackMannger.SET_PERMISSION_CODE:
                onSetPermission(context, tagName, responseCode, resultStr);
                break;

            case HttpCallbackMannger.SET_TAG_CODE:
                onSetTag(context, tagName, responseCode, resultStr);
                break;
            case HttpCallbackMannger.DET_TAG_CODE:
                onDeleteTag(context, tagName, responseCode, resultStr);
                break;
            case HttpCallbackMannger.GET_TAGS_CODE:
                onGetTags(context, tagName, responseCode, resultStr);
                break;
        }
    }

    /**
     * 修改推送权限的回调
     */
    public abstract void onSetPermission(Context context, String permission, int responseCode, String message);

    /**
     * 增加标签的回调
     */
    public abstract void onSetTag(Context context, String appkey, int responseCode, String message);

    /**
     * 删除标签的回调
     */
    public abstract void onDeleteTag(Context context, String appkey, int responseCode, String message);


    /**
     * 获取标签的回调
     */
    public abstract void onGetTags(Context context, String permission, int responseCode, String message);
    /**
     * 接收到透传消息
     *
     * @param context          Context
     * @param title            标题
     * @param content          内容
     * @param customContentStr 自定义参数字符串
     */
    public abstract void onMessageReceived(Context context, String title, String content, String customContentStr);

    /**
     * 接收到通知
     *
     * @param context          Context
     * @param title            标题
     * @param content          内容
     * @param customContentStr 自定义参数字符串
     */
    public abstract void onNotificationReceived(Context context, String title, String content, String customContentStr, MessageBean messageBean);

    /**
     * 通知被点击的事件
     *
     * @param context          Context
     * @param title            标题
     * @param content          内容
     * @param customContentStr 自定义参数字符串
     */
    public abstract void onNotificationClicked(Context context, String title, String content, String customContentStr, int noticeId);

}
