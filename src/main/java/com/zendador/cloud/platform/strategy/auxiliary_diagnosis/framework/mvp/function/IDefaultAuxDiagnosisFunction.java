/*
 * Declares the search contract for knowledge tabs. The Presenter takes a model id and a search
 * word, the Model runs the search and reports through a callback, and the View is handed a list of
 * DefaultDtcKnowledgeTabEntity to display.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

public interface IDefaultAuxDiagnosisFunction {

    interface Model extends IDefaultModel<DefaultAuxDiagnosisDataModel> {

        /**
         * Adds an isLocal flag that the Presenter's searchTabList lacks, so the presenter decides
         * it. The result comes back as a DefaultAuxDiagnosisDataModel rather than as the tab list
         * the View expects.
         */
        void searchTabList(String modelId, String searchWord, boolean isLocal, ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);

    }

    interface Presenter {
        void searchTabList(String modelId, String searchWord);
    }

    interface View extends IDefaultView<DefaultAuxDiagnosisDataModel> {

        void showTabList(List<DefaultDtcKnowledgeTabEntity> response);
    }

}
