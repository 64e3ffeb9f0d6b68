/*
 * Carries one fault-code lookup as a default data model. It holds the dtc, type and ecuModel
 * strings, the same three strings IDtcItemFunction's selectDtcItem takes, plus the resulting
 * DtcInfosEntity. There are plain getters and setters with no checks, and every field starts null.
 */
package com.privobex.fawjf.sdk.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;

public class DtcInfosDataModel extends DefaultDataModel {
    private String dtc;
    private String type;
    private String ecuModel;
    private DtcInfosEntity dtcInfosEntity;


    public String getDtc() {
        return dtc;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public DtcInfosEntity getDtcInfosEntity() {
        return dtcInfosEntity;
    }

    public void setDtcInfosEntity(DtcInfosEntity dtcInfosEntity) {
        this.dtcInfosEntity = dtcInfosEntity;
    }
}
