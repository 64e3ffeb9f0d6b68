/*
 * Implements the cuser expert-user calls as one shared instance. Each method hands an anonymous
 * RequestBuilder to the inherited buildList or build, together with the class used to map the
 * response. buildList serves the calls typed as lists, and build serves those returning a single
 * bean or string. Inside build(), the method name is resolved with getActionPath, ParameterBuilder
 * packs the arguments into a string map, and service.post sends it.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IExpertUserCuserListAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ExpertUserListCuserActionImpl extends BaseClientApiAction implements IExpertUserCuserListAction {
    /**
     * Holder idiom: the instance is created when Inner is first initialised, which the JVM does
     * once, on the first call to get().
     */
    protected static class Inner {
        private static ExpertUserListCuserActionImpl sInstance = new ExpertUserListCuserActionImpl();
    }

    public static ExpertUserListCuserActionImpl get() {
        return Inner.sInstance;
    }

    /**
     * The constructor is protected, so code that is neither in this package nor a subclass must
     * use get().
     */
    protected ExpertUserListCuserActionImpl() {
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserBean>>> listBySuser(String userName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(listBySuser);
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(actionPath, params);
            }
        }, ExpertUserBean.class);
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserBean>>> listByProvince(ExpertListReq req) {
        // req is dereferenced inside build(), not here. Its province, professional type and code
        // are therefore read only when build() runs, and a null req fails at that point.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(listByProvince);
                return service.post(actionPath, ParameterBuilder.create()
                        .addParam("province", req.getProvince())
                        .addParam("professionalType", req.getProfessionalType())
                        .addParam("code", req.getCode())
                        .build());
            }
        }, ExpertUserBean.class);
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserBean>>> getassiststateList(String clientId) {
        // Keyed by clientId, whereas the session variant of this call sends a user name.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(getassiststateList);
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("clientId", clientId)
                        .build();
                return service.post(actionPath, params);
            }
        }, ExpertUserBean.class);
    }

    @Override
    public Observable<ResponseResult<ExpertUserBean>> assiststate(String userName) {
        // Uses build rather than buildList because the response is mapped to one ExpertUserBean.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(assiststate);
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(actionPath, params);
            }
        }, ExpertUserBean.class);
    }

    @Override
    public Observable<ResponseResult<String>> updateIsBusy(String userName, Integer isBusy) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(updateIsBusy);
                // isBusy goes to addParam as an Integer alongside the user name, and the response
                // is mapped to a plain String.
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("isBusy", isBusy)
                        .build();
                return service.post(actionPath, param);
            }
        }, String.class);
    }

}
