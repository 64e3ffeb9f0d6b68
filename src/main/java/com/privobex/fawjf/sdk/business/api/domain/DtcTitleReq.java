package com.privobex.fawjf.sdk.business.api.domain;

import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import java.util.List;

/**
 * Request body of the DTC title lookup: the codes, the ECU model and the vehicle model (series)
 * they were read from.
 */
public class DtcTitleReq {

    private List<DtcTitleEntity> dtcs;
    private String ecuModel;
    private String model;

    public DtcTitleReq(List<DtcTitleEntity> dtcs, String ecuModel) {
        this.dtcs = dtcs;
        this.ecuModel = ecuModel;
    }

    public List<DtcTitleEntity> getDtcs() {
        return dtcs;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
