/*
 * Declares a generic MVP contract shared by OBD info screens. View and Model are parameterized by
 * a subtype of DefaultOBDInfoBaseDataModel, so a concrete screen's view and model agree on one
 * data model type. Every model operation returns a DataModelObservable<T>. The presenter drives
 * loop control, reading, resetting, and the filter and monitor-parameter menus, and TaskEnum names
 * these operations as constants.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public interface IDefaultOBDInfoBaseFunction {

    interface View<T extends DefaultOBDInfoBaseDataModel> extends IDefaultView<T> {
        void setLoop(boolean isLoop);

        void setFuelType(String fuelType);

        void setReadMethod(OBDInfoKey.ReadMethod readMethod);

        void setStageOfEmissionRegulation(EmissionRegulation stageOfEmissionRegulation);

        void cleanOrResetResult();

        /**
         * The only view query; it reports the value last given through setLoop if the view keeps
         * it.
         */
        boolean isLoop();

        /**
         * Presenter createFilterMenu receives the row parameters, while this view method shows the
         * filter menu items that are built from them.
         */
        void showFilterMenu(List<ValueFormData> filterMenuItemList);

        void closeFilterMenu();

        void showMonitorParamSelectMenu(List<ValueFormData> rowParamList);

        void updateDisplayData(List<ValueFormData> dataList);

        void loadData();

        void setDataList(List<ValueFormData> dataList);

        void resetEnabled();

        void stopRead();
    }

    interface Presenter {

        void startLoop();

        void stopLoop();

        void setReadMethod(OBDInfoKey.ReadMethod readMethod);

        void cleanOrReset();

        void setFuelType(String fuelType);

        void createFilterMenu(List<ValueFormData> rowParamList);

        /**
         * The presenter's closeFilterMenu takes the chosen filter parameters, while the view's
         * closeFilterMenu takes none.
         */
        void closeFilterMenu(List<ValueFormData> filterParamList);

        /**
         * Takes no list, while the view's showMonitorParamSelectMenu needs the row parameters; the
         * model's getRowParamList is the declared source of such rows.
         */
        void createMonitorParamSelectMenu();

        void setFilterParamList(List<ValueFormData> filterParamList);

        void setMonitorParamList(List<ValueFormData> monitorParamList);

        void read();

        void setClassify(String classify);

        /**
         * Most constants mirror presenter methods (READ with read, CLEAN_OR_RESET with
         * cleanOrReset), but INIT_DTC_TYPES and SELECT_DTC_ITEM have no counterpart in this
         * interface. Because ordinal() and values() follow declaration order, inserting a constant
         * shifts the ordinals of all later ones.
         */
        enum TaskEnum {
            READ,
            SET_LOOP,
            SET_READ_METHOD,
            CLEAN_OR_RESET,
            CREATE_FILTER_MENU,
            CLOSE_FILTER_MENU,
            SET_FILTER_PARAM_LIST,
            SET_MONITOR_PARAM_LIST,
            CREATE_MONITOR_PARAM_SELECT_MENU,
            INIT_DTC_TYPES,
            SELECT_DTC_ITEM

        }
    }

    /**
     * Each operation returns an observable of the screen's own data model type T, not a plain
     * result.
     */
    interface Model<T extends DefaultOBDInfoBaseDataModel> extends IDefaultModel<T> {
        DataModelObservable<T> cleanOrReset();

        DataModelObservable<T> getRowParamList();

        DataModelObservable<T> setFuelType(String fuelType);

        DataModelObservable<T> setMonitorParamList(List<ValueFormData> medMonitorParamList);

        DataModelObservable<T> read();

        DataModelObservable<T> setClassify(String classify);
    }
}
