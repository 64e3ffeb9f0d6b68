/*
 * Presents a rewrite-apply workflow (submitting an apply request, paging its list, updating an
 * order's status, recording a download, caching an EOL file) by forwarding each view request to a
 * model and relaying the result. Every request passes an ExecuteConsumer that receives a
 * YQRewriteApplyDataModel. On success that data is handed to a matching view callback. On failure
 * its message is shown as a toast. All but the download update show a progress indicator first and
 * dismiss it when the callback runs.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.model.YQRewriteApplyModelImpl;

public class YQRewriteApplyPresenter extends DefaultPresenter<YQIRewriteApplyFunction.View, YQIRewriteApplyFunction.Model, YQRewriteApplyDataModel>
        implements YQIRewriteApplyFunction.Presenter {
    /**
     * Builds the model implementation that the request methods below reach through $model(), using
     * the supplied context.
     */
    @Override
    protected YQIRewriteApplyFunction.Model onCreateModel(Context context) {
        return new YQRewriteApplyModelImpl(context);
    }

    @Override
    public void submitRewriteApply(RewriteApplyReqBean applyBean) {
        // Progress is shown before the request, and the callback dismisses it before checking the
        // result, so it clears on both success and failure.
        getUiHelper().showProgress();
        $model().submitRewriteApply(applyBean, new ExecuteConsumer<YQRewriteApplyDataModel>() {
            @Override
            public void accept(YQRewriteApplyDataModel model) throws Exception {
                getUiHelper().dismissProgress();
                if (model.isSuccessful()) {
                    // The view may be gone when the result arrives; the null check skips the view
                    // callback then, while the failure branch still shows its toast.
                    if (getViewType() != null) {
                        getViewType().submitRewriteApplySuccess();
                    }
                } else {
                    getUiHelper().showToast(model.getMessage());
                }
            }
        });
    }

    @Override
    public void obtainRewriteApplyList(String orderId, int pageNum, int pageSize) {
        getUiHelper().showProgress();
        $model().obtainRewriteApplyList(orderId, pageNum, pageSize, new ExecuteConsumer<YQRewriteApplyDataModel>() {
            @Override
            public void accept(YQRewriteApplyDataModel model) throws Exception {
                getUiHelper().dismissProgress();
                if (model.isSuccessful()) {
                    if (getViewType() != null) {
                        // Passes the list held by the returned data model, for the page and size
                        // requested.
                        getViewType().OnObtainRewriteApplyListSuccess(model.getRewriteApplyList());
                    }
                } else {
                    getUiHelper().showToast(model.getMessage());
                }
            }
        });
    }

    @Override
    public void updateRewriteApplyOrder(String id, int status) {
        getUiHelper().showProgress();
        $model().updateRewriteApplyOrder(id, status, new ExecuteConsumer<YQRewriteApplyDataModel>() {
            @Override
            public void accept(YQRewriteApplyDataModel model) throws Exception {
                getUiHelper().dismissProgress();
                if (model.isSuccessful()) {
                    if (getViewType() != null) {
                        // The status echoed to the view is the one this method was called with,
                        // captured by the callback, not a value read from the response.
                        getViewType().onUpdateRewriteApplyOrderSuccess(status);
                    }
                } else {
                    getUiHelper().showToast(model.getMessage());
                }
            }
        });
    }

    @Override
    public void updateRewriteDownload(String filePath, String md5, String id) {
        // Unlike the other requests, no progress is shown and the callback is empty, so neither
        // the view nor the user hears the outcome.
        $model().updateRewriteDownload(filePath,  md5, id,new ExecuteConsumer<YQRewriteApplyDataModel>() {
            @Override
            public void accept(YQRewriteApplyDataModel model) throws Exception {
            }
        });
    }

    @Override
    public void cacheEolFile(RewriteApplyBean rewriteApply) {
        getUiHelper().showProgress();
        $model().cacheEolFile(rewriteApply, new ExecuteConsumer<YQRewriteApplyDataModel>() {
            @Override
            public void accept(YQRewriteApplyDataModel model) throws Exception {
                getUiHelper().dismissProgress();
                if (model.isSuccessful()) {
                    if (getViewType() != null) {
                        // Hands the view the cache entity held by the returned data model.
                        getViewType().onCacheEolFileSuccess(model.getCurrentCacheEntity());
                    }
                } else {
                    getUiHelper().showToast(model.getMessage());
                }
            }
        });
    }
}
