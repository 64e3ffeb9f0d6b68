/*
 * Builds navigation arguments for the parts-list screen. The constructor fixes the route key, and
 * each with method stores one named string through the inherited put and returns this.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDiagnosisPartsListActivityHelper extends ActivityHelper {
    public DefaultAuxDiagnosisPartsListActivityHelper() {
        // The base helper receives this exact string as its route key.
        super("AUXILIARY_DIAGNOSIS_PARTS_LIST");
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        // Each setter returns this, so calls chain in any order and a caller supplies only the
        // keys it needs, for example withVehicleSeriesId(s).withAssemblyId(a).
        put("vehicleSeriesId",vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId",vehicleModelId);
        return this;
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withSearchValue(String searchValue) {
        put("searchValue",searchValue);
        return this;
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withId(String id) {
        put("id",id);
        return this;
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withType(String type) {
        put("type",type);
        return this;
    }

    public DefaultAuxDiagnosisPartsListActivityHelper withAssemblyId(String assemblyId) {
        put("assemblyId",assemblyId);
        return this;
    }}
