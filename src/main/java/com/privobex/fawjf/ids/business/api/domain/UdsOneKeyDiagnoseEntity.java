/*
 * Carries a UDS one-key diagnosis result: a list of DTC entries plus a model string and an int
 * style.
 */
package com.privobex.fawjf.ids.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.io.Serializable;
import java.util.List;

public class UdsOneKeyDiagnoseEntity implements Serializable {
    /**
     * 故障码信息
     */
    private List<DtcInfoEntity> infos;
    /**
     * model
     */
    private String model;
    /**
     * style
     */
    private int style;

    /**
     * The accessors are named getDtcInfo and setDtcInfo, but they read and write the infos field.
     */
    public List<DtcInfoEntity> getDtcInfo() {
        return infos;
    }

    public void setDtcInfo(List<DtcInfoEntity> infos) {
        this.infos = infos;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
