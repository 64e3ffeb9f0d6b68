/*
 * Declares one call that loads the knowledge menu list. Its action value starts with a slash,
 * unlike the other action values here.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("/rxd-biz-online-driver-school/app")
public interface IKnowledgeTheoryAction {

    String loadMenus = "knowledgeTheory";

    @RequestMethod(loadMenus)
    Observable<ResponseResult<List<KnowledgeMenuEntity>>> loadMenus();
}
