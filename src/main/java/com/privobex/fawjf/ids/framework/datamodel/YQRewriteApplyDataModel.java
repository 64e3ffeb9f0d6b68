/*
 * Carries rewrite-apply results through the framework's data-model binding: a current EOL cache
 * entity, a list of rewrite-apply records and one selected record. Each is stored by reference
 * through a plain setter with no validation.
 */
package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;

import java.util.List;

public class YQRewriteApplyDataModel extends DefaultDataModel {

    private EolRewriteCacheEntity currentCacheEntity;

    /**
     * Holds whatever list the setter last received, so it stays null until a caller sets it.
     */
    private List<RewriteApplyBean> rewriteApplyList;

    private RewriteApplyBean rewriteApplyBean;

    public EolRewriteCacheEntity getCurrentCacheEntity() {
        return currentCacheEntity;
    }

    public void setCurrentCacheEntity(EolRewriteCacheEntity currentCacheEntity) {
        this.currentCacheEntity = currentCacheEntity;
    }

    public List<RewriteApplyBean> getRewriteApplyList() {
        return rewriteApplyList;
    }

    public void setRewriteApplyList(List<RewriteApplyBean> rewriteApplyList) {
        this.rewriteApplyList = rewriteApplyList;
    }

    public void setRewriteApplyBean(RewriteApplyBean rewriteApplyBean) {
        this.rewriteApplyBean = rewriteApplyBean;
    }
}
