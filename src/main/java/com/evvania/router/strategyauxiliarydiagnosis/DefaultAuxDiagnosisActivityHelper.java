/*
 * Builds a launch for the route key diagnosis_float_window$auxiliary_diagnosis, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultAuxDiagnosisActivity. Each
 * with-method passes one value to the inherited put under a fixed key and returns this, so the
 * calls chain, for example new DefaultAuxDiagnosisActivityHelper().withCode(c).withId(i).
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 故障码详情页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity
 */
public class DefaultAuxDiagnosisActivityHelper extends ActivityHelper {

    public DefaultAuxDiagnosisActivityHelper() {
        super("diagnosis_float_window$auxiliary_diagnosis");
    }

    /**
     * Calling a with-method twice passes a second value under the same key; which value is kept
     * depends on put.
     */
    public DefaultAuxDiagnosisActivityHelper withId(String id) {
        this.put("id", id);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withCode(String code) {
        this.put("code", code);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withContent(String content) {
        this.put("content", content);
        return this;
    }

    /**
     * The key is is_hide_search, not the parameter name, so the screen has to read that exact
     * string to get the boolean.
     */
    public DefaultAuxDiagnosisActivityHelper withHideSearchLayout(boolean hideSearchLayout) {
        this.put("is_hide_search", hideSearchLayout);
        return this;
    }

    /**
     * The key dtcItemPageType keeps its camel case, unlike is_hide_search.
     */
    public DefaultAuxDiagnosisActivityHelper withDtcItemPageType(String dtcItemPageType) {
        this.put("dtcItemPageType", dtcItemPageType);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        this.put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withVehicleModelId(String vehicleModelId) {
        this.put("vehicleModelId", vehicleModelId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withAssemblyId(String assemblyId) {
        this.put("assemblyId", assemblyId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withValue(String value) {
        this.put("value", value);
        return this;
    }

}
