/*
 * Implements the expert view-business call as a shared instance, held by the nested Inner class
 * and reached through getInstance(). Unlike the client action classes here, it extends
 * BaseSDKApiAction. Its one call posts through service.post and maps the reply to a
 * ViewBusinessBean with build.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IExpertAction;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class ExperterActionImpl extends BaseSDKApiAction implements IExpertAction {
    public static ExperterActionImpl getInstance() {
        return Inner.sInstance;
    }

    protected ExperterActionImpl() {
    }


    protected static class Inner {
        private static ExperterActionImpl sInstance = new ExperterActionImpl();
    }

    @Override
    public Observable<ResponseResult<ViewBusinessBean>> viewBusiness() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(viewBusiness);

                // The map is empty, so the request sends no parameters.
                return service.post(actionPath, new HashMap());
            }
        }, ViewBusinessBean.class);

    }
}
