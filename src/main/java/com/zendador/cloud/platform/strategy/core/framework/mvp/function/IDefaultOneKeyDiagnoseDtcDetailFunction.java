package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultOneKeyDiagnoseDtcDetailFunction {


    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

    }
}
