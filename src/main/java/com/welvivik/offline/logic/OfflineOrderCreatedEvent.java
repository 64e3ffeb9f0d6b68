package com.welvivik.offline.logic;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

/**
 * app创建了一个离线工单
 */

public class OfflineOrderCreatedEvent extends EventBusEvent {
}
