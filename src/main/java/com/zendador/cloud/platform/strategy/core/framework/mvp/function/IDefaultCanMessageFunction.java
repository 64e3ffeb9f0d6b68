package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultCanMessageFunction {

    interface Model extends IDefaultModel<CanMessageDataModel> {

    }

    interface View extends IDefaultView<CanMessageDataModel> {

    }

    interface Presenter {

    }
}
