/*
 * Response bean that extends MessageStatus with itself as the type argument and adds one int
 * status, read through getStatus.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

/**
 * 工单车主的实名认证状态：1 已认证，0 未认证
 */
public class NameValidStatus extends MessageStatus<NameValidStatus> {
    private int status;

    public int getStatus() {
        return status;
    }
}
