/*
 * Declares the remote controller that reads back the locally cached rewrite package list as a
 * YQRewriteCacheDataModel observable.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;

public interface YQRewriteCacheController extends RmiController<YQRewriteCacheDataModel> {

    /**
     * This value matches the interface's simple name exactly, capitals included.
     */
    String ControllerName = "YQRewriteCacheController";

    /**
     * 获取本地已缓存的刷写信息
     */
    DataModelObservable<YQRewriteCacheDataModel> obtainRewritePkgCacheList();

}
