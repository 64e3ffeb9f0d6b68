package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.domain.AppLoginEntity;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;

import io.reactivex.Observable;

/**
 * App login (a token for the client id) and the connected vehicle's extended info.
 */
public interface IAppLoginAction {

    Observable<ResponseResult<AppLoginEntity>> appLogin(String openId);

    Observable<ResponseResult<VehicleExtendInfoEntity>> getVehicleExtendInfo();
}
