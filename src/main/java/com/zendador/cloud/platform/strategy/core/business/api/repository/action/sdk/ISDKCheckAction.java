/*
 * Declares the call that registers the SDK with the server under an app id and a package name.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import io.reactivex.Observable;

/**
 * Checks the SDK's registration with the server.
 */
public interface ISDKCheckAction {
    /**
     * The server answers with a PermissionEntity inside the ResponseResult.
     */
    Observable<ResponseResult<PermissionEntity>> register(String appId, String packageName);
}
