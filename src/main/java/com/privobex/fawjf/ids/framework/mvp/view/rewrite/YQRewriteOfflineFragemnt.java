/*
 * Offline rewrite screen that reuses the default offline fragment's UI, is bound to
 * YQEolRewriteOfflinePresenterImpl by the annotation, and exposes the rewrite log entries held by
 * the inherited view holder through the View contract.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteOfflineFunction;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQEolRewriteOfflinePresenterImpl;

import java.util.List;

/**
 * @dec 刷写离线job
 */
@RequiresPresenter(value = YQEolRewriteOfflinePresenterImpl.class)
public class YQRewriteOfflineFragemnt extends DefaultEolRewriteOfflineFragment implements IYQEolRewriteOfflineFunction.View {
    /**
     * Returns null rather than an empty list while the view holder is unset, so callers must check
     * for null.
     */
    @Override
    public List<UpdateProgressInfoEntity> getEolRewriteLogs() {
        return viewHolder == null ? null : viewHolder.getEolRewriteLogInfos();
    }
}
