package com.privobex.fawjf.ids.business.api.domain;

import java.io.Serializable;

/**
 * One working-condition parameter: its name, the value to show while it has not been checked,
 * and the check result (null until checked).
 */
public class ConditionParamsBean implements Serializable {

    private String name;
    private String valueName;
    private Boolean result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     * True only when the parameter was checked and passed.
     */
    public boolean isPastResult() {
        return Boolean.TRUE.equals(result);
    }
}
