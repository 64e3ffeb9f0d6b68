package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultIniInfoFunction {

    interface Model extends IDefaultModel<IniInfoDataModel> {

    }

    interface View extends IDefaultView<IniInfoDataModel> {

    }

    interface Presenter {

    }
}
