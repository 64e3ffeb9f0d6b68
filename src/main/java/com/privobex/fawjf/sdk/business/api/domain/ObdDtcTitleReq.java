package com.privobex.fawjf.sdk.business.api.domain;

import java.util.List;

/**
 * Request body of the OBD DTC title lookup: the codes and the ECU model.
 */
public class ObdDtcTitleReq {

    private List<String> dtcs;
    private String ecuModel;

    public ObdDtcTitleReq(List<String> dtcs, String ecuModel) {
        this.dtcs = dtcs;
        this.ecuModel = ecuModel;
    }

    public List<String> getDtcs() {
        return dtcs;
    }

    public String getEcuModel() {
        return ecuModel;
    }
}
