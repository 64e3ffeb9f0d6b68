/*
 * Defines the contracts of the diagnosis knowledge screen. The presenter takes search terms and
 * paging. The model loads a page and hands it to an ExecuteConsumer callback instead of returning
 * it, and the view shows that page through showSolutions.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

/**
 * Paged diagnosis knowledge (solutions) and intelligent inspection lists of a vehicle.
 */
public interface IDefaultDiagnosisKnowledgeFunction {

    interface Model extends IDefaultModel<DefaultDiagnosisKnowledgeDataModel> {

        /**
         * The page arrives asynchronously through consumer rather than as a return value; nStart,
         * nLen and iDataSort are plain ints with no range checked here.
         */
        void initData(String fcarid, String typeid, String yearid, String enginelink, String sysid, String func_part,
                      String assid, int nStart, int nLen, int iDataSort,
                      ExecuteConsumer<DefaultDiagnosisKnowledgeDataModel> consumer);

        /**
         * Has the same parameters as initData and reports its page through the same consumer type.
         */
        void initIltData(String fcarid, String typeid, String yearid, String enginelink, String sysid, String func_part,
                         String assid, int nStart, int nLen, int iDataSort,
                         ExecuteConsumer<DefaultDiagnosisKnowledgeDataModel> consumer);
    }

    interface View extends IDefaultView<DefaultDiagnosisKnowledgeDataModel> {
        void showSolutions(DefaultDiagnosisKnowledgeDataModel dataModel);
    }

    interface Presenter {
        /**
         * None of these parameter names appears in the model's methods, so an implementation has
         * to map keyword, the codes, pages and rowCount onto the model's arguments itself.
         */
        void initData(String keyword, String dtcCode, String vehicleBrandCode, String vehicleSeriesCode,
                      String vehicleModelCode, String lang, String langCode, int pages, int rowCount, int commontype);
    }
}
