/*
 * Serializable holder for a vehicle model's working-condition policy: the condition id and the
 * list of working conditions under it.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型的工况策略：策略下的工况条件列表
 */
public class FotaRewritePolicyEntity implements Serializable {

    private String conditionId;
    /**
     * The getter and setter pass this list object itself, so changes made through either are
     * shared.
     */
    private List<WorkingConditionEntity> conditionList;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public List<WorkingConditionEntity> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<WorkingConditionEntity> conditionList) {
        this.conditionList = conditionList;
    }

}
