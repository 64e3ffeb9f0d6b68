/*
 * Supplies the single action declared by ISDKApiProvider: sdkCheckAction returns a newly
 * constructed SDKCheckActionImpl on every call. The provider thus holds no state, and each caller
 * gets its own instance.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl.SDKCheckActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.ISDKApiProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "ISDKApiProvider")
public class DefaultSDKApiProvider implements ISDKApiProvider {
    @Override
    public ISDKCheckAction sdkCheckAction() {
        return new SDKCheckActionImpl();
    }
}
