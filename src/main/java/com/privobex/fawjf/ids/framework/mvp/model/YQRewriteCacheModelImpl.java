/*
 * Provides the rewrite package cache list through a model that forwards to an injected controller.
 * The request runs straight away, and its result goes to the caller's consumer.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.ids.framework.controller.YQRewriteCacheController;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteCacheFunction;

public class YQRewriteCacheModelImpl extends DefaultModel<YQRewriteCacheDataModel> implements YQIRewriteCacheFunction.Model {

    /**
     * Set by name-based injection, not by the constructor. The list method dereferences it, so
     * injection must come before any call.
     */
    @ControllerInject(name = "YQRewriteCacheController")
    private YQRewriteCacheController controller;

    public YQRewriteCacheModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<YQRewriteCacheDataModel> getController() {
        return controller;
    }


    /**
     * 查询缓存列表
     */
    @Override
    public void obtainRewritePkgCacheList(ExecuteConsumer<YQRewriteCacheDataModel> consumer) {
        // No parameters are sent. The request runs immediately, and the consumer receives the
        // cache data model.
        controller.obtainRewritePkgCacheList().execute(consumer);
    }
}
