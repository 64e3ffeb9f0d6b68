package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultDtcItemFunction {

    interface Model extends IDefaultModel<DtcInfoDataModel> {

    }

    interface View extends IDefaultView<DtcInfoDataModel> {

    }

    interface Presenter {

    }
}
