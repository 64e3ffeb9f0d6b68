/*
 * Gson-mapped wrapper around the freeze-frame variance items of one DTC.
 */
package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.util.List;

/**
 * The freeze-frame variance items of one DTC, stored as JSON in VarianceDtcFrameXsetListEntity.
 */
public class VarianceDtcFrameListJsonEntity {

    /**
     * The annotation fixes the JSON key as frameList. If the key is absent, Gson leaves the list
     * null.
     */
    @SerializedName("frameList")
    private List<VarianceInfoBaseEntity> frameList;

    public List<VarianceInfoBaseEntity> getFrameList() {
        return frameList;
    }

    public void setFrameList(List<VarianceInfoBaseEntity> frameList) {
        this.frameList = frameList;
    }
}
