/*
 * Loads the cached rewrite package list through a YQRewriteCacheModelImpl. A progress dialog is
 * shown until the model answers, then the list goes to the view, or the failure message is shown
 * as a toast.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteCacheFunction;
import com.privobex.fawjf.ids.framework.mvp.model.YQRewriteCacheModelImpl;

public class YQRewriteCachePresenter  extends DefaultPresenter<YQIRewriteCacheFunction.View, YQIRewriteCacheFunction.Model, YQRewriteCacheDataModel> implements YQIRewriteCacheFunction.Presenter {

    @Override
    protected YQIRewriteCacheFunction.Model onCreateModel(Context context) {
        return new YQRewriteCacheModelImpl(context);
    }


    @Override
    public void obtainRewritePkgCacheList() {
        getUiHelper().showProgress();
        $model().obtainRewritePkgCacheList(model -> {
            getUiHelper().dismissProgress();
            if (model.isSuccessful()) {
                // The view may already be detached when the callback runs, so the list is
                // delivered only if a view is still attached.
                if (getViewType() != null) {
                    getViewType().onObtainRewritePkgCacheListSuccess(model.getCacheList());
                }
            } else {
               getUiHelper().showToast(model.getMessage());
            }
        });
    }
}
