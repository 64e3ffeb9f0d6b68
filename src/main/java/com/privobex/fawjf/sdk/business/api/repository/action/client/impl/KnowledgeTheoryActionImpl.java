/*
 * Loads the knowledge-theory menu list with a parameterless GET and exposes it through one shared
 * instance obtained from get().
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IKnowledgeTheoryAction;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * @desription : 故障诊断知识库页面数据
 */

public class KnowledgeTheoryActionImpl extends BaseSDKApiAction implements IKnowledgeTheoryAction {

    /**
     * 获取knowledgeTheory实例对象
     *
     * @return KnowledgeTheoryActionImpl实例对象
     */
    public static KnowledgeTheoryActionImpl get() {
        return KnowledgeTheoryActionImpl.Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<List<KnowledgeMenuEntity>>> loadMenus() {

        // buildList is used because the caller receives a list of KnowledgeMenuEntity. The request
        // itself is only assembled when the builder's build() is invoked.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {

                // An empty map is passed instead of no map, so the GET carries no query
                // parameters. A fresh map is made for every build.
                return service.get(
                        getActionPath("knowledgeTheory"),
                        new HashMap<String, String>()
                );
            }
        }, KnowledgeMenuEntity.class);
    }

    /**
     * 实例管理器
     */
    protected static class Inner {
        public static final KnowledgeTheoryActionImpl INSTANCE = new KnowledgeTheoryActionImpl();
    }
}
