/*
 * Declares a single endpoint, "add", under the "rxd-biz-base-info/controllerCanChannel" path. It
 * sends a list of EcuChannelEntity and returns an untyped ResponseResult payload inside an
 * Observable.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuChannelEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-base-info/controllerCanChannel")
public interface IChannelInfoAction {
    /**
     * Unlike the pre-diagnosis endpoints, this name has no ".do" suffix.
     */
    String add = "add";
    @RequestMethod(value = add)
    Observable<ResponseResult<Object>> add(List<EcuChannelEntity> ecuChannelList);
}
