package com.privobex.fawjf.ids.business.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a working-condition check: the overall result and each parameter's result.
 */
public class ConditionBean implements Serializable {

    private Boolean result;
    private List<ConditionParamsBean> params;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     * True only when the check ran and every condition passed.
     */
    public boolean isPastResult() {
        return Boolean.TRUE.equals(result);
    }

    public List<ConditionParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ConditionParamsBean> params) {
        this.params = params;
    }
}
