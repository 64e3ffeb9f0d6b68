package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultCodeInfoFunction {

    interface Model extends IDefaultModel<CodeInfoDataModel> {

    }

    interface View extends IDefaultView<CodeInfoDataModel> {

    }

    interface Presenter {

    }
}
