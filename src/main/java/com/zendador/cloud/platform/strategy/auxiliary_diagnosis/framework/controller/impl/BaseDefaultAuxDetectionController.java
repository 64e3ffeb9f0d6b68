/*
 * Gives the auxiliary diagnosis controllers one shared base that exposes three API providers, each
 * fetched from the DefaultApiProvider singleton on every call instead of being kept in a field.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.DefaultApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IIntelligentInspectionApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;

public abstract class BaseDefaultAuxDetectionController<M extends DefaultDataModel>
        extends DefaultController<M> {
    /**
     * Declared final, so every subclass reaches the aux diagnosis actions through this exact
     * lookup; getInfoByDtc, getInfoByValue, searchTabList and initData all use it.
     */
    public final IAuxDiagnosisApiProvider $AuxDiagnosisApi(){
        return DefaultApiProvider.getInstance().auxDiagnosisApiProvider();
    }
    public final IVehicleRelationshipApiProvider $VehicleRelationshipApi(){
        return DefaultApiProvider.getInstance().vehicleRelationshipApiProvider();
    }
    public final IIntelligentInspectionApiProvider $IntelligentInspectionApi(){
        return DefaultApiProvider.getInstance().intelligentInspectionApiProvider();
    }
}
