/*
 * Builds navigation arguments for the inspection-list route. The constructor fixes the route key,
 * and each with method stores one named string through the inherited put and returns this, so a
 * caller chains only the arguments it needs.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultIntelligentInspectionListActivityHelper extends ActivityHelper {
    public DefaultIntelligentInspectionListActivityHelper() {
        super("app$intelligent_inspection_list");
    }

    public DefaultIntelligentInspectionListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        put("vehicleSeriesId",vehicleSeriesId);
        return this;
    }

    public DefaultIntelligentInspectionListActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId",vehicleModelId);
        return this;
    }

    public DefaultIntelligentInspectionListActivityHelper withSearchValue(String searchValue) {
        put("searchValue",searchValue);
        return this;
    }

    public DefaultIntelligentInspectionListActivityHelper withId(String id) {
        put("id",id);
        return this;
    }

    public DefaultIntelligentInspectionListActivityHelper withType(String type) {
        put("type",type);
        return this;
    }

    /**
     * The first six setters use the same key strings as the parts-list helper, so the same values
     * can be passed to either screen with identical calls.
     */
    public DefaultIntelligentInspectionListActivityHelper withAssemblyId(String assemblyId) {
        put("assemblyId",assemblyId);
        return this;
    }

    /**
     * This setter and the next one have no counterpart in the parts-list helper.
     */
    public DefaultIntelligentInspectionListActivityHelper withElecSeriesId(String elecSeriesId) {
        put("elecSeriesId",elecSeriesId);
        return this;
    }

    public DefaultIntelligentInspectionListActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
        put("assemblyMarkerId",assemblyMarkerId);
        return this;
    }}
