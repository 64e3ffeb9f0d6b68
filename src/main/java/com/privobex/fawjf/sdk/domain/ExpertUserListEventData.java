/*
 * Carries the result of one confirm or reset on the filter bar, as plain get/set fields that stay
 * unset until set.
 */
package com.privobex.fawjf.sdk.domain;

import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;

/**
 * 筛选栏确认或重置时发出的数据：类型（1 为确认）、选中的 id 串和据此生成的查询条件
 */
public class ExpertUserListEventData {

    /**
     * A value of 1 means confirm. Any other value is treated as not confirming.
     */
    private int type;
    private String selectIds;
    private ExpertListReq req;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSelectIds() {
        return selectIds;
    }

    public void setSelectIds(String selectIds) {
        this.selectIds = selectIds;
    }

    public ExpertListReq getReq() {
        return req;
    }

    public void setReq(ExpertListReq req) {
        this.req = req;
    }

}
