package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultUserLoginFunction {

    interface Model extends IDefaultModel<UserInfoDataModel> {

    }

    interface View extends IDefaultView<UserInfoDataModel> {

    }

    interface Presenter {

    }
}
