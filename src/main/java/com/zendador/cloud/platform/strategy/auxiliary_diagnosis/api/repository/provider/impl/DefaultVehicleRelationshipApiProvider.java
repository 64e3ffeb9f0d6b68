/*
 * Supplies the vehicle and series relationship action. The class is registered as a module under
 * the @Module name, and getAction builds the action on demand.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.VehicleRelationshipActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;
import com.zendador.sdk.knife.annotation.Module;

/**
 * 车辆车系相关入口
 */
@Module(name = "IVehicleRelationshipApiProvider")
public class DefaultVehicleRelationshipApiProvider implements IVehicleRelationshipApiProvider {
    @Override
    public IVehicleRelationshipAction getAction() {
        // Each call constructs a new VehicleRelationshipActionImpl, so nothing is held between
        // calls and repeated calls return distinct objects.
        return new VehicleRelationshipActionImpl();
    }
}
