/*
 * Implements the session expert-user calls. Unlike the cuser implementation, it has no shared
 * instance and builds no parameter map. Each method wraps the bare user name with createJson and
 * posts it as the request body through service.postBody. The list call maps the response with
 * buildList and the single lookup with build, both to ExpertUserBean.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IExpertUserListSessionAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ExpertUserListSessionActionImpl extends BaseClientApiAction implements IExpertUserListSessionAction {
    @Override
    public Observable<ResponseResult<List<ExpertUserBean>>> getassiststateList(String userName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(getassiststateList);
                // Only userName is passed to createJson, so nothing else goes into the body.
                RequestBody requestBody = createJson(userName);
                return service.postBody(actionPath, requestBody);
            }
        }, ExpertUserBean.class);
    }

    @Override
    public Observable<ResponseResult<ExpertUserBean>> assiststate(String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(assiststate);
                RequestBody requestBody = createJson(userName);
                return service.postBody(actionPath, requestBody);
            }
        }, ExpertUserBean.class);
    }
}
