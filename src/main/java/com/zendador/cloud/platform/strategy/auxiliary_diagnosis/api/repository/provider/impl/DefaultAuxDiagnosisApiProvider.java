/*
 * Supplies the auxiliary diagnosis action. The @Module annotation registers this class as a module
 * under the name it gives, and auxDiagnosisAction builds the action on request.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.AuxDiagnosisActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;
import com.zendador.sdk.knife.annotation.Module;

/**
 * @Describe
 *  辅助诊断的入口
 */

@Module(name = "IAuxiliaryDiagnosisApiProvider")
public class DefaultAuxDiagnosisApiProvider implements IAuxDiagnosisApiProvider {

    @Override
    public IAuxDiagnosisAction auxDiagnosisAction() {
        // A new AuxDiagnosisActionImpl is built on every call, so no instance is cached or shared
        // between callers.
        return new AuxDiagnosisActionImpl();
    }
}
