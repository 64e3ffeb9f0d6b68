package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultRemoteCallFunction {

    interface Model extends IDefaultModel<RemoteDataModel> {

    }

    interface View extends IDefaultView<RemoteDataModel> {

    }

    interface Presenter {

    }
}
