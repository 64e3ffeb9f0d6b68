/*
 * Declares the MVP contract for vehicle diagnosis. The Presenter takes user actions:
 * configuration, menu and fault-code selection, device check, mode choice, fault-code reading,
 * data sync and ending remote diagnosis. The Model turns each of these actions into a
 * DataModelObservable of VehicleDiagnoseDataModel. The View receives either that data model or the
 * picked item so it can redraw.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;

public interface IVehicleDiagnoseFunction {
    interface Presenter {

        /**
         * 设置车系和车型
         */
        void config(String series, String model,String vin,String orderNumber, int diagnoseType);

        /**
         * 选择菜单回调
         */
        void selectMenu(MenuInfo<DetectionMenuData> menuInfo);

        /**
         * 选择故障码
         */
        void selectDtcItem(DtcInfoEntity info);

        /**
         * 设备检查
         */
        void checkBoxDevice();

        /**
         * 选择模式
         */
        void selectStyle(int style);

        /**
         * Unlike its neighbours, this method has no description; the Model declares a same-named
         * method returning the usual observable.
         */
        void readVehicleDtcInfo();

        /**
         * 数据同步
         */
        void syncData();

        /**
         * 结束远程诊断
         */
        void finishRemote();
    }
    /**
     * Each Model method matches a Presenter action by name and arguments, but returns a
     * DataModelObservable of the diagnosis data model instead of void.
     */
    interface Model extends IDefaultModel<VehicleDiagnoseDataModel> {
        /**
         * Takes the same five arguments in the same order as Presenter.config.
         */
        DataModelObservable<VehicleDiagnoseDataModel> config(String series, String model,String vin,String orderNumber, int diagnoseType);

        DataModelObservable<VehicleDiagnoseDataModel> selectMenu(MenuInfo<DetectionMenuData> menuInfo);

        DataModelObservable<VehicleDiagnoseDataModel> selectDtcItem(DtcInfoEntity info);

        DataModelObservable<VehicleDiagnoseDataModel> checkBoxDevice();

        /**
         * Takes a boxed Integer, while Presenter.selectStyle takes an int, so an int argument
         * passes through autoboxing.
         */
        DataModelObservable<VehicleDiagnoseDataModel> selectStyle(Integer style);

        DataModelObservable<VehicleDiagnoseDataModel> readVehicleDtcInfo();

        DataModelObservable<VehicleDiagnoseDataModel> syncData();

        DataModelObservable<VehicleDiagnoseDataModel> finishRemote();
    }
    /**
     * Most of these callbacks take the whole data model, while the menu, fault-code and style
     * callbacks take only the chosen value.
     */
    interface View extends IDefaultView<VehicleDiagnoseDataModel> {

        void config(VehicleDiagnoseDataModel dataModel);

        void onSelectedMenu(MenuInfo<DetectionMenuData> menuInfo);

        void onSelectedDtcItem(DtcInfoEntity info);

        void updateConnectStatus(VehicleDiagnoseDataModel dataModel);

        void updateStyleStatus(int style);

        void onFinishedRemote(VehicleDiagnoseDataModel dataModel);

        void syncData(VehicleDiagnoseDataModel dataModel);

        void onShowVehicleDtcInfo(VehicleDiagnoseDataModel dataModel);
    }
}
