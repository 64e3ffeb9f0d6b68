package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;

/**
 * Hands out the actions of the SDK API.
 */
public interface ISDKApiProvider {
    ISDKCheckAction sdkCheckAction();
}
