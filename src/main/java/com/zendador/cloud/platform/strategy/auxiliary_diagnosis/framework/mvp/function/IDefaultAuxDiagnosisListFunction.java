/*
 * Declares the contract for loading solution data for one vehicle. The Presenter's initData
 * mirrors the Model's except for the trailing callback, and the View receives the resulting
 * DefaultAuxDiagnosisInfoDataModel whole through showSolutions.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultAuxDiagnosisListFunction {

    interface Model extends IDefaultModel<DefaultAuxDiagnosisInfoDataModel>{

        /**
         * orderBy, descending and key are plain ints, and no allowed values are fixed here, so
         * their meaning and range belong to the implementation.
         */
        void initData(String brandId, String seriesId, String modelId, String yearId,
                      String dpfId, String fuel,
                      String capacity, String modelCode,
                      int orderBy, int descending, int key,
                      ExecuteConsumer<DefaultAuxDiagnosisInfoDataModel> callback);
    }

    interface Presenter{

        void initData(String brandId, String seriesId, String modelId, String yearId,
                      String dpfId, String fuel,
                      String capacity, String modelCode,
                      int orderBy, int descending, int key);
    }

    interface View extends IDefaultView<DefaultAuxDiagnosisInfoDataModel> {

        /**
         * Takes the whole data model rather than a list, so the View picks out whatever fields it
         * renders.
         */
        void showSolutions(DefaultAuxDiagnosisInfoDataModel response);

    }

}
