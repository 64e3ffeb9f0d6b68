/*
 * Declares the contract for fetching solution lists for a vehicle. Two searches share an identical
 * parameter list of ids, fuel, capacity, model code and three int options. The Presenter versions
 * drop the callback, and the Model versions report a DefaultDtcInfoSolutionListDataModel through
 * it. The View has a single initData that receives that model.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultDtcInfoSolutionListFunction {

    interface Model extends IDefaultModel<DefaultDtcInfoSolutionListDataModel>{

        void searchSolutionList(String brandId, String seriesId, String modelId, String yearId,
                                String dpfId, String fuel,
                                String capacity, String modelCode,
                                int orderBy, int descending, int key,
                                ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> callback);

        /**
         * Has the same signature as searchSolutionList and differs only by name at this level, so
         * what each one fetches is decided by the implementation.
         */
        void searchSolutionInfoList(String brandId, String seriesId, String modelId, String yearId,
                                    String dpfId, String fuel,
                                    String capacity, String modelCode,
                                    int orderBy, int descending, int key,
                                    ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> callback);
    }

    interface Presenter{

        void searchSolutionList(String brandId, String seriesId, String modelId, String yearId,
                                String dpfId, String fuel,
                                String capacity, String modelCode,
                                int orderBy, int descending, int key);

        /**
         * Mirrors the Model method without the callback, so the presenter must route the
         * callback's result to View.initData itself.
         */
        void searchSolutionInfoList(String brandId, String seriesId, String modelId, String yearId,
                                String dpfId, String fuel,
                                String capacity, String modelCode,
                                int orderBy, int descending, int key);
    }

    interface View extends IDefaultView<DefaultDtcInfoSolutionListDataModel> {
        /**
         * Receives a finished result model rather than request parameters, even though it shares
         * the initData name with methods elsewhere that take inputs.
         */
        void initData(DefaultDtcInfoSolutionListDataModel response);
    }

}
