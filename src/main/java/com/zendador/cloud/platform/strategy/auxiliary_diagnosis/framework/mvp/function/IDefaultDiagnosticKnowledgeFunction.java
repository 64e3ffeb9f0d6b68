package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

/**
 * Groups the Model, View and Presenter contracts for browsing diagnostic knowledge. Each Presenter
 * method matches a Model method with the same name and the same leading parameters, minus the
 * callback. Both getVehicleInfoByBelongId methods take belongId before type, even though the
 * Presenter doc lists type first. All of these are Strings, so reordered arguments compile without
 * error. getAssembly takes only vehicleId and belongId, while the other lookups also take brand,
 * series, model and year. On the View, series, model and assembly lists share VehicleListBean, and
 * DTC info and components share DtcListBean. The final modifier on callback parameters does not
 * bind implementations, because it is not part of a Java method signature.
 */
public interface IDefaultDiagnosticKnowledgeFunction {

    /**
     * <h3>Model</h3>
     *
     * <p>
     * 这个接口是基于MVP架构中，对视图进行抽象的模型，实现对应业务驱动:
     */
    interface Model extends IDefaultModel<DefaultDiagnosticKnowledgeDataModel> {

        /**
         * 获取品牌列表
         * @param callback
         */
        void getVehicleBrand(final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取车系列表
         * @param callback
         */
        void getVehicleSeries(final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取(车系、车型、年款、排量)列表
         * @param type
         * @param callback
         */
        void getVehicleInfoByBelongId(String belongId,String type,final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取系统列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         * @param callback
         */
        void getDtcInfo(String vehicleId,String belongId,String brand,String series,String model,String year,final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取智能检查列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         * @param callback
         */
        void getIntelligentknowDtcinfo(String vehicleId,String belongId,String brand,String series,String model,String year,final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取总成列表
         * @param vehicleId
         * @param belongId
         * @param callback
         */
        void getAssembly(String vehicleId,String belongId,final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);

        /**
         * 获取部件列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         * @param callback
         */
        void getComponents(String vehicleId,String belongId,String brand,String series,String model,String year,final ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> callback);
    }

    /**
     * <h3>View</h3>
     *
     * <p>
     * 这个接口是基于MVP架构中，对视图进行抽象的模型，实现对每个视图的逻辑进行重写
     */
    interface View extends IDefaultView<DefaultDiagnosticKnowledgeDataModel> {

        /**
         * 显示车品牌列表
         * @param data
         */
        void showVehicleBrand(List<DefaultDiagnosticKnowledgeDataModel.VehicleBrandListBean> data);

        /**
         * 显示车系列表
         * @param data
         */
        void showVehicleSeries(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data);

        /**
         * 显示车型列表
         * @param data
         */
        void showVehicleModel(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data);

        /**
         * 显示智能检查列表
         * @param data
         */
        void showDtcInfo(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> data);

        /**
         * 显示总成列表
         * @param data
         */
        void showAssembly(List<DefaultDiagnosticKnowledgeDataModel.VehicleListBean> data);

        /**
         * 显示部件列表
         * @param data
         */
        void showComponents(List<DefaultDiagnosticKnowledgeDataModel.DtcListBean> data);
    }

    /**
     * <h3>Presenter</h3>
     *
     * <p>
     * 这个接口定义了View与Model相互通信的接口的操作，主要实现对需要Model模型对逻辑进行操作:
     */
    interface Presenter {

        /**
         * 获取品牌列表
         */
        void getVehicleBrand();

        /**
         * 获取车系列表
         */
        void getVehicleSeries();

        /**
         * 获取(车系、车型、年款、排量)列表
         * @param type
         * @param belongId
         */
        void getVehicleInfoByBelongId(String belongId,String type);

        /**
         * 获取车型列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         */
        void getDtcInfo(String vehicleId,String belongId,String brand,String series,String model,String year);

        /**
         * 获取智能检查列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         */
        void getIntelligentknowDtcinfo(String vehicleId,String belongId,String brand,String series,String model,String year);

        /**
         * 获取总成列表
         * @param vehicleId
         * @param belongId
         */
        void getAssembly(String vehicleId,String belongId);

        /**
         * 获取部件列表
         * @param vehicleId
         * @param belongId
         * @param brand
         *@param series
         * @param model
         * @param year
         */
        void getComponents(String vehicleId,String belongId,String brand,String series,String model,String year);


    }
}
