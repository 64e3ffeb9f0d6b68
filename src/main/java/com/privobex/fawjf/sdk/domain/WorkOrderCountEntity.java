/*
 * The count is 0 until it is set from the response.
 */
package com.privobex.fawjf.sdk.domain;

/**
 * 账号待处理的工单数
 */
public class WorkOrderCountEntity {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
