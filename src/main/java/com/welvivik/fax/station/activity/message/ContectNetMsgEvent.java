package com.welvivik.fax.station.activity.message;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

/**
 * 网络连接进度
 */
public class ContectNetMsgEvent extends EventBusEvent {
}
