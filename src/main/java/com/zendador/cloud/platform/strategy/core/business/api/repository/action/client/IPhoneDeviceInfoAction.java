/*
 * Declares the single call that sends the phone's device details to the server.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import io.reactivex.Observable;

/**
 * Reports the phone's device information.
 */
public interface IPhoneDeviceInfoAction {
    /**
     * The Boolean payload is the server's answer to the check.
     */
    Observable<ResponseResult<Boolean>> check(String manufacturer,String brand,String model,String display,String userSystem);
}
