/*
 * Builds the ECU selection tree from a successful car-box result and stores it on the same model.
 * The model's select node is never left null: when the call failed, or the vehicle list is null or
 * empty, the model gets a new empty NodeModel instead.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

import java.util.List;

public class VehicleEcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel carBoxModel) throws Exception {
        NodeModel node = null;
        if (carBoxModel.isSuccessful()) {
            List<VehicleInfoEntity> vehicleInfoList = carBoxModel.getVehicleInfos();
            if (vehicleInfoList != null && vehicleInfoList.size() > 0) {
                node = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoList);
            }
        }
        // Also covers a null result from the converter, so later stages can read the select node
        // without a null check.
        carBoxModel.setSelectNode(node == null ? new NodeModel() : node);
        return carBoxModel;
    }

}
