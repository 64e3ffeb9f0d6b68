/*
 * Declares the new knowledge server calls; each returns an Observable of a ResponseResult, so the
 * caller subscribes to get the parsed payload.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import io.reactivex.Observable;

import java.util.List;

/**
 * Server calls of the new knowledge repository: search, the user's recently viewed entries, the
 * tags and an entry's detail.
 */
public interface IKnowledgeNewAction {
    /**
     * In KnowledgeNewActionImpl the entity's non-empty vehicle, cyclopedia and trimmed keyword
     * filters are sent, together with page and size.
     */
    Observable<ResponseResult<KnowledgeNewData>> searchRepositoryData(Context context, KnowledgeNewListRequestEntity entity);

    /**
     * keyWord is optional and is dropped when null or empty; page is always sent.
     */
    Observable<ResponseResult<KnowledgeLogData>> searchRecentlyData(String keyWord, int page);

    /**
     * The only call here whose payload is a list.
     */
    Observable<ResponseResult<List<KnowledgeTagData>>> getRepositoryTabData();

    /**
     * The payload type is itself a ResponseResult, so callers unwrap two levels.
     */
    Observable<ResponseResult<ResponseResult>> addRecentlyRecordData(long id);

    /**
     * Takes no arguments; as with the add call, the payload is a nested ResponseResult.
     */
    Observable<ResponseResult<ResponseResult>> deleteSearchRecentlyData();

    Observable<ResponseResult<KnowledgeDetailData>> getDetailData(long id);
}
