/*
 * Hands out one BaseMessageHandle per message type. Each handler is created on first request and
 * cached in a static map for later calls.
 */
package com.ellaza.pushservice.mapbarpush.mannger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ellaza.pushservice.mapbarpush.notice.handle.BaseMessageHandle;
import com.ellaza.pushservice.mapbarpush.notice.handle.InfomationMessageHandle;
import com.ellaza.pushservice.mapbarpush.notice.handle.MultimediaMessageHandle;
import com.ellaza.pushservice.mapbarpush.notice.handle.NoticeMessageHandle;

import java.util.HashMap;

/**
 * 消息处理管理类
 *
 */
public class MessageHandleMannger {

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, BaseMessageHandle> mMessageMap = new HashMap<Integer, BaseMessageHandle>();

    public static BaseMessageHandle createMessageHandle(Context context, int messageType) {
        // Cached handlers keep the context they were built with; later contexts passed for the
        // same type are ignored.
        BaseMessageHandle messageHandle = mMessageMap.get(messageType);
        if (messageHandle == null) {

            switch (messageType) {
                case 1: {//1-通知
                    messageHandle = new NoticeMessageHandle(context);
                }
                break;
                case 2:{//2-资讯
                    messageHandle = new InfomationMessageHandle(context);
                }
                break;
                case 3: {//3-多媒体
                    messageHandle = new MultimediaMessageHandle(context);
                }
                break;
                // For any type other than 1, 2 or 3, the handler stays null, null is stored, and
                // the caller receives null; the next call for that type misses the cache again.
                default:
                    break;
            }
            mMessageMap.put(messageType, messageHandle);
        }
        return messageHandle;
    }
}
