package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import java.util.List;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

public interface IDefaultOBDInfoFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDataModel> {
        DataModelObservable<DefaultOBDInfoDataModel> initEcuList();


        DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();


        DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menu);


        DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject);

    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDataModel> {
        void loadModule(OBDInfoMenuInfo menuInfo);


        void showEcuList(DefaultOBDInfoDataModel dataModel);


        void showMenuList(List<OBDInfoMenuInfo> menuList);


        void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {
        void initEcuList();


        void loadMenuList();


        void loadModule(OBDInfoMenuInfo menu);


        void switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject);

    }
}
