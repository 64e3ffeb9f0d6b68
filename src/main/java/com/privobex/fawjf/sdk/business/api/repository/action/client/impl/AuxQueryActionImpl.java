/*
 * Groups three knowledge-base lookups, each returning a list observable: a tab query keyed by ECU
 * and part identifiers, a fault-code search and a special-scheme search. Every method builds its
 * query parameters inside an anonymous RequestBuilder, issues a GET to a path resolved through
 * getActionPath, and hands the builder with the element class to the inherited buildList. The
 * single instance lives in a private holder class and is created on first use of get().
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IAuxQueryAction;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * @desription : 故障诊断知识库页面数据
 */

public class AuxQueryActionImpl extends BaseSDKApiAction implements IAuxQueryAction {

    /**
     * 获取AuxQueryActionImpl实例对象
     *
     * @return AuxQueryActionImpl实例对象
     */
    public static AuxQueryActionImpl get() {
        // Inner is private and referenced only here, so the first call loads it and constructs the
        // instance. JVM class initialisation makes that a one-time step, even across threads.
        return AuxQueryActionImpl.Inner.INSTANCE;
    }


    @Override
    public Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> queryTab(
            final String ecuCode,
            final String ecuModel,
            final String ecuType,
            final String pcode,
            final String partNumber) {

        // buildList is used rather than build because the result type wraps a List of
        // DefaultDtcKnowledgeTabEntity.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                // All five arguments are sent as query parameters under their own names, and
                // build() yields the map passed to the GET.
                Map<String, String> params = builder.addParam("partNumber", partNumber)
                        .addParam("ecuModel", ecuModel)
                        .addParam("ecuCode", ecuCode)
                        .addParam("ecuType", ecuType)
                        .addParam("pcode", pcode).build();
                return service.get(
                        getActionPath("intelligentDetection/query"),
                        params
                );
            }
        }, DefaultDtcKnowledgeTabEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<KnowledgeDtcEntity>>> queryDtc(final int pageNum,
                                                                         final int pageSize, final String dtc) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                builder.addParam("dtc", dtc);
                return service.get(getActionPath("diagnosisReport/searchDtc"), builder.build());
            }
        }, KnowledgeDtcEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<KnowledgeSchemeEntity>>> queryScheme(final int pageNum, final int pageSize, final int type, final String content, final String scheme) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                // The content argument is sent under the name dtc and the scheme argument under
                // projectName, which are the names used to query the searchSpecial path.
                builder.addParam("dtc", content);
                builder.addParam("projectName", scheme);
                return service.get(getActionPath("diagnosisReport/searchSpecial"), builder.build());
            }
        }, KnowledgeSchemeEntity.class);
    }

    /**
     * 实例管理器
     */
    private static class Inner {
        private static final AuxQueryActionImpl INSTANCE = new AuxQueryActionImpl();
    }
}
