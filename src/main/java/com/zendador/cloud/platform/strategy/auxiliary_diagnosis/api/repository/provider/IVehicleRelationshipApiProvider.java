/*
 * A module contract that DefaultApiProvider resolves by NAME, falling back to its default when
 * nothing is registered; getAction supplies the vehicle-relationship requests.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * 车辆车系Api入口
 */
public interface IVehicleRelationshipApiProvider extends ISupportModule {
    String NAME = "IVehicleRelationshipApiProvider";

    IVehicleRelationshipAction getAction();
}
