package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultUpdatePasswordFunction {

    interface Model extends IDefaultModel<DefaultDataModel> {

    }

    interface View extends IDefaultView<DefaultDataModel> {

    }

    interface Presenter {

    }
}
