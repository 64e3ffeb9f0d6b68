/*
 * Maps a CarBoxDataModel inside an RxJava chain by building its selection tree and storing it on
 * the same model, which is then returned.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 车系车型信息解析
 */
public class EcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel dataModel) throws Exception {
        NodeModel selectNode = null;
        // ECU infos take priority: vehicle infos are converted only when the ECU list is null or
        // empty. Nothing is converted when the model reports failure.
        if(dataModel.isSuccessful()) {
            List<EcuInfoEntity> ecuInfoEntities = dataModel.getEcuInfos();
            if (ecuInfoEntities != null && ecuInfoEntities.size() > 0) {
                selectNode = EcuSelectNodeModelWrapper.convertEcuInfos(ecuInfoEntities);
            } else {
                List<VehicleInfoEntity> vehicleInfos = dataModel.getVehicleInfos();
                if (vehicleInfos != null && vehicleInfos.size() > 0) {
                    selectNode = EcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfos);
                }
            }
        }
        // A non-null node is always set, an empty NodeModel when nothing was converted, so later
        // steps can walk from the root without a null check on it.
        dataModel.setSelectNode(null == selectNode ? new NodeModel():selectNode);

        return dataModel;
    }

}
