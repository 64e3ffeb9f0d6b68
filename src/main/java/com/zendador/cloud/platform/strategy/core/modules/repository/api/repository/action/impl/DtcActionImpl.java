/*
 * Wraps the trouble-code assistance endpoints of the server. Each method passes the base action's
 * build or buildList a RequestBuilder whose build() makes the HTTP call, together with the class
 * the payload is parsed into. The list methods use buildList and yield lists of beans;
 * getH5Content and submitH5Content use build for a single object. The parameters are captured as
 * final and read only when build() runs, so the parameter map is made then rather than at the
 * method call. Each endpoint path comes from getActionPath with a fixed action name.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Server calls of the auxiliary diagnosis of trouble codes: the systems (functions), the fault
 * phenomena of a system, the parts and failure modes of a code, the tabs and possible causes of a
 * part, and the web content of a cause.
 */
public class DtcActionImpl extends BaseClientApiAction {

    /**
     * Sends no parameters, but ParameterBuilder still builds an empty map so that service.get
     * always receives one.
     */
    public Observable<ResponseResult<List<DtcFunctionBean>>> getFunctionList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create().build();
                return service.get(getActionPath("listFunction"), parameterMap);
            }
        }, DtcFunctionBean.class);
    }

    /**
     * functionCode goes out under the key code, the same key getPartsList uses for its own
     * argument.
     */
    public Observable<ResponseResult<List<DtcFaultPhenomenaBean>>> getFaultPhenomenaList(final String functionCode) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("code", functionCode)
                        .build();
                return service.get(getActionPath("listFaultPhenomena"), parameterMap);
            }
        }, DtcFaultPhenomenaBean.class);
    }

    /**
     * The code is sent under the key code against the listParts action, and the payload is parsed
     * as a list of PartsAndFailureModeBean.
     */
    public Observable<ResponseResult<List<PartsAndFailureModeBean>>> getPartsList(final String code) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("code", code)
                        .build();
                return service.get(getActionPath("listParts"), parameterMap);
            }
        }, PartsAndFailureModeBean.class);
    }

    /**
     * treeCode is sent under the key treeCode; getTab and getReasonList take the same argument but
     * call different actions.
     */
    public Observable<ResponseResult<List<ADTabBean>>> getTab(final String treeCode) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("treeCode", treeCode)
                        .build();
                return service.get(getActionPath("listTab"), parameterMap);
            }
        }, ADTabBean.class);
    }

    /**
     * Same parameter as getTab, but the result comes from listReason and is parsed into ReasonBean
     * items.
     */
    public Observable<ResponseResult<List<ReasonBean>>> getReasonList(final String treeCode) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("treeCode", treeCode)
                        .build();
                return service.get(getActionPath("listReason"), parameterMap);
            }
        }, ReasonBean.class);
    }

    /**
     * Sends both the cause code and its name, and is parsed with build into one H5ContentBean
     * rather than a list.
     */
    public Observable<ResponseResult<H5ContentBean>> getH5Content(final String reasonCode, final String reasonName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("code", reasonCode)
                        .addParam("name", reasonName)
                        .build();
                return service.get(getActionPath("getH5Content"), parameterMap);
            }
        }, H5ContentBean.class);
    }

    /**
     * Sends the content the web page filled in, as JSON.
     */
    public Observable<ResponseResult<String>> submitH5Content(final String paramsJson) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // A null paramsJson is sent as an empty JSON object, so the POST always has a
                // body; the media type marks the body as UTF-8 JSON.
                RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), paramsJson == null ? "{}" : paramsJson);
                // Goes through postJson with a request body, unlike the other calls of this class,
                // which are GETs with a parameter map.
                return service.postJson(getActionPath("submitH5Content"), requestBody);
            }
        }, String.class);
    }
}
