/*
 * Runs the upgrade screen's update flow: it loads the list of update items, checks for updates,
 * and writes a downloaded update while showing a progress dialog. The view receives the item list
 * from a restartable task registered in onCreateTask. checkUpdate records a behavior event and
 * then asks the model to check, passing a listener. When that listener reports a finished
 * download, it calls upgrade with the entity converted to the caller's class. Download progress
 * toggles the shared enableAction flag, which disables the view's controls while a download is
 * part-way through. upgrade hands the caller's consumer null once the write succeeds or fails.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpgradeModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.app.IUpgradeBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

public class DefaultUpgradePresenterImpl
        extends DefaultPresenter<
                    IDefaultUpgradeFunction.View,
                    IDefaultUpgradeFunction.Model,
                    UpgradeDataModel>
        implements  IDefaultUpgradeFunction.Presenter{

    /**
     * Task ids are these ordinals, used both when registering in onCreateTask and when calling
     * start.
     */
    enum TaskEnums{
        LOAD_UPDATE_ITEMS,
        CHECK_UPDATE,
        UPGRADE
    }

    /**
     * Set by the listener's progress callback. It becomes false part-way through a download and
     * true again only when a callback reports 100.
     */
    private boolean enableAction = true; // 功能是否可用

    @Override
    protected IDefaultUpgradeFunction.Model onCreateModel(Context context) {
        return new DefaultUpgradeModelImpl(context);
    }

    @Override
    public void loadUpdateItems() {
        start(TaskEnums.LOAD_UPDATE_ITEMS.ordinal());
    }

    /**
     * Records the behavior event first, then delegates with a no-op consumer so callers that don't
     * need the final data model can skip passing one.
     */
    @Override
    public void checkUpdate(DefaultUpdateOptions conditions, Class<? extends UpdateInfoEntity> updateInfoClass, boolean isShowUi){
        // 友盟用户行为收集调用
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IUpgradeBehaviorHandler.CheckUpdate.create(conditions)).exec();

        // 执行方法
        checkUpdate(conditions,updateInfoClass,isShowUi, upgradeDataModel -> {});
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions conditions, Class<? extends UpdateInfoEntity> updateInfoClass, boolean isShowUi, ExecuteConsumer<UpgradeDataModel> nextAction) {
        // The anonymous listener captures conditions and updateInfoClass for use when the download
        // completes; nextAction is read back from the listener itself.
        UpdateListener updateListener = new UpdateListener(getContext(),conditions,isShowUi,nextAction){
            @Override
            public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity model) {
                // The base listener's handling runs before the write starts.
                super.onDownloadComplete(updateType, model);
                // The downloaded model is converted to the caller's requested entity class, and
                // the same nextAction is passed on so the caller's consumer runs when the write
                // ends.
                DefaultUpgradePresenterImpl.this.upgrade(conditions, model.getUpdateInfo(updateInfoClass),this.nextAction);
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo info, UpdateOptions options, int downLoadPos) {
                // With no view attached, the flag is not touched, but the base progress handling
                // still runs.
                if(getViewType() != null){
                    // For example, position 37 disables actions and 100 re-enables them; 0 leaves
                    // the previous value, which is still pushed to the view.
                    if(0 < downLoadPos && 100 > downLoadPos){
                        enableAction = false;
                    }else if(100 == downLoadPos){
                        enableAction = true;
                    }
                    getViewType().enableAction(enableAction);
                }
                super.onShowUpdateProgressUI(info,options,downLoadPos);
            }
        };

        // The model drives the listener callbacks above.
        $model().checkUpdate(conditions,updateInfoClass,updateListener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity info) {
        upgrade(updateOptions, info, upgradeDataModel -> {});
    }

    @Override
    public void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity info, ExecuteConsumer<UpgradeDataModel> consumer) {
        // The localized context is used only to look up strings; the dialog itself is built on
        // getContext().
        final Context context = LanguageManager.attachBaseContext(getContext());
        // The dialog is created hidden and first shown on a REWRITING update.
        final ProgressDialog progressDialog =
                UpgradeDialogHelper.createUpgradeProgressDialog(getContext(),
                        context.getResources().getString(R.string.app_info_upgrade_tips_update_version),
                        context.getResources().getString(R.string.app_info_upgrade_tips_upgrading) + updateOptions.getUpdateType().getName());

        // On ERROR or FAILURE the dialog is dismissed, the message is toasted and the consumer
        // gets null. On SUCCESS the dialog is dismissed and the consumer also gets null, so the
        // argument cannot tell the two outcomes apart. Any other status is ignored.
        $model().upgrade(updateOptions, info, (UpdateProgressInfoEntity updateProgress) -> {
            if (updateProgress.getRewriteStatus() == RewriteStatus.ERROR
                    || updateProgress.getRewriteStatus() == RewriteStatus.FAILURE) {
                progressDialog.dismiss();
                getUiHelper().showToastError(updateProgress.message);
                CommonUtils.get().accept(consumer,null);
            } else if (updateProgress.getRewriteStatus() == RewriteStatus.REWRITING) {
                // The guard keeps repeated REWRITING updates from re-showing the dialog.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setProgress(updateProgress.position);
            } else if (updateProgress.getRewriteStatus() == RewriteStatus.SUCCESS) {
                progressDialog.dismiss();
                CommonUtils.get().accept(consumer,null);
            }
        });
    }

    @Override
    protected void onCreateTask() {
        // 更新界面加载
        restartableFirst(TaskEnums.LOAD_UPDATE_ITEMS.ordinal(), args -> {
                    return $model().loadUpdateItems().withScheduler().get();
                },
                (view, dataModel) -> {
                    view.showUpdateOptionsList(dataModel.getItems());
                },
                (view, throwable) -> {
                    // On failure only a toast is shown; the view's item list is left unchanged.
                    throwable.printStackTrace();
                    getUiHelper().showToast(throwable.getMessage());
                });
    }
}
