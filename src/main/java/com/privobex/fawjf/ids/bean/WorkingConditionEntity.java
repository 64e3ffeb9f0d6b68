/*
 * Serializable pairing of a policy id with the condition parameters to confirm for it; the setter
 * keeps the list reference as given, so callers share it and must allow null before it is set.
 */
package com.privobex.fawjf.ids.bean;

import com.privobex.fawjf.ids.business.api.domain.ConditionParamsBean;
import java.io.Serializable;
import java.util.List;

/**
 * 工况条件：所属策略 id 及需确认的工况参数
 */
public class WorkingConditionEntity implements Serializable {

    private String policyId;
    private List<ConditionParamsBean> conditionParams;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public List<ConditionParamsBean> getConditionParams() {
        return conditionParams;
    }

    public void setConditionParams(List<ConditionParamsBean> conditionParams) {
        this.conditionParams = conditionParams;
    }

}
