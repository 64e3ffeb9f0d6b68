/*
 * Drives app and data upgrades for the upgrade screen. It loads the list of update options in a
 * background task. It checks for updates through the model, using a listener that mirrors download
 * progress into a notification and toggles the view's actions. Once a download completes, it runs
 * the upgrade. Upgrades go to the model with a progress-dialog consumer, except on the technician
 * client, where protocol database and car box firmware packages are installed here. The
 * next-action callback given to checkUpdate is carried through to the upgrade's completion.
 */
package com.privobex.ids.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpgradeModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.app.IUpgradeBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class RXDUpgradePresenterImpl
        extends DefaultPresenter<IDefaultUpgradeFunction.View, IDefaultUpgradeFunction.Model, UpgradeDataModel>
        implements IDefaultUpgradeFunction.Presenter {

    /**
     * Whether the view's upgrade actions are enabled. It is cleared while a download reports
     * progress between 1 and 99, set again at 100, and otherwise left at its last value.
     */
    private boolean enableAction = true ;

    @Override
    protected IDefaultUpgradeFunction.Model onCreateModel(Context context) {
        return new DefaultUpgradeModelImpl(context);
    }

    /**
     * The ordinals of these constants are the task ids, so registration in onCreateTask and the
     * start calls must use the same constant; only LOAD_UPDATE_ITEMS is registered here.
     */
    protected enum TaskEnums {
        LOAD_UPDATE_ITEMS,
        CHECK_UPDATE,
        UPGRADE;
    }

    @Override
    protected void onCreateTask() {
        // Registers the item-loading task: the model's observable is loaded on the io scheduler
        // and delivered on the main thread, where the items go to the view's option list. Any
        // error is printed and its message shown as a toast.
        restartableFirst(TaskEnums.LOAD_UPDATE_ITEMS.ordinal(),
                args -> $model().loadUpdateItems()
                        .get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<IDefaultUpgradeFunction.View, UpgradeDataModel>() {
                    @Override
                    public void accept(IDefaultUpgradeFunction.View view, UpgradeDataModel dataModel) throws Exception {
                        view.showUpdateOptionsList(dataModel.getItems());
                    }
                }, (view, error) -> {
                    error.printStackTrace();
                    getUiHelper().showToast(error.getMessage());
                });
    }

    @Override
    public void loadUpdateItems() {
        // Runs the task registered in onCreateTask, so onCreateTask must have run first.
        start(TaskEnums.LOAD_UPDATE_ITEMS.ordinal());
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoType, boolean isTip) {
        // Records the check as a behavior event before checking, then delegates with a no-op next
        // action; isTip becomes the showToastError flag.
        UmengBehaviorCollector
                .create(getContext())
                .setBehavior(IUpgradeBehaviorHandler.CheckUpdate.create(options))
                .exec();

        checkUpdate(options, infoType, isTip, (upgradeDataModel) -> {
            // 什么都不做
        });
    }

    /**
     * 自动检测升级
     *
     * @param options 检测升级的参数，包含了升级的类型和检测的方式
     * @param infoType 类型
     * @param showToastError 是否自动弹窗提示错误
     * @param nextAction 检测升级完成之后，如果有可用的升级的下一步执行的
     */
    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoType, boolean showToastError, ExecuteConsumer<UpgradeDataModel> nextAction) {
        // The listener carries options, showToastError and nextAction. Its overrides below route
        // download progress to a notification and hand the finished download to upgrade.
        RXDUpdateListener listener = new RXDUpdateListener(options, showToastError, nextAction) {

            @Override
            protected void createProgress() {
                // Marks that progress was created and starts the bar at 1 rather than 0.
                isCreateProgress = true;
                UpgradeNotificationHelp.get().createAndSendProgressNotification();
                setProgressValue(1);
            }

            @Override
            protected void setProgressValue(int percentage) {

                // The bar maximum is 100, so percentage is a whole percent; for 45 the text reads
                // downloading45% with no space.
                UpgradeNotificationHelp.get().getCurrentNotificationBuilder().setProgress(100, percentage, false);
                UpgradeNotificationHelp.get().getCurrentNotificationBuilder().setContentText("downloading" + percentage + "%");
                UpgradeNotificationHelp.get().updataNotification(getContext());
            }

            @Override
            public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity upgradeInfoEntity) {
                // The base handling runs first, then the download notification is removed before
                // upgrade starts. this.nextAction passes the caller's callback on to the upgrade's
                // completion.
                super.onDownloadComplete(updateType, upgradeInfoEntity);
                UpgradeNotificationHelp.get().cancelNotification();
                // 如果下载完成则开始进行升级
                RXDUpgradePresenterImpl.this.upgrade(options, upgradeInfoEntity.getUpdateInfo(infoType), this.nextAction);
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
                // Only touches actions when a view is attached. For progress 0 the flag keeps its
                // previous value, e.g. a download reporting 0 after a finished one leaves actions
                // enabled.
                if (RXDUpgradePresenterImpl.this.getViewType() != null) {
                    if (progress > 0 && progress < 100) {
                        //不可用
                        RXDUpgradePresenterImpl.this.enableAction = false;
                    } else if (progress == 100){
                        //可用
                        RXDUpgradePresenterImpl.this.enableAction = true;
                    }
                    RXDUpgradePresenterImpl.this.getViewType().enableAction(RXDUpgradePresenterImpl.this.enableAction);
                }
                // Base progress handling runs after the flag update, whether or not a view is
                // attached.
                super.onShowUpdateProgressUI(updateInfo, options, progress);
            }
        };
        $model().checkUpdate(options, infoType, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo) {
        upgrade(updateOptions, updateInfo, (upgradeDataModel) -> {
            // 什么都不做
        });
    }

    /**
     * 升级操作
     *
     * @param updateOptions   升级设置
     * @param updateInfo      升级Data,(可能包含多个升级类型的数据)
     * @param completeConsume 升级成功后，回调
     */
    @Override
    public void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer<UpgradeDataModel> completeConsume) {

        //技师端 协议数据、车型配置 操作单独处理
        if (CommonUtils.getClientType() == ClientType.Technician) {
            // The technician client installs protocol data and car box firmware here instead of
            // through the model.
            RxdSeltUpgradeHanlder(updateOptions, updateInfo, completeConsume);
        } else {
            // Other clients let the model perform the upgrade, reporting status to the dialog
            // consumer built below.
            $model().upgrade(updateOptions, updateInfo, getHandlerConsumer(updateOptions, completeConsume));
        }
    }

    protected ExecuteConsumer<UpdateProgressInfoEntity> getHandlerConsumer(DefaultUpdateOptions updateOptions,ExecuteConsumer<?> completeConsume){
        // The dialog is built immediately but shown only when the first REWRITING status arrives,
        // so a quick failure or success only dismisses a dialog that never appeared.
        ProgressDialog upgradeProgressDialog = UpgradeDialogHelper.createUpgradeProgressDialog(
                getContext(),
                getContext().getResources().getString(R.string.app_info_upgrade_tips_update_version),
                getContext().getResources().getString(R.string.app_info_upgrade_tips_upgrading) + updateOptions.getUpdateType().getName()
        );
        return (updateProgressInfoEntity) -> {
            RewriteStatus status = updateProgressInfoEntity.getRewriteStatus();
            // Error and failure dismiss the dialog, show the message and still call the completion
            // consumer with null, as success does, so the consumer gets no result either way; any
            // other status is ignored.
            if (status == RewriteStatus.ERROR || status == RewriteStatus.FAILURE) {
                upgradeProgressDialog.dismiss();
                getUiHelper().showToastError(updateProgressInfoEntity.message);
                CommonUtils.get().accept(completeConsume, null);
            } else if (status == RewriteStatus.REWRITING) {
                if (!upgradeProgressDialog.isShowing()) {
                    upgradeProgressDialog.show();
                }
                // position is passed as the dialog progress, e.g. 30 moves the bar to 30.
                upgradeProgressDialog.setProgress(updateProgressInfoEntity.position);
            } else if (status == RewriteStatus.SUCCESS) {
                upgradeProgressDialog.dismiss();
                CommonUtils.get().accept(completeConsume, null);
            }
        };
    }

    /**
     * RXD 客户端中技师端专用
     * 协议数据、车盒固件 专用升级处理器
     */
    public void RxdSeltUpgradeHanlder(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer<?> completeConsume){

        // The downloaded file is looked up from the update info and options. The context is the
        // top activity tracked by UpdateAppLifeCycle, which is null until regist has been called.
        File upgradeFile = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);
        Context context = UpdateAppLifeCycle.get().getTopActivity();
        UpdateType updateType = updateOptions.getUpdateType();

        if (updateType == UpdateType.ProtocolConfigDataBase) {
            ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(context, upgradeFile.getAbsolutePath(), (result) -> {
                RewriteStatus rewriteStatus = result.getRewriteStatus();
                if (rewriteStatus == RewriteStatus.SUCCESS) {

                    // After the protocol database is replaced, all rows in the variance info table
                    // are deleted.
                    VarianceInfoDao.newInstance().deleteAll();

                    // With auto reload on, the car box is reloaded with the current language value
                    // on the io scheduler, and firstOrError takes its first result. An OK result
                    // shows a success toast and completes; a not-OK result or an error falls back
                    // to the restart dialog.
                    if (BoxClientConfig.getInstance().isAutoReloadCarBox()) {
                        Observable
                                .just(LanguageConfig.newInstance(context).getLanguageValue())
                                .flatMap(languageValue -> CarBoxManager
                                        .getInstance().getAssistantAction()
                                        .reloadCarBox(languageValue)
                                        .get())
                                .firstOrError()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(jsonResult -> {
                                    if (jsonResult.enOK) {
                                        CommonUtils commonUtils = CommonUtils.get();
                                        commonUtils.successToast(context, R.string.app_info_upgrade_downloaded_config_complete);
                                        commonUtils.accept(completeConsume, null);
                                    } else {
                                        showRestartAppDialog(completeConsume, context);
                                    }
                                }, throwable -> {
                                    showRestartAppDialog(completeConsume, context);
                                });
                    } else {
                        showRestartAppDialog(completeConsume, context);
                    }
                } else {
                    // Only ERROR and FAILURE show a toast; any other non-success status completes
                    // silently.
                    if (rewriteStatus == RewriteStatus.ERROR || rewriteStatus == RewriteStatus.FAILURE) {
                        Toaster.error(context.getApplicationContext(), result.message).show();
                    }
                    CommonUtils.get().accept(completeConsume, null);
                }
            });
        } else if (updateType == UpdateType.CarBoxFirmware) {

            //启动车盒固件升级
            UpdateCarBoxFirmwareHelp.get().start(obj -> {

                // doCheckFirmWare is called from the start callback, so it runs only after start
                // reports back.
                UpdateCarBoxFirmwareHelp.get().doCheckFirmWare();
            });
        }
    }

    /**
     * The dialog is not cancelable, so the completion consumer runs only when the user presses the
     * positive button, which dismisses the dialog and calls the consumer with null.
     */
    public void showRestartAppDialog(ExecuteConsumer<?> completeConsume, Context context) {
        UpgradeDialogHelper.show(new AlertDialog.Builder(context)
                .setMessage(R.string.app_info_upgrade_downloaded_config_and_restart_app)
                .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                    dialog.dismiss();
                    CommonUtils.get().accept(completeConsume, null);
                })
                .setCancelable(false)
                .create()
        );
    }
}
