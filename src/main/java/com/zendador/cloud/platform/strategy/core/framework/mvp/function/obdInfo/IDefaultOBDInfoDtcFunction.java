package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

public interface IDefaultOBDInfoDtcFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDtcDataModel> {

    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDtcDataModel> {

    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {

    }
}
