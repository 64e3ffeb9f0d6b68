/*
 * Declares the model, view and presenter of the OBD info home screen. Each of the four model
 * operations (ECU list, device switch, menu list, module load) returns a DataModelObservable, has
 * a presenter action of the same name, and has a view method for its result.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

/**
 * The OBD info home screen: the ECU list of the chosen device and the menu of OBD info modules.
 */
public interface IDefaultOBDInfoFunction {

    interface Model extends IDefaultModel<DefaultOBDInfoDataModel> {

        DataModelObservable<DefaultOBDInfoDataModel> initEcuList();

        DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject);

        DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

        DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menu);
    }

    interface View extends IDefaultView<DefaultOBDInfoDataModel> {

        void showEcuList(DefaultOBDInfoDataModel dataModel);

        void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

        void showMenuList(List<OBDInfoMenuInfo> menuList);

        void loadModule(OBDInfoMenuInfo menuInfo);
    }

    interface Presenter {

        void initEcuList();

        void switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject);

        void loadMenuList();

        void loadModule(OBDInfoMenuInfo menu);

        /**
         * Names the presenter's tasks; their ordinal() values are the task ids.
         */
        enum TaskEnums {
            /**
             * The four constants follow the same order as the four presenter actions, so
             * INIT_ECU_LIST has id 0 and LOAD_MENU_LIST has id 2; reordering or inserting
             * constants changes these ids.
             */
            INIT_ECU_LIST,
            SWITCH_DEVICE,
            LOAD_MENU_LIST,
            LOAD_MODULE
        }
    }
}
