package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultParameterTemplateFunction {

    interface Model extends IDefaultModel<ParameterTemplateDataModel> {

    }

    interface View extends IDefaultView<ParameterTemplateDataModel> {

    }

    interface Presenter {

    }
}
