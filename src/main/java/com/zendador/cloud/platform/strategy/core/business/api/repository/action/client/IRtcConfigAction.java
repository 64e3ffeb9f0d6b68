/*
 * Declares the video call service's two server calls: reading its settings and creating a token
 * for an account.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;
import io.reactivex.Observable;

/**
 * Reads the settings of the video call service.
 */
public interface IRtcConfigAction {
    Observable<ResponseResult<RtcConfigEntity>> getConfig();

    /**
     * The token comes back as the String payload of the ResponseResult.
     */
    Observable<ResponseResult<String>> createToken(String accountId);
}
