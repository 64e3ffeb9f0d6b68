/*
 * Holds the UDS fault-code result as a Serializable bean: a list of DtcInfoEntity records plus a
 * model string and a style int, read and written through plain getters and setters.
 */
package com.privobex.fawjf.vhg.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.io.Serializable;
import java.util.List;

public class UdsOneKeyDiagnoseEntity implements Serializable {
    private List<DtcInfoEntity> infos;
    private String model;
    private int style;

    /**
     * The accessor pair is named DtcInfo but reads and writes the infos field.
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
