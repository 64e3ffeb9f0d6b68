package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultOneKeyDiagnoseDtcDetailFunction {

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

    }

    interface Presenter {

    }
}
