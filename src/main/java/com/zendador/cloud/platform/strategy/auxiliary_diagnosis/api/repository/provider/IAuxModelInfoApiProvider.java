/*
 * A module contract that DefaultApiProvider resolves by NAME; a registered implementation takes
 * the place of the default model-lookup provider.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * 车型信息Api入口
 */
public interface IAuxModelInfoApiProvider extends ISupportModule {
    String NAME = "IAuxModelInfoApiProvider";

    IAuxModelInfoAction getAction();
}
