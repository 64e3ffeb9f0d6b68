/*
 * Declares the model, view and presenter of a screen listing expert users. The presenter's query
 * goes to the model, whose ExpertUserDataModel result is delivered to an ExecuteConsumer, and the
 * view receives the list of ExpertUserEntity to display.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

import java.util.List;

/**
 * Contract of the expert user list screen: its model, view and presenter.
 */
public interface IDefaultExpertUserListFunction {

    interface Model extends IDefaultModel<ExpertUserDataModel> {

        void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> consumer);
    }

    interface View extends IDefaultView<ExpertUserDataModel> {

        void onShowExpertList(List<ExpertUserEntity> datas);
    }

    interface Presenter {

        void queryExpertUserList();
    }
}
