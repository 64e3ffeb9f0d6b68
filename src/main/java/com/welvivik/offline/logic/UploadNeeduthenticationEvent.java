/*
 * Empty EventBusEvent subclass carrying no data; its type is the whole message.
 */
package com.welvivik.offline.logic;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class UploadNeeduthenticationEvent extends EventBusEvent {
}
