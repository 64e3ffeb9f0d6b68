/*
 * Holds one condition, the work order id, set before the query is sent.
 */
package com.privobex.fawjf.sdk.business.api.domain.faw;

/**
 * 按工单号查询车辆 VIN 的条件
 */
public class FawSCRMQueryParam {

    private String caseId;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

}
