/*
 * Builds an observable for the rewrite package cache: the lambda handed to DataModelObservable.put
 * reads the rows from the cache table DAO into a fresh data model and emits it.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.ids.dao.YQRewritePkgCacheTableDao;
import com.privobex.fawjf.ids.framework.controller.YQRewriteCacheController;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;

@Controller(name = "YQRewriteCacheController")
@RequiresDataModel(YQRewriteCacheDataModel.class)
public class YQRewriteCacheControllerImpl extends AbstractDetectionController<YQRewriteCacheDataModel>
        implements YQRewriteCacheController {

    @Override
    public DataModelObservable<YQRewriteCacheDataModel> obtainRewritePkgCacheList() {
        return DataModelObservable.put(e -> {
            // A new model is created each time the lambda runs, so no state is shared between
            // calls.
            YQRewriteCacheDataModel model = new YQRewriteCacheDataModel();
            model.setCacheList(YQRewritePkgCacheTableDao.get().queryAllData());
            // Success is set without any check; if the query throws, this line and the emit below
            // are never reached.
            model.setSuccessful(true);
            e.onNext(model);
        });
    }

}
