/*
 * Extends the inherited parameter item model with two integer fields, frequent and selected, each
 * exposed by a plain getter and setter and 0 until assigned; no method checks or derives their
 * values.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

public class VHGParamInfoEntity extends ParameterItemModel {

    private int frequent;
    private int selected;

    //region Free Methods

    public int getFrequent() {
        return frequent;
    }

    public void setFrequent(int frequent) {
        this.frequent = frequent;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    //endregion Free Methods

}
