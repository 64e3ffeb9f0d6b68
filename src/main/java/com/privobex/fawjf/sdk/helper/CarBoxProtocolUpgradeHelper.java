/*
 * Checks for and installs a protocol configuration database update for the car box, showing
 * download progress in a notification. checkUpdate registers a listener with the update manager:
 * with no update the caller's consumer is called at once, and after a download the file goes to
 * upgrade, which feeds database progress into getHandlerConsumer. On success that handler clears
 * stored variance info, may reload the car box, and then confirms or shows a restart dialog. Each
 * finishing path ends by passing null to the caller's consumer through execute.
 */
package com.privobex.fawjf.sdk.helper;

import android.app.AlertDialog;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;
import com.privobex.fawjf.ids.R;
import com.privobex.ids.service.RXDUpdateListener;
import com.privobex.ids.service.UpgradeNotificationHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CarBoxProtocolUpgradeHelper {
    private final Context mContext;
    /**
     * Shared by the update check and by the download-file lookup in upgrade; forced checking is
     * off in these options, while checkUpdate passes its own flag to the listener.
     */
    private final DefaultUpdateOptions mUpdateOptions;

    public CarBoxProtocolUpgradeHelper(Context context) {
        // The notification helper is set up first because the progress callbacks below use its
        // builder.
        UpgradeNotificationHelp.get().init(context);
        this.mContext = context;
        this.mUpdateOptions = new ProtocolConfigDataBaseUpdateOptions(mContext, false);
        this.mUpdateOptions.setShouldForceCheckUpdate(false);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(ExecuteConsumer<Object> consumer) {
        // This overload always passes true for the forced check.
        this.checkUpdate(true, consumer);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(boolean shouldForceCheckUpdate, ExecuteConsumer<Object> consumer) {

        //检查更新
        RXDUpdateListener listener = new RXDUpdateListener(mUpdateOptions, shouldForceCheckUpdate, consumer) {

            @Override
            public Context getContext() {
                return CarBoxProtocolUpgradeHelper.this.mContext;
            }

            @Override
            public void onStart() {
                // Flags are reset at the start of each check so an earlier run does not carry
                // over.
                isDownloaded = false;
                isCheckUpdate = false;
            }

            @Override
            public void onShowNoUpdateUI() {
                // With no update there is nothing to install, so the caller is released at once.
                CarBoxProtocolUpgradeHelper.this.execute(consumer);
            }

            @Override
            protected void createProgress() {
                isCreateProgress = true;
                UpgradeNotificationHelp.get().createAndSendProgressNotification();
                // The new notification starts at 1 of 100.
                setProgressValue(1);
            }

            @Override
            protected void setProgressValue(int progress) {
                NotificationCompat.Builder mBuilder = UpgradeNotificationHelp.get().getCurrentNotificationBuilder();
                // Progress is out of 100 and the text has no space, e.g. 45 gives
                // "downloading45%".
                mBuilder.setProgress(100, progress, false);
                mBuilder.setContentText("downloading" + progress + "%");
                UpgradeNotificationHelp.get().updataNotification(getContext());
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int percent) {
                super.onShowUpdateProgressUI(updateInfo, options, percent);

            }

            @Override
            public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity updateInfo) {
                super.onDownloadComplete(updateType, updateInfo);
                // The download notification is removed, then the downloaded info is read as the
                // protocol database type and passed to upgrade with the status handler.
                UpgradeNotificationHelp.get().cancelNotification();
                CarBoxProtocolUpgradeHelper helper = CarBoxProtocolUpgradeHelper.this;
                helper.upgrade(helper.mUpdateOptions, updateInfo.getUpdateInfo(ProtocolConfigDataBaseUpdateInfo.class), helper.getHandlerConsumer(consumer));
            }
        };
        // The result type given here matches the type read back in onDownloadComplete.
        UpdateManager.getInstance().check(mUpdateOptions, ProtocolConfigDataBaseUpdateInfo.class, listener);
    }

    /**
     * 升级
     */
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateInfo, ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        // The downloaded file is found from this info and options, and its path is handed to the
        // database helper.
        File downloadfile = UpdateManager.getInstance().getDownloadFile(updateInfo, options);
        ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(options.getContext(), downloadfile.getAbsolutePath(), dataBaseUpdateProgressInfoEntity -> {
            UpdateProgressInfoEntity updateProgressInfoEntity = new UpdateProgressInfoEntity();
            // Copies the four progress fields into the generic progress type and forwards each
            // update.
            updateProgressInfoEntity.statusCode = dataBaseUpdateProgressInfoEntity.statusCode;
            updateProgressInfoEntity.position = dataBaseUpdateProgressInfoEntity.position;
            updateProgressInfoEntity.message = dataBaseUpdateProgressInfoEntity.message;
            updateProgressInfoEntity.total = dataBaseUpdateProgressInfoEntity.total;
            consumer.accept(updateProgressInfoEntity);
        });
    }

    protected ExecuteConsumer<UpdateProgressInfoEntity> getHandlerConsumer(ExecuteConsumer<Object> consumer) {
        return progress -> {
            RewriteStatus rewriteStatus = progress.getRewriteStatus();
            // Error and failure both show the message and end the flow; any other status except
            // success is ignored, so the consumer is called only at an end state.
            if (rewriteStatus == RewriteStatus.ERROR || rewriteStatus == RewriteStatus.FAILURE) {
                Toaster.error(mContext.getApplicationContext(), progress.message).show();
                execute(consumer);
            } else if (rewriteStatus == RewriteStatus.SUCCESS) {
                // On success the stored variance info is deleted before any reload.
                VarianceInfoDao.newInstance().deleteAll();
                UpgradeNotificationHelp.get().cancelNotification();
                if (BoxClientConfig.getInstance().isAutoReloadCarBox()) {
                    // The language value is read on the calling thread when just is built; the
                    // reload runs on the io scheduler, only its first result is kept, an empty
                    // stream becomes an error, and the result is handled on the main thread.
                    Observable.just(LanguageConfig.newInstance(mContext).getLanguageValue())
                            .flatMap(language -> CarBoxManager
                                    .getInstance()
                                    .getAssistantAction()
                                    .reloadCarBox(language).get())
                            .firstOrError()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(jsonResult -> {
                                // A reply without enOK and any error both lead to the restart
                                // dialog, so the caller is still released.
                                if (jsonResult.enOK) {
                                    Context context = mContext.getApplicationContext();
                                    Toaster.success(context, context.getString(R.string.app_info_upgrade_downloaded_config_complete)).show();
                                    execute(consumer);
                                } else {
                                    showRestartAppDialog(consumer);
                                }
                            }, t -> {
                                showRestartAppDialog(consumer);
                            });
                } else {
                    // Without auto reload the restart dialog is shown directly.
                    showRestartAppDialog(consumer);
                }
            }
        };
    }

    protected void showRestartAppDialog(ExecuteConsumer<?> consumer) {
        // The dialog cannot be cancelled, so the consumer is called only when its button is
        // pressed.
        UpgradeDialogHelper.show(new AlertDialog.Builder(mContext)
                .setMessage(R.string.app_info_upgrade_downloaded_config_and_restart_app)
                .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                    dialog.dismiss();
                    execute(consumer);
                })
                .setCancelable(false).create());
    }

    protected void execute(ExecuteConsumer<?> consumer) {
        try {
            // The consumer always receives null, and any Exception it throws is swallowed here
            // instead of reaching the update or Rx callbacks.
            consumer.accept(null);
        } catch (Exception e) {
        }
    }
}
