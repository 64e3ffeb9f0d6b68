/*
 * Runs the firmware update for the connected box, from finding a package to reporting progress.
 * doCheckFirmWare picks a package on a computation thread: first the latest stored upgrade record,
 * then the newest file in the options directory. On the main thread it shows a forced or an
 * optional upgrade dialog, chosen from the stored hardware version. Confirming calls
 * checkCarBoxFirmwareUpdate. When callCarBox is set, that method first configures the box with the
 * host and port given to setHost, then passes the file path to
 * CarBoxFirmwareUpdateHelper.updateFirmware. The results of that call drive a progress dialog
 * built by getResultConsumer. Set host, port and callCarBox before an update starts, because the
 * click handlers read these fields at click time.
 */
package com.privobex.ids.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.sdk.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpgradeOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateType;
import com.privobex.ids.RXDClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateCarBoxFirmwareHelp {

    /**
     * Shared instance, created on the first get() and replaced by reset().
     */
    private static UpdateCarBoxFirmwareHelp INSTANCE;
    /**
     * Host and port passed to configBox; they stay as an empty string and 0 until setHost is
     * called.
     */
    private String host = "";
    private int port;
    private static final String TAG = "zui";
    /**
     * Passed to updateFirmware as its flag: nextStep sets it to true when it falls back to the
     * bundled package and to false for a downloaded package; forceUpdate always sets it to false.
     * It is read when the update is launched, so the most recent dialog decides it.
     */
    private boolean isFirst = false;
    /**
     * When false, start skips the detection controller and checkCarBoxFirmwareUpdate skips
     * configBox; the update runs directly on the calling thread.
     */
    private boolean callCarBox = true;

    private UpdateCarBoxFirmwareHelp() {
    }

    /**
     * Creates the instance on first use; after a reset() this returns the new object.
     */
    public static UpdateCarBoxFirmwareHelp get() {
        if (null == INSTANCE) {
            synchronized (UpdateCarBoxFirmwareHelp.class) {
                INSTANCE = new UpdateCarBoxFirmwareHelp();
            }
        }
        return INSTANCE;
    }

    /**
     * Returns this so calls can be chained, e.g. get().setHost(h, p).callCarBox(true).
     */
    public UpdateCarBoxFirmwareHelp setHost(String host, int port) {
        this.host = host;
        this.port = port;
        return this;
    }

    public UpdateCarBoxFirmwareHelp callCarBox(boolean isCall) {
        this.callCarBox = isCall;
        return this;
    }

    /**
     * The new instance has default values (host "", port 0, callCarBox true, isFirst false); any
     * reference taken earlier from get() still points to the old object and its settings.
     */
    public void reset() {
        INSTANCE = new UpdateCarBoxFirmwareHelp();
    }


    /**
     * With callCarBox false, the action is handed to CommonUtils.accept with a null model.
     * Otherwise it runs the detection controller's config with the action, or with a do-nothing
     * consumer when the action is null.
     */
    public void start(ExecuteConsumer<DetectionMenuDataModel> action) {

        if (!callCarBox) {
            CommonUtils.get().accept(action, null);
            return;
        }

        // The controller registered under this name must be an RmiDetectionMenuController, or this
        // cast throws ClassCastException.
        RmiDetectionMenuController controller = (RmiDetectionMenuController) ControllerSupportWrapper.getController("detectionMenuController");
        controller.config().execute(action != null ? action : (ExecuteConsumer<DetectionMenuDataModel>) dataModel -> {
        });
    }

    /**
     * Emits one UpgradeInfoEntity and never completes; onNext then routes it to forceUpdate or
     * nextStep by hardware version. An entity with no file path means there is no package, and
     * nextStep turns that into its local first-install branch.
     */
    public void doCheckFirmWare() {
        Observable.create(new ObservableOnSubscribe<UpgradeInfoEntity>() {
            @Override
            public void subscribe(ObservableEmitter<UpgradeInfoEntity> emitter) throws Exception {

                // The stored record is used only if its file exists as a regular file, it carries
                // box-firmware info and the helper reports that an update is needed; any other
                // case falls through to the directory scan.
                UpgradeInfoEntity upgradeInfo = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
                if (null != upgradeInfo) {
                    File file = new File(upgradeInfo.getFilePath());
                    if (file.exists() && file.isFile()) {
                        CarBoxFirmwareUpdateInfo carBoxFirmwareUpdateInfo = upgradeInfo.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                        if (null != carBoxFirmwareUpdateInfo && CarBoxFirmwareUpdateHelper.getInstance().isNeedUpdate(upgradeInfo)) {
                            emitter.onNext(upgradeInfo);
                            // Returning here keeps the fallback from emitting a second item.
                            return;
                        }
                    }
                }
                // Fallback: the newest file in the firmware options directory, accepted only if
                // CarBoxFirmwareUpgradeOptions says it needs installing; it gets blank
                // box-firmware info.
                CarBoxFirmwareUpdateOptions mCarBoxFirmwareUpdateOptions =
                        new CarBoxFirmwareUpdateOptions(UpdateAppLifeCycle.get().getApp());
                String filePath = mCarBoxFirmwareUpdateOptions.obtainLatestFile();
                UpgradeInfoEntity upgradeInfoEntity = new UpgradeInfoEntity();
                if (null != filePath && CarBoxFirmwareUpgradeOptions.isNeedUpdate(filePath)) {
                    upgradeInfoEntity.setFilePath(filePath);
                    upgradeInfoEntity.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                    emitter.onNext(upgradeInfoEntity);
                } else {
                    // An empty entity stands for "nothing downloaded".
                    emitter.onNext(new UpgradeInfoEntity());
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                    // Errors are ignored, so a failure in the lookup shows nothing to the user.
                    @Override
                    protected void onError(HttpRequestException e) {

                    }

                    // The hardware version is split on "_". "B2_X" starts with "B" and goes to
                    // forceUpdate; "A1_BL" has "BL" as its second part and goes to forceUpdate;
                    // "A1_CL" goes to nextStep. forceUpdate does nothing for an entity with an
                    // empty path, so a forced device with no package sees no dialog.
                    @Override
                    public void onNext(UpgradeInfoEntity upgradeInfo) {
                        // B-series hardware or a "BL" variant must be updated
                        CarBoxInfoSettingsPreferencesFactory clientPreferences = CarBoxInfoSettingsPreferencesFactory.get();

                        // split needs a non-null version; a version without "_" gives a single
                        // element, and "" gives [""], which matches neither rule.
                        String version = clientPreferences.getHardwareVersion();
                        String[] versions = version.split("_");
                        if (versions.length > 0) {
                            String vsesion0 = versions[0];
                            if (vsesion0.startsWith("B")) {
                                forceUpdate(upgradeInfo);
                                return;
                            }
                        }
                        if (versions.length > 1) {
                            String vsesion1 = versions[1];
                            if (vsesion1.equals("BL")) {
                                forceUpdate(upgradeInfo);
                                return;
                            }
                        }
                        nextStep(upgradeInfo);
                    }
                });
    }


    /**
     * 获取uiHelper
     */
    public UiHelper getUiHelper() {
        // Returns a helper for the top activity only if it is alive; otherwise the helper is built
        // with null.
        Activity currentActivity = UpdateAppLifeCycle.get().getTopActivity();
        if (null != currentActivity && !currentActivity.isFinishing()) {
            return new UiHelper(currentActivity);
        }
        Log.i(TAG, "界面已经销毁了");
        return new UiHelper(null);
    }

    /**
     * Shows the optional upgrade dialog. With a file path, it resolves the package file and the
     * matching image through the helper and reads the force flag and tips from its update info.
     * Without one, it builds a path to the bundled package in the options directory. Either branch
     * returns silently when selectRightObdFile finds no image. When the force flag is set, the
     * "next time" button is left out.
     */
    public void nextStep(UpgradeInfoEntity upgradeInfo) {
        boolean isHasImg = false;
        String msg = null;
        //有升级包，进行自动更新升级
        if (null != upgradeInfo && !TextUtils.isEmpty(upgradeInfo.getFilePath())) {
            isFirst = false;
            File file = CarBoxFirmwareUpdateHelper.getInstance().getObdFile(upgradeInfo);
            File imgDir = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);
            // No image matches this device, so no dialog is shown.
            if (null == imgDir) return;
            UpdateInfo updateInfo = upgradeInfo.getUpdateInfo();
            if (null != updateInfo) {
                isHasImg = updateInfo.isForceUpdate();
                msg = updateInfo.getUpdateTips();
            }
        } else {
            /**
             * 首次安装取本地
             */
            isFirst = true;
            CarBoxFirmwareUpdateOptions mCarBoxFirmwareUpdateOptions =
                    new CarBoxFirmwareUpdateOptions(UpdateAppLifeCycle.get().getApp());
            String dir = mCarBoxFirmwareUpdateOptions.getFileDirectory();
            // For directory "/d", the package path becomes "/d/10000.zip" and the image search
            // looks in "/d/firmware".
            String path = dir + "/10000.zip";
            upgradeInfo = new UpgradeInfoEntity();
            upgradeInfo.setFilePath(path);

            dir = dir + "/firmware";
            File file = new File(dir);
            File imgDir = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);
            if (null == imgDir) return;
        }

        // Needs a live top activity to resolve the strings; the dialog is skipped when there is
        // none.
        Activity currentActivity = UpdateAppLifeCycle.get().getTopActivity();
        if (null == currentActivity) {
            Log.i(TAG, "界面已经销毁了");
            return;
        }
        // With no tips, the dialog has no title and shows the generic firmware-upgrade string as
        // its message; with tips, that string becomes the title and the tips become the message. A
        // null negative label (forced update) hides the second button.
        boolean isTipsNull = TextUtils.isEmpty(msg);
        UiHelper uiHelper = getUiHelper();
        // A final copy is needed because upgradeInfo is reassigned in the else branch and so
        // cannot be captured by the listener.
        final UpgradeInfoEntity entity = upgradeInfo;
        uiHelper.showTips(isTipsNull ? null : currentActivity.getString(R.string.app_info_upgrade_firmware_upgrade), isTipsNull ? currentActivity.getString(R.string.app_info_upgrade_firmware_upgrade) : msg, currentActivity.getString(R.string.app_info_upgrade_upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // startUpgrade
                ProgressDialog progressDialog = createProgressDialog();
                // A new progress dialog is created for each click; it stays hidden until the first
                // REWRITING result.
                checkCarBoxFirmwareUpdate(host, port, entity, getResultConsumer(progressDialog));
            }
        }, !isHasImg ? currentActivity.getString(R.string.app_info_upgrade_next_time) : null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    /**
     * Shows a dialog with only an upgrade button and no way to postpone. It does nothing when the
     * entity has no file path. Unlike nextStep, it does not check for a matching image before
     * offering the update.
     */
    public void forceUpdate(UpgradeInfoEntity upgradeInfo) {
        String msg = null;
        //有升级包，进行自动更新升级
        if (null != upgradeInfo && !TextUtils.isEmpty(upgradeInfo.getFilePath())) {
            isFirst = false;
            Activity currentActivity = UpdateAppLifeCycle.get().getTopActivity();
            if (null == currentActivity) {
                Log.i(TAG, "界面已经销毁了");
                return;
            }
            UpdateInfo updateInfo = upgradeInfo.getUpdateInfo();
            if (null != updateInfo) {
                msg = updateInfo.getUpdateTips();
            }
            boolean isTipsNull = TextUtils.isEmpty(msg);
            UiHelper uiHelper = getUiHelper();
            // No tips gives the title "firmware upgrade" and the force-update string as message;
            // with tips, the title is the force-update string and the message is the tips.
            uiHelper.showTips(currentActivity.getString(isTipsNull ? R.string.app_info_upgrade_firmware_upgrade : R.string.firmware_update_force_update)
                    , isTipsNull ? currentActivity.getString(R.string.firmware_update_force_update) : msg
                    , currentActivity.getString(R.string.app_info_upgrade_upgrade)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // startUpgrade
                            ProgressDialog progressDialog = createProgressDialog();
                            // upgradeInfo can be captured directly because the parameter is never
                            // reassigned.
                            checkCarBoxFirmwareUpdate(host, port, upgradeInfo, getResultConsumer(progressDialog));
                        }
                    }
            );
        }
    }

    /**
     * Maps each rewrite status onto the dialog. ERROR or FAILURE dismiss it and show the result
     * message if there is one. REWRITING shows it if hidden and sets max and progress from total
     * and position, e.g. total 200, position 50 gives a bar a quarter full. SUCCESS dismisses it
     * and opens a non-cancellable notice with one button. Any other status is ignored.
     */
    public ExecuteConsumer<NotificationInfoJsonResult> getResultConsumer(ProgressDialog progressDialog) {

        ExecuteConsumer<NotificationInfoJsonResult> resultAction = result -> {
            if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(result.message)) {
                    getUiHelper().showTips(result.message);
                }
            } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                // Showing the dialog here, instead of when it is created, keeps it hidden until
                // the box starts rewriting.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setMax(result.total);
                progressDialog.setProgress(result.position);
            } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                progressDialog.dismiss();
                // Uses whatever activity is on top when success arrives, not the one that showed
                // the confirm dialog.
                new AlertDialog.Builder(UpdateAppLifeCycle.get().getTopActivity()).setMessage(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                        .setPositiveButton(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_get_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false)
                        .create().show();
            }
        };
        return resultAction;
    }


    /**
     * Returns an unshown horizontal dialog that cannot be cancelled or dismissed by touch, so it
     * stays up until a final status dismisses it. Its 0 of 100 start values are replaced by the
     * first REWRITING result.
     */
    public ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(UpdateAppLifeCycle.get().getTopActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(com.zendador.cloud.platform.strategy.technician.R.drawable.app_logo);
        progressDialog.setTitle(UpdateAppLifeCycle.get().getApp().getString(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_firmware_update));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(UpdateAppLifeCycle.get().getApp().getString(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_updating_newest_firmware));
        return progressDialog;
    }


    /**
     * The host and port parameters shadow the fields; callers in this class pass the fields. With
     * callCarBox, configBox runs on an io thread and updateFirmware runs on the main thread only
     * after it succeeds. A configBox failure is logged and its message shown, and no update
     * starts.
     */
    public void checkCarBoxFirmwareUpdate(String host, int port, UpgradeInfoEntity upgradeInfo, ExecuteConsumer<NotificationInfoJsonResult> resultAction) {
        if (!callCarBox) {
            CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfo.getFilePath(), isFirst, resultAction);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Any exception thrown here reaches the error consumer below; the update is never
                // started for that attempt.
                CarBoxManager.getInstance().getAssistantAction().configBox(host, port);
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ExecuteConsumer<Object>) o ->
                        CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfo.getFilePath(), isFirst, resultAction),
                        throwable -> {
                            Log.e(TAG, "configBox failed", throwable);
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                getUiHelper().showTips(throwable.getMessage());
                            }
                        });
    }

    /**
     * Each shutdown step has its own try, so a failure in the first one still lets the foreground
     * exit run; System.exit(0) then ends the process in every case.
     */
    public void exitApp() {
        try {
            RXDClient.getInstance().shutdown();
        } catch (Exception e) {
        }
        try {
            ForegroundCallbacks.get(UpdateAppLifeCycle.get().getApp()).exit(UpdateAppLifeCycle.get().getApp());
        } catch (Exception e) {
        }
        System.exit(0);
    }

}
