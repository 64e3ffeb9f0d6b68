/*
 * Displays one application decoded from the routed JSON and lets the user pick one online package
 * from the holder's adapter. The pick is stored on the decoded bean itself, and the download
 * button hands that bean to the presenter's cacheEolFile. When caching succeeds the order is
 * updated with status 0, a download event is posted and the cached entity is routed as JSON to the
 * package detail screen; the order update's answer then shows a toast.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.event.YQEolRewriteEvent;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.YQRewriteApplyResultDetailHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQRewriteApplyPresenter;

import java.util.List;

/**
 * One rewrite application as the list hands it over (JSON under "rewriteApplyBean"). A package
 * picked from it is downloaded into the rewrite cache, the order is marked downloaded and the
 * cached package opens.
 */
@RequiresPresenter(YQRewriteApplyPresenter.class)
public class YQRewriteApplyResultDetailFragemnt extends DefaultTitleBarFragment<YQRewriteApplyPresenter, YQRewriteApplyDataModel> implements YQIRewriteApplyFunction.View {

    /**
     * Filled by Router.inject in onContentLayoutCreated, so it is still null before that and must
     * not be read earlier.
     */
    @RouterParam("rewriteApplyBean")
    private String rewriteApplyJson;

    protected YQRewriteApplyResultDetailHolder mHolder;

    /**
     * Replaced by a fresh decode each time onDisplay runs; the item and download listeners set
     * there work on the new object.
     */
    private RewriteApplyBean rewriteApplyBean;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply_result_detail);
    }

    @Override
    protected int onBindContentLayoutId() {
        return YQRewriteApplyResultDetailHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View mainLayout) {
        Router.inject(getActivity(), this);
        mHolder = ViewHolderProviders.of(mainLayout).get(YQRewriteApplyResultDetailHolder.class);
    }

    @Override
    protected void onDisplay() {
        rewriteApplyBean = GsonHelper.fromJson(rewriteApplyJson, RewriteApplyBean.class);
        // The holder is given the bean even when decoding yields null; the listeners below are
        // wired only for a real bean.
        mHolder.fullData(rewriteApplyBean);
        if (rewriteApplyBean == null) {
            return;
        }
        // Each item tap records the chosen package on the bean, which is what the download check
        // and cacheEolFile both read.
        mHolder.mAdapter.setOnItemListener(rewriteApplyBean::setCheckedOnlineRwPkgBean);
        mHolder.setDownLoadRwPkgListener(v -> {
            if (rewriteApplyBean.getCheckedOnlineRwPkgBean() == null) {
                getUiHelper().showTips(getString(R.string.hint_no_item_checked));
                return;
            }
            getPresenter().cacheEolFile(rewriteApplyBean);
        });
    }

    @Override
    public void onCacheEolFileSuccess(EolRewriteCacheEntity cacheEntity) {
        // Status 0 marks the order downloaded.
        getPresenter().updateRewriteApplyOrder(rewriteApplyBean.getId(), 0);
        // Unlike the apply form, this screen is not finished after routing, so returning from the
        // package detail lands back on this application.
        YQEolRewriteEvent.downloadSuccess().post();
        RouterWrapper.newBuilder(this).setRouterName("rewrite_pkg_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("cacheRewritePkgBean", GsonHelper.toJson(cacheEntity))
                        .build()).build().start();
    }

    @Override
    public void onUpdateRewriteApplyOrderSuccess(int status) {
        // Only status 0, the downloaded mark sent after caching, gives a toast; other statuses
        // pass silently.
        if (status == 0) {
            getUiHelper().showToast(R.string.label_download_success);
        }
    }

    @Override
    public void OnObtainRewriteApplyListSuccess(List<RewriteApplyBean> rewriteApplyList) {
        // The detail shows the one application it was opened with; the list is the list screen's.
        getUiHelper().dismissProgress();
    }

    @Override
    public void submitRewriteApplySuccess() {
        // Applications are submitted from the apply form, not from a detail.
        getUiHelper().dismissProgress();
    }
}
