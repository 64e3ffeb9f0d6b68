/*
 * Declares the intelligent inspection entry module, which hands out an
 * IIntelligentInspectionAction through getAction.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IIntelligentInspectionAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * 智能检修Api入口
 */
public interface IIntelligentInspectionApiProvider extends ISupportModule {
    /**
     * Holds the interface's own simple name as a string constant.
     */
    public static final String NAME = "IIntelligentInspectionApiProvider";

    IIntelligentInspectionAction getAction();

}
