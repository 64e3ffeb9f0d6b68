package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DiagnosisMenuType;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the DTC item's diagnosis menu: its kind, the route it opens and the route
 * parameters (a live map, so entries put into it reach the route).
 */
public class DefaultDiagnosisMenuEntity {

    public DiagnosisMenuType diagnosisMenuType;
    private String routerName;
    private Map<String, String> param;

    public DefaultDiagnosisMenuEntity setDiagnosisMenuType(DiagnosisMenuType diagnosisMenuType) {
        this.diagnosisMenuType = diagnosisMenuType;
        return this;
    }

    public String getRouterName() {
        return routerName;
    }

    public DefaultDiagnosisMenuEntity setRouterName(String routerName) {
        this.routerName = routerName;
        return this;
    }

    public Map<String, String> getParam() {
        if (param == null) {
            param = new HashMap<>();
        }
        return param;
    }

    public DefaultDiagnosisMenuEntity setParam(Map<String, String> param) {
        this.param = param;
        return this;
    }
}
