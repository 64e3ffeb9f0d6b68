/*
 * A module contract that DefaultApiProvider resolves by NAME; a module must register under that
 * exact string, which differs from this interface's own name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * 辅助诊断Api入口
 */
public interface IAuxDiagnosisApiProvider extends ISupportModule {
    String NAME = "IAuxiliaryDiagnosisApiProvider";

    IAuxDiagnosisAction auxDiagnosisAction();
}
