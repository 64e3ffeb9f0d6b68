package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultSimpleDetectionMenuPageFunction {

    interface Model extends IDefaultModel<MenuInfoDataModel> {

    }

    interface View extends IDefaultView<MenuInfoDataModel> {

    }

    interface Presenter {

    }
}
