package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

/**
 * Contract of the one key diagnose DTC detail screen: its view.
 */
public interface IDefaultOneKeyDiagnoseDtcDetailFunction {

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

    }
}
