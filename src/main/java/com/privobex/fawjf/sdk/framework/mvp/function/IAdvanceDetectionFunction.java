/*
 * Declares the MVP contract for vehicle verification built on AdvanceDataModel. The Presenter
 * takes a VIN or location string and also updates expert status and keeps per-VIN search history.
 * The Model answers vehicle, location and extend-info requests as observables of AdvanceDataModel,
 * and the View receives the results, including the vehicle entity and the history list.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;

import java.util.List;

public interface IAdvanceDetectionFunction {

    interface View extends IDefaultView<AdvanceDataModel> {

        void onShowLocation(AdvanceDataModel dataModel);

        void onShowVehicleInfo(VHGVehicleEntity entity);

        void onShowVehicleExtendInfo(AdvanceDataModel dataModel);

        void onShowHistory(List<SearchHistoryEntiy> list);

    }

    interface Presenter {
        void verifyVehicle(String vin);

        void verifyLocation(String location);

        void updateExpertStatus(String vin, Integer status);


        void getVehicleExtendInfo();

        void queryHistory(String vin);

        void saveHistory(String vin, String system);

        void clearHistory(String vin);

        /**
         * Has one constant for each Model call that returns an observable: verifyVehicle,
         * verifyLocation and getVehicleExtendInfo. The history and expert-status calls have none.
         */
        enum TaskEnums {
            VERIFY_VEHICLE,
            VERIFY_LOCATION,
            VEHICLE_EXTEND_INFO
        }
    }

    interface Model extends IDefaultModel<AdvanceDataModel> {
        DataModelObservable<AdvanceDataModel> verifyVehicle(String vin);

        /**
         * Takes no argument, unlike the Presenter's verifyLocation(String).
         */
        DataModelObservable<AdvanceDataModel> verifyLocation();

        DataModelObservable<AdvanceDataModel> getVehicleExtendInfo();

    }
}
