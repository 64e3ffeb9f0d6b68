/*
 * Serializable row for one special rewrite application as a list shows it; besides the record's
 * own fields it carries two UI flags that the list sets and reads on this same object.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;

/**
 * VCI 特殊刷写申请单：车辆、控制器型号与类型、申请时间、审核状态（1 为通过），以及列表里的勾选状态
 */
public class VciPackageInfoBean implements Serializable {

    private String id;
    private String vin;
    private String controlModel;
    private String controlType;
    private String createTime;
    /**
     * Primitive int, so a status never set reads 0, which is not the passed value.
     */
    private int status;
    /**
     * Both flags default to false and hold list state only; flipping them changes none of the
     * record's other fields.
     */
    private boolean selected;
    private boolean showCheckBox;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getControlModel() {
        return controlModel;
    }

    public void setControlModel(String controlModel) {
        this.controlModel = controlModel;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

}
