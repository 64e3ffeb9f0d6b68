package com.welvivik.fax.station.activity.message;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

/**
 * 时长够了,连接超时进度
 */
public class OutContectNetMsgEvent extends EventBusEvent {
}
