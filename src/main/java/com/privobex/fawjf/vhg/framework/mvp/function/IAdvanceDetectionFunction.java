/*
 * Groups the model, view and presenter contracts for the advance-detection screen. The model
 * returns vehicle and location checks as observable VHGConnectDataModel results. The view receives
 * vehicle details, location data and search history to show. The presenter drives the checks and
 * the search-history query, save and clear actions, each keyed by a search-type string.
 */
package com.privobex.fawjf.vhg.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

import java.util.List;

public interface IAdvanceDetectionFunction {
    interface Model extends IDefaultModel<VHGConnectDataModel> {
        DataModelObservable<VHGConnectDataModel> verifyVehicle(String vin);

        DataModelObservable<VHGConnectDataModel> verifyLocation();
    }

    interface View extends IDefaultView<VHGConnectDataModel> {
        void onShowVehicleInfo(VHGVehicleEntity vehicle);

        void onShowLocation(VHGConnectDataModel location);

        void onShowHistory(List<SearchHistoryEntiy> histories);
    }

    interface Presenter {
        void verifyVehicle(String vin);

        void verifyLocation(String message);

        void updateExpertStatus(String expertChannelId, Integer status);

        void queryHistory(String searchType);

        void saveHistory(String searchType, String searchKeyWord);

        void clearHistory(String searchType);

        /**
         * Labels for the two verification tasks, matching the model's vehicle and location checks.
         */
        enum TaskEnums {
            VERIFY_VEHICLE,
            VERIFY_LOCATION
        }
    }
}
