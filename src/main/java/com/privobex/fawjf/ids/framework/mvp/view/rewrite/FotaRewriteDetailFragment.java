package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IFotaRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.FotaRewriteDetailHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.FotaRewriteApplyPresenter;

import java.util.List;

/**
 * Progress of one FOTA rewrite task (routed with taskId, upgradeDesc and estimatedTime): the task
 * state is polled and drawn as a timeline until the task ends.
 */
@RequiresPresenter(FotaRewriteApplyPresenter.class)
public class FotaRewriteDetailFragment extends DefaultTitleBarFragment<FotaRewriteApplyPresenter, FotaRewriteApplyDataModel> implements IFotaRewriteApplyFunction.View {

    @RouterParam("taskId")
    protected String taskId;

    @RouterParam("upgradeDesc")
    protected String upgradeDesc;

    @RouterParam("estimatedTime")
    protected String estimatedTime;

    protected FotaRewriteDetailHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_fota_upgrade_progress);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_fota_rewrite_detail;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        Router.inject(getActivity(), this);
        mHolder = new FotaRewriteDetailHolder(contentView);
        mHolder.setEstimatedTime(estimatedTime);
        mHolder.remarkTv.setText(upgradeDesc == null ? "" : upgradeDesc);
    }

    @Override
    protected void onDisplay() {
        if (!isRewriteEnd()) {
            getPresenter().queryRewriteState(taskId);
        }
    }

    /**
     * True once the progress reached a final step (success, failure or check failure), so leaving
     * no longer interrupts a running rewrite.
     */
    public boolean isRewriteEnd() {
        return mHolder != null && mHolder.isRewriteEnd;
    }

    @Override
    public void updateRewriteProgress(List<FotaRewriteProgressEntity> entity) {
        mHolder.updateLayout(entity);
    }

    /**
     * A newly created task replaces the one shown: its id is kept and its state is polled.
     */
    @Override
    public void showRewriteProgress(FotaRewriteTaskEntity entity) {
        getUiHelper().dismissProgress();
        if (entity != null && entity.getTaskId() != null) {
            taskId = entity.getTaskId();
            getPresenter().queryRewriteState(taskId);
        }
    }

    /**
     * The package list belongs to the apply screen; here only a failure message is shown.
     */
    @Override
    public void showRewritePackage(FotaRewriteApplyDataModel dataModel) {
        getUiHelper().dismissProgress();
        if (dataModel != null && !dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showToastError(dataModel.getMessage());
        }
    }
}
