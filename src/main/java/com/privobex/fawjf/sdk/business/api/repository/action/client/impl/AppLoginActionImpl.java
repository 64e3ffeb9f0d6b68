/*
 * Wraps two backend calls as RxJava observables on one shared instance: an app login that posts an
 * encrypted request with a signature header, and a vehicle extend-info query keyed by a code read
 * from the cache manager. Each method hands an anonymous RequestBuilder to the inherited build,
 * together with the entity class that the returned ResponseResult carries. Request assembly
 * therefore sits inside build() and does not run when the public method itself is called.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.privobex.fawjf.sdk.business.api.domain.AppLoginReq;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IAppLoginAction;
import com.privobex.fawjf.sdk.domain.AppLoginEntity;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AppLoginActionImpl extends BaseSDKApiAction implements IAppLoginAction {

    /**
     * 获取AppLoginActionImpl实例对象
     *
     * @return AppLoginActionImpl实例对象
     */
    public static AppLoginActionImpl get() {
        return AppLoginActionImpl.Inner.INSTANCE;
    }


    /**
     * app登陆
     */
    @Override
    public Observable<ResponseResult<AppLoginEntity>> appLogin(String openId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The signature below is taken from the object that encrypt() returns, so
                // encryption has to happen first. The header is then computed from the same req
                // object that is posted as the body.
                AppLoginReq req = new AppLoginReq(openId).encrypt();
                Map<String, String> header = new HashMap<>(1);
                header.put("signature", req.sha256Encrypt());
                return service.postBody(getActionPath("open/login/appLogin"), req, header);
            }
        }, AppLoginEntity.class);
    }

    @Override
    public Observable<ResponseResult<VehicleExtendInfoEntity>> getVehicleExtendInfo() {
      return  build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The code is read from the cache each time build() runs, so it reflects whatever
                // the cache holds at that point.
                VHGCacheManager cacheManager = VHGCacheManager.getInstance();
                ParameterBuilder builder = ParameterBuilder.create().addParam("commNo", cacheManager.getMcode());
                return service.get(getActionPath("vehicle/getVehicleExtendInfo"), builder.build());
            }
        }, VehicleExtendInfoEntity.class);
    }

    /**
     * 实例管理器
     */
    protected static class Inner {
        public static final AppLoginActionImpl INSTANCE = new AppLoginActionImpl();
    }
}
