/*
 * Supplies the intelligent-inspection action: each getAction call builds and returns a new
 * IntelligentInspectionActionImpl, so nothing is cached here and callers never share one action
 * through this provider.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IIntelligentInspectionAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.IntelligentInspectionActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IIntelligentInspectionApiProvider;

/**
 * 默认的智能巡检相关接口
 */
public class DefaultIIntelligentInspectionApiProvider implements IIntelligentInspectionApiProvider {

    @Override
    public IIntelligentInspectionAction getAction() {
        return new IntelligentInspectionActionImpl();
    }

}
