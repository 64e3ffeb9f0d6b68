package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateEditModelImpl;

/**
 * Presenter of the template edit and online preview screens; they read and save the template
 * through the edit controller's model.
 */
public class DefaultParameterTemplateEditPresenterImpl
        extends DefaultPresenter<IDefaultParameterTemplateEditFunction.View, IDefaultParameterTemplateEditFunction.Model, ParameterTemplateEditDataModel> {

    @Override
    protected IDefaultParameterTemplateEditFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateEditModelImpl(context);
    }
}
