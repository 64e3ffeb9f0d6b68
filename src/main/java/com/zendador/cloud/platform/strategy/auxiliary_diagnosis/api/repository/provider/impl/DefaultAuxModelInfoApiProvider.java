/*
 * Supplies the vehicle model info action. The class is registered as a module under the @Module
 * name, and getAction builds the action when asked.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.AuxModelInfoActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxModelInfoApiProvider;
import com.zendador.sdk.knife.annotation.Module;

/**
 * 车型信息入口
 */
@Module(name = "IAuxModelInfoApiProvider")
public class DefaultAuxModelInfoApiProvider implements IAuxModelInfoApiProvider {

    @Override
    public IAuxModelInfoAction getAction() {
        // Builds a new AuxModelInfoActionImpl on every call instead of reusing one, so separate
        // callers get separate objects.
        return new AuxModelInfoActionImpl();
    }
}
