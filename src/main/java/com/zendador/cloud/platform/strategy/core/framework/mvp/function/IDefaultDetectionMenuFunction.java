package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultDetectionMenuFunction {

    interface Model extends IDefaultModel<DetectionMenuDataModel> {

    }

    interface View extends IDefaultView<DetectionMenuDataModel> {

    }

    interface Presenter {

    }
}
