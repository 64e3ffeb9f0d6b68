package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.event.YQEolRewriteEvent;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.YQRewriteApplyHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQRewriteApplyPresenter;

import java.util.List;

/**
 * Form for applying an online rewrite of the connected ECU. A submitted application shows up in
 * the apply result list, which is refreshed and opened.
 */
@RequiresPresenter(YQRewriteApplyPresenter.class)
public class YQRewriteApplyFragment extends DefaultTitleBarFragment<YQRewriteApplyPresenter, YQRewriteApplyDataModel> implements YQIRewriteApplyFunction.View {

    protected YQRewriteApplyHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply);
    }

    @Override
    protected int onBindContentLayoutId() {
        return YQRewriteApplyHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View mainLayout) {
        mHolder = ViewHolderProviders.of(mainLayout).get(YQRewriteApplyHolder.class);
        mHolder.mBtnOnlineApply.setOnClickListener(v -> getPresenter().submitRewriteApply(mHolder.getDataFromUser()));
    }

    @Override
    protected void onDisplay() {
        mHolder.fullData();
    }

    @Override
    public void submitRewriteApplySuccess() {
        YQEolRewriteEvent.applySuccess().post();
        RouterWrapper.startActivity(getContext(), "rewrite_apply_result_list");
        gainActivity().finish();
    }

    @Override
    public void onUpdateRewriteApplyOrderSuccess(int status) {
        // Orders are updated from the result list and detail screens; this form only submits.
        getUiHelper().dismissProgress();
    }

    @Override
    public void OnObtainRewriteApplyListSuccess(List<RewriteApplyBean> rewriteApplyList) {
        // The list is shown by the result list screen this form opens after a submit.
        getUiHelper().dismissProgress();
    }

    @Override
    public void onCacheEolFileSuccess(EolRewriteCacheEntity cacheEntity) {
        // Packages are downloaded from the result detail screen; nothing is cached from here.
        getUiHelper().dismissProgress();
    }
}
