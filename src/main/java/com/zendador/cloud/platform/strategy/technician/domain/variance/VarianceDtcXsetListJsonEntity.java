package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.util.List;

/**
 * The xset variance items of one DTC, stored as JSON in VarianceDtcFrameXsetListEntity.
 */
public class VarianceDtcXsetListJsonEntity {

    @SerializedName("xsetList")
    private List<VarianceInfoBaseEntity> xsetList;

    public List<VarianceInfoBaseEntity> getXsetList() {
        return xsetList;
    }

    public void setXsetList(List<VarianceInfoBaseEntity> xsetList) {
        this.xsetList = xsetList;
    }
}
