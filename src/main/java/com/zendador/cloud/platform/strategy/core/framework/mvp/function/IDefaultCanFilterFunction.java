package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultCanFilterFunction {

    interface Model extends IDefaultModel<CanFilterDataModel> {

    }

    interface View extends IDefaultView<CanFilterDataModel> {

    }

    interface Presenter {

    }
}
