package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultEcuSwitchFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {

    }

    interface View extends IDefaultView<CarBoxDataModel> {

    }

    interface Presenter {

    }
}
