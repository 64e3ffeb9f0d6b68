/*
 * Handler for type 3 messages whose handleMessage does nothing, so such intents are received and
 * dropped.
 */
package com.ellaza.pushservice.mapbarpush.notice.handle;

import android.content.Context;
import android.content.Intent;

/**
 * 多媒体消息处理
 *
 */
public class MultimediaMessageHandle extends BaseMessageHandle {

    public MultimediaMessageHandle(Context context) {
        super(context);
    }


    @Override
    public void handleMessage(Intent intent) {
    }
}
