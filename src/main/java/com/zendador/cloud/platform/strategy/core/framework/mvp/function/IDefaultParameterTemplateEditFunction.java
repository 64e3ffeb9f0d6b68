package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

/**
 * Contract of the parameter template edit and online preview screens: their model and view.
 */
public interface IDefaultParameterTemplateEditFunction {

    interface Model extends IDefaultModel<ParameterTemplateEditDataModel> {

    }

    interface View extends IDefaultView<ParameterTemplateEditDataModel> {

    }
}
