package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultEolRewriteOfflineFunction {

    interface Model extends IDefaultModel<EolRewriteDataModel> {

    }

    interface View extends IDefaultView<EolRewriteDataModel> {

    }

    interface Presenter {

    }
}
