/*
 * Declares the contract for choosing a vehicle and browsing its fault codes, assemblies and
 * components. Each Presenter method matches a Model method of the same name with the trailing
 * callback removed, and every Model result arrives as a DefaultAuxDiagnosisTypeDataModel. The
 * View's show methods take lists of that model's nested beans: DtcListBean for codes and
 * components, VehicleListBean for assembly, series and models, and VehicleBrandListBean for
 * brands.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

public interface IDefaultAuxDiagnosisTypeFunction {

    interface Model extends IDefaultModel<DefaultAuxDiagnosisTypeDataModel>{

        /**
         * Takes the full vehicle identity plus dpfId and fuel. getComponents shares this exact
         * parameter list.
         */
        void getDtcInfo(String brandId, String seriesId, String modelId, String yearId,
                        String dpfId, String fuel,
                        ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);

        /**
         * Needs only the brand, series and model ids. It has no year, dpf or fuel, unlike
         * getDtcInfo and getComponents.
         */
        void getAssembly(String brandId, String seriesId, String modelId,
                         ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);

        void getComponents(String brandId, String seriesId, String modelId, String yearId,
                           String dpfId, String fuel,
                           ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);

        /**
         * Takes no ids at all, as getVehicleSeries does, so no filtering can be passed in through
         * this contract.
         */
        void getVehicleBrand(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);

        /**
         * Looks up by one id plus a type string instead of the separate brand, series and model
         * ids the other lookups use. The values that type may take are not fixed here.
         */
        void getVehicleInfoByBelongId(String id, String type,
                           ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);

        void getVehicleSeries(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> callback);
    }

    interface Presenter{

        void getDtcInfo(String brandId, String seriesId, String modelId, String yearId,
                        String dpfId, String fuel);

        void getAssembly(String brandId, String seriesId, String modelId);

        void getComponents(String brandId, String seriesId, String modelId, String yearId,
                           String dpfId, String fuel);

        void getVehicleBrand();

        void getVehicleInfoByBelongId(String id, String type);

        void getVehicleSeries();
    }

    interface View extends IDefaultView<DefaultAuxDiagnosisTypeDataModel> {

        void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> response);

        void showAssembly(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> response);

        /**
         * Components are shown with the same DtcListBean type as DTC info, so that bean carries
         * both kinds of rows.
         */
        void showComponents(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> response);

        void showVehicleBrand(List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean> response);

        void showVehicleModel(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> response);

        /**
         * Shares VehicleListBean with showAssembly and showVehicleModel, so one adapter type can
         * render all three lists.
         */
        void showVehicleSeries(List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean> response);

    }


}
