/*
 * Declares the model, view and presenter of the one key diagnose screen. Unlike the consumer-based
 * contracts, the model returns a DataModelObservable for the read of vehicle DTC info instead of
 * taking a consumer. The view receives the DTC entries together with a list of VehicleInfoEntity
 * and has a separate call to end its loading state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/**
 * Contract of the one key diagnose screen: its model, view and presenter.
 */
public interface IDefaultOneKeyDiagnoseFunction {

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

        DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();
    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

        void setDtInfos(List<DtcInfoEntity> dtcInfos, List<VehicleInfoEntity> assemblyStyleVOS);

        void viewStopLoading();
    }

    interface Presenter {

        void readVehicleDtcInfo();
    }
}
