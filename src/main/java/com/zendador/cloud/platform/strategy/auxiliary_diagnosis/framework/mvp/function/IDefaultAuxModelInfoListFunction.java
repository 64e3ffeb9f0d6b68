/*
 * Defines the model, view and presenter contracts of the keyword lookup. The presenter and the
 * model share the loadModelInfo(keyword) signature. The model's version returns an observable of
 * DefaultAuxModelInfoListDataModel, while the view receives the entities as a plain list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

/**
 * Lookup of the vehicle models the auxiliary diagnosis covers, by a keyword.
 */
public interface IDefaultAuxModelInfoListFunction {

    interface Model extends IDefaultModel<DefaultAuxModelInfoListDataModel> {
        DataModelObservable<DefaultAuxModelInfoListDataModel> loadModelInfo(String keyword);
    }

    interface View extends IDefaultView<DefaultAuxModelInfoListDataModel> {
        void showModelInfo(List<DefaultAuxModelInfoEntity> list);
    }

    interface Presenter {
        /**
         * Returns nothing, so any result has to reach the caller through the view.
         */
        void loadModelInfo(String keyword);
    }
}
