/*
 * Listens for the chat SDK's custom notifications while this service runs and turns each one into
 * a status bar notice that opens P2PCustomMessageActivity. The observer is registered in onCreate
 * and removed in onDestroy, so notices arrive only between those two calls.
 */
package com.welvivik.customservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

/**
 * Runs while the customer service chat is signed in: a notice the service side sends shows as
 * a status bar notification that opens the chat.
 */
public class CustomService extends Service {

    private static final int NOTIFY_ID = 0x5001;

    /**
     * Held in a field because onDestroy must pass the same instance that onCreate registered.
     */
    private final Observer<com.netease.nimlib.sdk.msg.model.CustomNotification> observer =
            new Observer<com.netease.nimlib.sdk.msg.model.CustomNotification>() {
                @Override
                public void onEvent(com.netease.nimlib.sdk.msg.model.CustomNotification message) {
                    // All notices go out under the one id NOTIFY_ID, with the notice content as
                    // text.
                    new com.common.ui.CustomNotification(CustomService.this)
                            .setTitle("客服消息")
                            .setContent(message.getContent())
                            .setJumpIntent(new Intent(CustomService.this, P2PCustomMessageActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            .showNotify(NOTIFY_ID);
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
