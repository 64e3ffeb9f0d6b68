/*
 * Runs a one-time car box firmware check for the detection menu, then offers or forces a flash. On
 * an IO thread, doCheckFirmWare picks a package: the newest recorded download if its file still
 * exists and still needs installing, otherwise the newest file in the firmware directory. It hands
 * that package to the main thread, where the hardware version string chooses forceUpdate or
 * nextStep. Both paths show a dialog whose upgrade button streams rewrite results from
 * CarBoxFirmwareUpdateHelper into a horizontal ProgressDialog. nextStep sets the isFirst field
 * when no package was found, and later flash calls pass it on.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpgradeOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultTechnicianDetectionMenuFragment;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@RouterName({"detection$menu", "detection$menu$vehicle"})
public class DefaultTechnicianDetectionMenuActivity extends DefaultDetectionMenuActivity {

    // Set to true only in nextStep's no-package branch and never reset here; passed as the second
    // argument of every updateFirmware call, including the one in forceUpdate.
    protected boolean isFirst = false;
    // Guard for checkFirmWare: it starts true and is cleared on the first call, so the check runs
    // at most once per activity instance.
    protected boolean check = true;
    protected int port;
    protected String host = "";

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment lazily and returns the same instance on later calls.
        if (fragment == null) {
            fragment = new DefaultTechnicianDetectionMenuFragment();
        }
        return fragment;
    }

    public void checkFirmWare() {
        // The flag is cleared before the check starts, so a check that fails is not retried by a
        // second call.
        if (check) {
            check = false;
            doCheckFirmWare();
        }
    }

    protected void doCheckFirmWare() {
        // This spinner is dismissed in both onError and onNext below.
        getUiHelper().showProgress();
        // Each branch emits exactly one entity. An entity with no file path means nothing to
        // install, and nextStep then falls back to its fixed firmware folder.
        Observable.create((ObservableOnSubscribe<UpgradeInfoEntity>) emitter -> {
            UpgradeInfoEntity upgradeInfoEntity = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
            // 如果存在升级文件，则检查升级必要性
            boolean isNeedUpdate = false;
            // The record is used only if its file is still on disk as a regular file.
            if (upgradeInfoEntity != null && new File(upgradeInfoEntity.getFilePath()).exists() && new File(upgradeInfoEntity.getFilePath()).isFile()) {
                CarBoxFirmwareUpgradeOptions upgradeOptions = new CarBoxFirmwareUpgradeOptions(getContext());
                CarBoxFirmwareUpdateInfo updateInfo = upgradeInfoEntity.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                // Needs both a parsable CarBoxFirmwareUpdateInfo and a positive version check on
                // the record; failing either falls through to the directory scan.
                if (updateInfo != null && upgradeOptions.isNeedUpdate(upgradeInfoEntity)) {
                    isNeedUpdate = true;
                }
            }
            if (isNeedUpdate) {
                emitter.onNext(upgradeInfoEntity);
            } else {
                UpgradeInfoEntity upgradeInfo = new UpgradeInfoEntity();
                // 判断目录下最新的文件
                String latestFile = new CarBoxFirmwareUpdateOptions(getContext()).obtainLatestFile();
                // Fallback: the newest file in the firmware directory, checked by the static
                // isNeedUpdate on its path, is wrapped in a fresh entity with a new, empty
                // CarBoxFirmwareUpdateInfo.
                if (latestFile != null && CarBoxFirmwareUpgradeOptions.isNeedUpdate(latestFile)) {
                    upgradeInfo.setFilePath(latestFile);
                    upgradeInfo.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                    emitter.onNext(upgradeInfo);
                } else {
                    // With no candidate, an empty entity is still emitted so that onNext runs,
                    // closes the spinner and reaches nextStep.
                    emitter.onNext(new UpgradeInfoEntity());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                    // Only the spinner is closed on failure; no upgrade dialog follows.
                    @Override
                    protected void onError(HttpRequestException httpRequestException) {
                        DefaultTechnicianDetectionMenuActivity.this.getUiHelper().dismissProgress();
                    }

                    @Override
                    public void onNext(UpgradeInfoEntity upgradeInfoEntity) {
                        DefaultTechnicianDetectionMenuActivity.this.getUiHelper().dismissProgress();
                        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
                        // The hardware version is split on underscores. For example, "B2_X" gives
                        // ["B2","X"] and forces an update through the first test. "A1_BL" gives
                        // ["A1","BL"] and forces one through the second. "A1_C" takes the optional
                        // nextStep path.
                        String[] versions = hardwareVersion.split("_");
                        // 系统appboot 强刷
                        if (versions.length > 0 && versions[0].startsWith("B")) {
                            DefaultTechnicianDetectionMenuActivity.this.forceUpdate(upgradeInfoEntity);
                            //  硬件和boot 强刷
                        } else if (versions.length > 1 && "BL".equals(versions[1])) {
                            DefaultTechnicianDetectionMenuActivity.this.forceUpdate(upgradeInfoEntity);
                            // 否则 不强刷
                        } else {
                            DefaultTechnicianDetectionMenuActivity.this.nextStep(upgradeInfoEntity);
                        }
                    }
                });
    }

    protected void forceUpdate(UpgradeInfoEntity upgradeInfoEntity) {
        // With no package path the method returns without any dialog, so a device that needs a
        // forced flash but has no package sees nothing.
        if (upgradeInfoEntity == null || TextUtils.isEmpty(upgradeInfoEntity.getFilePath())) {
            return;
        }
        // Only an upgrade button and its handler are passed, unlike nextStep, which also gets a
        // decline button.
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade)
                , getContext().getResources().getString(R.string.firmware_update_force_update)
                , getContext().getString(R.string.app_info_upgrade_upgrade), (dialog, which) -> {
                    // A new dialog is built per click; it stays hidden until the first REWRITING
                    // result arrives.
                    ProgressDialog progressDialog = createProgressDialog();
                    CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfoEntity.getFilePath(), isFirst, result -> {
                        // ERROR and FAILURE are handled alike: the dialog closes and a toast
                        // appears only if the result carries a message.
                        if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                            progressDialog.dismiss();
                            // 固件刷写失败
                            if (!TextUtils.isEmpty(result.message)) {
                                getUiHelper().showToastError(result.message);
                            }
                        } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                            // 固件刷写进度更新
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            // Max is set again on every progress result, so the helper's total
                            // replaces the 100 from createProgressDialog; for example, total 2048
                            // and position 512 shows 25%.
                            progressDialog.setMax(result.total);
                            progressDialog.setProgress(result.position);
                        } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                            // 固件刷写成功
                            progressDialog.dismiss();
                            // Non-cancelable notice that the user must close with its button.
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                    .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog1, which1) -> dialog1.dismiss())
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                }
        );
    }

    protected void nextStep(UpgradeInfoEntity upgradeInfoEntity) {
        boolean isForceUpdate = false;
        // No package path: the flash file becomes <dir>/10000.zip and <dir>/firmware is validated
        // as it stands. Unlike the other branch, nothing is extracted here, so that folder must
        // already hold the files.
        if (upgradeInfoEntity == null || TextUtils.isEmpty(upgradeInfoEntity.getFilePath())) {
            // Marks the fallback case for updateFirmware; it stays true for the rest of this
            // activity's life.
            isFirst = true;
            String firmwareFileDirectory = new CarBoxFirmwareUpdateOptions(getContext()).getFileDirectory();
            String updateFileName = firmwareFileDirectory + "/10000.zip";
            String firmwareFileObdPath = firmwareFileDirectory + "/firmware";
            UpgradeInfoEntity upgradeInfoEntityTmp = new UpgradeInfoEntity();
            upgradeInfoEntityTmp.setFilePath(updateFileName);
            File file = new File(firmwareFileObdPath);
            // When selectRightObdFile returns null, the method ends with no dialog; the same holds
            // in the branch below.
            if (CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file) == null) {
                return;
            }
            upgradeInfoEntity = upgradeInfoEntityTmp;
        } else {
            // getObdFile wipes and re-extracts the package into its firmware folder before
            // validation.
            File file = getObdFile(upgradeInfoEntity);
            if (CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file) == null) {
                return;
            }
            UpdateInfo updateInfo = upgradeInfoEntity.getUpdateInfo();
            // The force flag comes only from the record's update info; the fallback branch leaves
            // it false.
            if (updateInfo != null) {
                isForceUpdate = updateInfo.isForceUpdate();
            }
        }

        // Effectively final copies, so the dialog lambdas can capture them.
        final UpgradeInfoEntity targetEntity = upgradeInfoEntity;
        final boolean forceUpdate = isForceUpdate;
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade)
                , getContext().getString(R.string.app_info_upgrade_upgrade)
                , (dialog, which) -> {
                    ProgressDialog progressDialog = createProgressDialog();
                    CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(targetEntity.getFilePath(), isFirst, result -> {
                        if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                            progressDialog.dismiss();
                            // 固件刷写失败
                            if (!TextUtils.isEmpty(result.message)) {
                                getUiHelper().showToastError(result.message);
                            }
                        } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                            // 固件刷写进度更新
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            progressDialog.setMax(result.total);
                            progressDialog.setProgress(result.position);
                        } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                            // 固件刷写成功
                            progressDialog.dismiss();
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                    .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog1, which1) -> dialog1.dismiss())
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                }, forceUpdate ? getContext().getString(R.string.app_info_upgrade_quit) : getContext().getString(R.string.app_info_upgrade_next_time)
                , (dialog, which) -> {
                    // The second button reads quit when the update is forced and next time
                    // otherwise; only the forced case acts, by shutting the app down.
                    if (forceUpdate) {
                        Activity context = getContext();
                        if (context != null) {
                            CarBoxConnectType carBoxConnectType = PreferenceSettings.getInstance().obtainTargetInfo(CarBoxConnectType.class);
                            // The hotspot is turned off only for a WIFI connection, and any
                            // exception is ignored so that shutdown continues.
                            if (carBoxConnectType == CarBoxConnectType.WIFI) {// wifi连接
                                try {
                                    new HotSpotManager(context.getApplicationContext()).turnOffWifiHotSpot();// 关闭WIFI热点
                                } catch (Exception e) {
                                }
                            }
                            context.finish();
                        }
                        // Runs even when context is null; any exception is swallowed, and the
                        // process is then ended with System.exit(0).
                        try {
                            ForegroundCallbacks.get(context).exit(context);
                        } catch (Exception e) {
                        }
                        System.exit(0);
                    }
                });
    }

    // Extracts the package into a "firmware" folder beside it. Old contents are deleted first so
    // files from an earlier package cannot be picked. On an extraction error the partial contents
    // are deleted again, and the folder is returned empty.
    protected File getObdFile(UpgradeInfoEntity upgradeInfoEntity) {
        File file = new File(upgradeInfoEntity.getFilePath());
        // The folder sits beside the package: /x/fw/pkg.zip gives /x/fw/firmware.
        String firmwareFileObdPath = file.getParent() + "/firmware";
        FileUtils.delAllFile(firmwareFileObdPath);
        try {
            CompressWrapper.extract(file.getAbsolutePath(), firmwareFileObdPath);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.delAllFile(firmwareFileObdPath);
        }
        return new File(firmwareFileObdPath);
    }

    // Builds the dialog but does not show it; callers show it on the first REWRITING result. Back
    // and outside touches cannot cancel it, so it closes only on a final status.
    protected ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.app_logo);
        progressDialog.setTitle(getContext().getString(R.string.app_info_upgrade_firmware_update));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(getContext().getString(R.string.app_info_upgrade_updating_newest_firmware));
        return progressDialog;
    }
}
