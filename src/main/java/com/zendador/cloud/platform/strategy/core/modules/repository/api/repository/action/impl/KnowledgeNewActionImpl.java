/*
 * Implements the new knowledge server calls. Each method gives the base class's build or buildList
 * a RequestBuilder, which makes the parameter map and the GET or POST on a named action, together
 * with the class the payload is parsed into. The search and recently viewed lists are GETs whose
 * optional filters are dropped by addIfNotEmpty. Adding a recent record and clearing the recent
 * list are POSTs. Only getRepositoryTabData uses buildList, and it yields the tag list. The
 * arguments are captured as final and read only when build() runs.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeNewActionImpl extends BaseClientApiAction implements IKnowledgeNewAction {

    /**
     * Empty filters are left out of the request; the page and its size are always sent.
     */
    @Override
    public Observable<ResponseResult<KnowledgeNewData>> searchRepositoryData(final Context context, final KnowledgeNewListRequestEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("search");
                ParameterBuilder builder = ParameterBuilder.create();
                // Each filter is skipped when it is null or empty; for example, a brand set with a
                // null series sends vehicleBrand but no vehicleSeries.
                addIfNotEmpty(builder, "vehicleBrand", entity.getVehicleBrand());
                addIfNotEmpty(builder, "vehicleSeries", entity.getVehicleSeries());
                addIfNotEmpty(builder, "vehicleModel", entity.getVehicleModel());
                addIfNotEmpty(builder, "cyclopediaId", entity.getCyclopediaId());
                // The keyword is trimmed before the emptiness check, so a keyword of only spaces
                // is trimmed to empty and dropped, while " abc " goes out as abc.
                addIfNotEmpty(builder, "keyWord", entity.getKeyWord() == null ? null : entity.getKeyWord().trim());
                builder.addParam("page", entity.getPage());
                builder.addParam("size", entity.getSize());
                Map<String, String> parameterMap = builder.build();
                return service.get(actionPath, parameterMap);
            }
        }, KnowledgeNewData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeLogData>> searchRecentlyData(final String keyWord, final int page) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listRecently");
                ParameterBuilder builder = ParameterBuilder.create();
                addIfNotEmpty(builder, "keyWord", keyWord);
                // The page is added even when it is 0, so the server always receives a page value.
                builder.addParam("page", page);
                Map<String, String> parameterMap = builder.build();
                return service.get(actionPath, parameterMap);
            }
        }, KnowledgeLogData.class);
    }

    @Override
    public Observable<ResponseResult<List<KnowledgeTagData>>> getRepositoryTabData() {
        // The request carries an empty parameter map, and the payload is parsed as a list of
        // KnowledgeTagData.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listTags");
                Map<String, String> parameterMap = ParameterBuilder.create().build();
                return service.get(actionPath, parameterMap);
            }
        }, KnowledgeTagData.class);
    }

    @Override
    public Observable<ResponseResult<ResponseResult>> addRecentlyRecordData(final long id) {
        // A POST that carries only the id; the payload is parsed as a ResponseResult inside the
        // outer one.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("addRecently");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();
                return service.post(actionPath, parameterMap);
            }
        }, ResponseResult.class);
    }

    @Override
    public Observable<ResponseResult<ResponseResult>> deleteSearchRecentlyData() {
        // Posts an empty parameter map, so no entry id or keyword limits the request.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("deleteRecently");
                Map<String, String> parameterMap = ParameterBuilder.create().build();
                return service.post(actionPath, parameterMap);
            }
        }, ResponseResult.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getDetailData(final long id) {
        // A GET of one entry by id, parsed into a single KnowledgeDetailData.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("get");
                Map<String, String> parameterMap = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();
                return service.get(actionPath, parameterMap);
            }
        }, KnowledgeDetailData.class);
    }

    /**
     * Adds the key only when the value is non-null and has at least one character. A value of only
     * spaces is still added, so callers trim first when that matters, as the keyword search does.
     */
    private static void addIfNotEmpty(ParameterBuilder builder, String key, String value) {
        if (value != null && !value.isEmpty()) {
            builder.addParam(key, value);
        }
    }
}
