package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

public interface IDefaultOBDInfoFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDataModel> {

    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDataModel> {

    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {

    }
}
