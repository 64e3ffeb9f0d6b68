/*
 * Builds a launch for the route key AUXILIARY_DIAGNOSIS_PARTS_LIST, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultDtcInfoSolutionListActivity. Each
 * with-method hands one value to the inherited put under the parameter's own name and returns
 * this. The calls can therefore be chained in any order.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 件清单页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcInfoSolutionListActivity
 */
public class DefaultDtcInfoSolutionListActivityHelper extends ActivityHelper {

    /**
     * This upper-case key has to match the initializer entry character for character.
     */
    public DefaultDtcInfoSolutionListActivityHelper() {
        super("AUXILIARY_DIAGNOSIS_PARTS_LIST");
    }

    public DefaultDtcInfoSolutionListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        this.put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withVehicleModelId(String vehicleModelId) {
        this.put("vehicleModelId", vehicleModelId);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withSearchValue(String searchValue) {
        this.put("searchValue", searchValue);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withId(String id) {
        this.put("id", id);
        return this;
    }

    /**
     * type goes to put as an int, while every other value here is a string.
     */
    public DefaultDtcInfoSolutionListActivityHelper withType(int type) {
        this.put("type", type);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withAssemblyId(String assemblyId) {
        this.put("assemblyId", assemblyId);
        return this;
    }

}
