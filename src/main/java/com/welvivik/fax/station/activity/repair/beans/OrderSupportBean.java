/*
 * Response bean for a work order's support request. applyCount and applyCode are public fields
 * read directly, while the status and account name have getters only.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

/**
 * 工单的技术支持申请：申请次数、申请单号、申请状态和处理人账号
 */
public class OrderSupportBean extends MessageStatus<OrderSupportBean> {
    public int applyCount;
    public String applyCode;
    private int applyStatus;
    private String accountName;

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getAccountName() {
        return accountName;
    }
}
