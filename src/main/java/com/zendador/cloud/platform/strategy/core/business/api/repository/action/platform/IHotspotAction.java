/*
 * Declares the call that reads one hotspot setting from the platform by its code.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import io.reactivex.Observable;

/**
 * Reads the hotspot settings of the platform.
 */
public interface IHotspotAction {
    /**
     * The code picks the HotspotInfoEntity that comes back inside the ResponseResult.
     */
    Observable<ResponseResult<HotspotInfoEntity>> get(String code);
}
