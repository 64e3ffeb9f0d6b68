/*
 * Declares the knowledge-base requests under the "cyclopedia" action: a filtered entry list, the
 * category list, one entry's detail by id, and a short list of diagnostic type strings. Each
 * method's @RequestMethod name is the same name its implementation passes to getActionPath. Every
 * call returns an Observable of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("cyclopedia")
public interface IKnowledgeAction {

    @RequestMethod("list")
    Observable<ResponseResult<KnowledgeData>> getList(KnowledgeListRequestEntity entity);

    @RequestMethod("getCategory")
    Observable<ResponseResult<List<Category>>> getCategory();

    @RequestMethod("get")
    Observable<ResponseResult<KnowledgeDetailData>> getGet(final long id);

    @RequestMethod("getTop5DtType")
    Observable<ResponseResult<List<String>>> getTop5DtType();
}
