/*
 * Declares the contract for loading the list of rewrite package cache entries. The presenter
 * starts the request, the model fetches the data and hands it to an ExecuteConsumer, and the view
 * receives the entity list on success.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;

import java.util.List;

public interface YQIRewriteCacheFunction {
    interface Model extends IDefaultModel<YQRewriteCacheDataModel> {
        /**
         * The result is delivered through the consumer rather than returned.
         */
        void obtainRewritePkgCacheList(ExecuteConsumer<YQRewriteCacheDataModel> executeConsumer);
    }

    interface Presenter{
        void obtainRewritePkgCacheList();
    }

    interface View extends IDefaultView<YQRewriteCacheDataModel> {
        void onObtainRewritePkgCacheListSuccess(List<EolRewriteCacheEntity> rewriteCacheEntityList);
    }
}
