/*
 * Static pass-throughs to EcuSelectNodeModelWrapper. Each method hands its arguments on unchanged
 * and returns that class's result, so all conversion and parsing behaviour lives there.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

public class VehicleEcuSelectNodeModelWrapper {

    public static NodeModel convertVehicleInfos(List<VehicleInfoEntity> vehicleInfoList) {
        return EcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoList);
    }

    /**
     * The name differs from its target: this forwards to obtainVehicleInfo.
     */
    public static VehicleInfoEntity obtainEcuInfo(CarBoxDataModel dataModel) {
        return EcuSelectNodeModelWrapper.obtainVehicleInfo(dataModel);
    }

    /**
     * The type parameter only carries the item type through to the delegate.
     */
    public static <T> NodeModel parseNode(NodeModel root, T item) {
        return EcuSelectNodeModelWrapper.parseNode(root, item);
    }

}
