/*
 * Builds a launch for the route key app$auxiliary_diagnosis_list, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultAuxDiagnosisListActivity. Every
 * with-method hands one value to the inherited put under a key equal to its parameter name and
 * returns this. That lets the filters chain in any order, for example
 * withVehicleSeriesId(s).withType(1).withPageType(2).
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 清单列表页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity
 */
public class DefaultAuxDiagnosisListActivityHelper extends ActivityHelper {

    public DefaultAuxDiagnosisListActivityHelper() {
        super("app$auxiliary_diagnosis_list");
    }

    public DefaultAuxDiagnosisListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        this.put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withVehicleModelId(String vehicleModelId) {
        this.put("vehicleModelId", vehicleModelId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withSearchValue(String searchValue) {
        this.put("searchValue", searchValue);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withId(String id) {
        this.put("id", id);
        return this;
    }

    /**
     * type and pageType are passed as int values, not strings, so the screen has to read them as
     * integers under these keys.
     */
    public DefaultAuxDiagnosisListActivityHelper withType(int type) {
        this.put("type", type);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withAssemblyId(String assemblyId) {
        this.put("assemblyId", assemblyId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withPageType(int pageType) {
        this.put("pageType", pageType);
        return this;
    }

    /**
     * The keys elecSeriesId and assemblyMarkerId exist here but not in
     * DefaultDtcInfoSolutionListActivityHelper. All of that helper's keys also appear in this one.
     */
    public DefaultAuxDiagnosisListActivityHelper withElecSeriesId(String elecSeriesId) {
        this.put("elecSeriesId", elecSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
        this.put("assemblyMarkerId", assemblyMarkerId);
        return this;
    }

}
