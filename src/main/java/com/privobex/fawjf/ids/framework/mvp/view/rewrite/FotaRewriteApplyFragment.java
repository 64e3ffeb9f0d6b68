/*
 * On display a spinner shows while the presenter loads the packages, which come back through
 * showRewritePackage into the holder's list. Pressing start takes the checked task from the
 * holder, fetches the model's working-condition policy and opens a condition dialog; only a pass
 * answer calls createRewriteTask. The created task arrives in showRewriteProgress, which routes to
 * the detail screen with the task's id, description and estimated time and finishes this activity.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IFotaRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.FotaRewriteApplyHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.FotaRewriteApplyPresenter;
import com.privobex.fawjf.ids.widget.dialog.FotaConditionDialog;

import java.util.List;

/**
 * Applies a FOTA (remote) rewrite: lists the packages for the connected ECU, has the user confirm
 * the vehicle's working conditions of the model's policy, creates the task and opens its progress.
 */
@RequiresPresenter(FotaRewriteApplyPresenter.class)
public class FotaRewriteApplyFragment extends DefaultTitleBarFragment<FotaRewriteApplyPresenter, FotaRewriteApplyDataModel> implements IFotaRewriteApplyFunction.View {

    /**
     * Set when the content layout is created; showRewritePackage and the start button read it, so
     * they rely on that having happened first.
     */
    protected FotaRewriteApplyHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_fota_rewrite_apply;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mHolder = new FotaRewriteApplyHolder(contentView);
        mHolder.startRewriteBtn.setOnClickListener(v -> confirmAndCreateTask());
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        getPresenter().queryRewritePackage();
    }

    /**
     * The task needs a chosen package and a working-condition policy for the vehicle model; the
     * user confirms the policy's conditions before the task is created.
     */
    protected void confirmAndCreateTask() {
        FotaRewriteTaskEntity task = mHolder.getData();
        if (task == null) {
            getUiHelper().showTips(getString(R.string.hint_no_item_checked));
            return;
        }
        getUiHelper().showProgress();
        getPresenter().queryPolicyId(dataModel -> {
            // The spinner shown before the query is closed on every answer, success or failure,
            // before anything else is done.
            getUiHelper().dismissProgress();
            if (!dataModel.isSuccessful()) {
                String message = dataModel.getMessage();
                // A failed query whose message is empty ends silently, with no tip.
                if (!TextUtils.isEmpty(message)) {
                    getUiHelper().showTips(message);
                }
                return;
            }
            // Only a pass answer creates the task; any other answer just closes the flow without
            // showing a spinner.
            FotaConditionDialog dialog = new FotaConditionDialog(getContext(), isPast -> {
                if (isPast) {
                    getUiHelper().showProgress();
                    getPresenter().createRewriteTask(task);
                }
            });
            dialog.show();
            // The conditions are handed to the dialog after show(), so the dialog is already on
            // screen when the policy's entity fills it.
            dialog.updateWorkingCondition(dataModel.getPolicyEntity());
        });
    }

    @Override
    public void showRewritePackage(FotaRewriteApplyDataModel dataModel) {
        getUiHelper().dismissProgress();
        // The error toast appears only for a failure that carries a message, but the holder is
        // given whatever package list the data model holds in every case.
        if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showToastError(dataModel.getMessage());
        }
        mHolder.showRewritePackage(dataModel.getRewritePackages());
    }

    @Override
    public void showRewriteProgress(FotaRewriteTaskEntity entity) {
        getUiHelper().dismissProgress();
        RouterWrapper.newBuilder(this)
                .setRouterName("rewrite_fota_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("taskId", entity.getTaskId())
                        .addParam("upgradeDesc", entity.getTaskDesc())
                        .addParam("estimatedTime", entity.getEstimatedTime())
                        .build())
                .build()
                .start();
        // Finishing after the route starts leaves only the detail screen, so going back does not
        // return to this apply form.
        gainActivity().finish();
    }

    /**
     * This screen draws no timeline (the progress opens on the detail screen), so a progress answer
     * only ends the waiting state.
     */
    @Override
    public void updateRewriteProgress(List<FotaRewriteProgressEntity> entity) {
        getUiHelper().dismissProgress();
    }
}
