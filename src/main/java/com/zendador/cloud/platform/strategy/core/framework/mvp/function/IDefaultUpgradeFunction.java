package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultUpgradeFunction {

    interface Model extends IDefaultModel<UpgradeDataModel> {

    }

    interface View extends IDefaultView<UpgradeDataModel> {

    }

    interface Presenter {

    }
}
