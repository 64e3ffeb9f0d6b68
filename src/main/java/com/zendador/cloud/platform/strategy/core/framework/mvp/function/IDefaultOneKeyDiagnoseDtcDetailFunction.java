package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

public interface IDefaultOneKeyDiagnoseDtcDetailFunction {

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

    }
}
