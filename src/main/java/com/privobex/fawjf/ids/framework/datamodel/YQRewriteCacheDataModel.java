/*
 * Wraps a list of cached EOL rewrite entities in the framework's data-model type, so the list can
 * travel through the same binding as other data models.
 */
package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;

import java.util.List;

public class YQRewriteCacheDataModel extends DefaultDataModel {

    private List<EolRewriteCacheEntity> cacheList;

    public List<EolRewriteCacheEntity> getCacheList() {
        return cacheList;
    }

    public void setCacheList(List<EolRewriteCacheEntity> cacheList) {
        this.cacheList = cacheList;
    }
}
