package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultDynamicTestFunction {

    interface Model extends IDefaultModel<DynamicTestDataModel> {

    }

    interface View extends IDefaultView<DynamicTestDataModel> {

    }

    interface Presenter {

    }
}
