package com.welvivik.request;

/**
 * The retrofit answers' wrapper (resultCode 200 = success, message, data) under the request
 * package's name; see com.welvivik.fax.station.modules.spareparts.beans.MessageStatus.
 */
public class MessageStatus<T> extends com.welvivik.fax.station.modules.spareparts.beans.MessageStatus<T> {
}
