/*
 * Declares the single client call that uploads a batch of EOL rewrite logs to the server.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Uploads the EOL rewrite logs.
 */
public interface IEolRewriteLogAction {
    /**
     * The whole list goes in one call, and the server's reply is a ResponseResult carrying a
     * String.
     */
    Observable<ResponseResult<String>> add(List<EolRewriteLogEntity> list);
}
