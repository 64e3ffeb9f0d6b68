/*
 * Extends the technician detection menu with its own menu fragment and a car box firmware upgrade
 * flow. nextStep picks either the downloaded upgrade file or a fixed archive path in the firmware
 * options directory, and checks that an OBD file can be selected. It then shows a prompt whose
 * confirm button starts the upgrade and whose second button, for a forced update, shuts the app
 * down. forceUpdate shows a prompt with only an upgrade button. Both paths call
 * checkCarBoxFirmwareUpdate, which configures the box with the inherited host and port on an IO
 * thread, then starts the update on the main thread. The update reports results to a callback that
 * drives a progress dialog.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@RouterName({"detection$menu", "detection$menu$vehicle"})
public class DefaultAuxDetectionMenuActivity extends DefaultTechnicianDetectionMenuActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is inherited; it is created once, on the first call.
        if (fragment == null) {
            fragment = new DefaultAuxDetectionMenuFragment();
        }
        return fragment;
    }


    /**
     * 强制更新
     */
    @Override
    protected void forceUpdate(UpgradeInfoEntity upgradeInfo) {

        // Nothing is shown unless the upgrade info carries a non-empty file path.
        if(upgradeInfo!=null && !TextUtils.isEmpty(upgradeInfo.getFilePath())){
            getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                    getContext().getResources().getString(R.string.firmware_update_force_update),
                    getContext().getString(R.string.app_info_upgrade_upgrade),
                    (dialog, which) -> {
                        // Each tap on confirm makes a new progress dialog, which stays hidden
                        // until the first REWRITING result arrives.
                        ProgressDialog pd = createProgressDialog();
                        checkCarBoxFirmwareUpdate(host, port, upgradeInfo, result -> {
                            // ERROR and FAILURE both close the dialog; a toast appears only when
                            // the result carries a message.
                            if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                                pd.dismiss();
                                if (!TextUtils.isEmpty(result.message))
                                    getUiHelper().showToastError(result.message);
                            } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                                if (!pd.isShowing()) {
                                    pd.show();
                                }
                                // Every REWRITING result sets the max and progress; for example,
                                // total 2048 and position 512 shows 25%.
                                pd.setMax(result.total);
                                pd.setProgress(result.position);
                            } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                                pd.dismiss();
                                // The success dialog cannot be cancelled, so it closes only
                                // through its positive button.
                                new AlertDialog.Builder(getContext())
                                        .setMessage(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                        .setPositiveButton(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_get_it,
                                                (dialog1, which1) -> dialog1.dismiss())
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            }
                        });
                    }
            );
        }

    }

    /**
     * 固件升级提示；强制更新时选择退出则直接退出应用
     */
    @Override
    protected void nextStep(final UpgradeInfoEntity upgradeInfo) {

        // forceUpdate stays false on the fixed-archive path, so that prompt never offers the quit
        // action.
        boolean forceUpdate = false;
        UpgradeInfoEntity upgradeInfoEntity;
        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.getFilePath())) {
            // A forced update needs non-null update info flagged as forced.
            forceUpdate = upgradeInfo.getUpdateInfo() != null && upgradeInfo.getUpdateInfo().isForceUpdate();
            upgradeInfoEntity = upgradeInfo;
            File file = getObdFile(upgradeInfo);
            // A null result from selectRightObdFile ends the method without showing any prompt.
            if (CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file) == null) {
                return;
            }
        } else {
            // isFirst is an inherited flag that is later passed to updateFirmware. It is set to
            // true only on this path; the other path leaves it unchanged.
            isFirst = true;
            String basePath = new CarBoxFirmwareUpdateOptions(getContext()).getFileDirectory();
            // The entity points at a fixed archive name, while the check below looks at the
            // extracted firmware folder beside it.
            String firmwareFilePath = basePath + "/10000.zip";
            upgradeInfoEntity = new UpgradeInfoEntity();
            upgradeInfoEntity.setFilePath(firmwareFilePath);

            String firmwareExtractFolder = basePath + "/firmware";
            File obdFile = new File(firmwareExtractFolder);
            if (CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(obdFile) == null) {
                return;
            }
        }
        // The value is copied into an effectively final variable so the button lambdas can read
        // it.
        boolean finalForceUpdate = forceUpdate;
        getUiHelper()
                .showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                        getContext().getString(R.string.app_info_upgrade_upgrade),
                        (dialog, which) -> {
                            ProgressDialog pd = createProgressDialog();
                            checkCarBoxFirmwareUpdate(host, port, upgradeInfoEntity, result -> {
                                if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                                    pd.dismiss();
                                    if (!TextUtils.isEmpty(result.message))
                                        getUiHelper().showToastError(result.message);
                                } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                                    if (!pd.isShowing()) {
                                        pd.show();
                                    }
                                    pd.setMax(result.total);
                                    pd.setProgress(result.position);
                                } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                                    pd.dismiss();
                                    new AlertDialog.Builder(getContext())
                                            .setMessage(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                            .setPositiveButton(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_get_it,
                                                    (dialog1, which1) -> dialog1.dismiss())
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                            });
                        },
                        finalForceUpdate ? getContext().getString(R.string.app_info_upgrade_quit) : getContext().getString(R.string.app_info_upgrade_next_time),
                        (dialog, which) -> {
                            // When the update is not forced, this callback does nothing.
                            if (finalForceUpdate) {
                                //强制更新页面退出后，直接强制退出APP
                                Activity activity = getContext();
                                if (activity != null) {
                                    // The Wi-Fi hotspot is turned off only when the stored connect
                                    // type is WIFI; failures are ignored so the shutdown goes on.
                                    if (PreferenceSettings.getInstance().obtainTargetInfo(CarBoxConnectType.class) == CarBoxConnectType.WIFI) {
                                        try {
                                            new HotSpotManager(activity.getApplicationContext()).turnOffWifiHotSpot();
                                        } catch (Exception e) {
                                        }
                                    }
                                    activity.finish();
                                }
                                try {
                                    // This runs even when the activity is null, and its exceptions
                                    // are ignored; System.exit then ends the process in every
                                    // case.
                                    ForegroundCallbacks.get(activity).exit(activity);
                                } catch (Exception e) {

                                }
                                System.exit(0);
                            }
                        });
    }

    /**
     * 配置盒子后进行固件升级
     */
    protected void checkCarBoxFirmwareUpdate(String ip, int port, UpgradeInfoEntity upgradeInfo, ExecuteConsumer<NotificationInfoJsonResult> resultAction) {
        // configBox runs on an IO thread and emits only after it returns, so the firmware update,
        // run on the main thread, always starts after the box is configured.
        Observable.create(emitter -> {
            CarBoxManager.getInstance().getAssistantAction().configBox(ip, port);
            emitter.onNext(new Object());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((ExecuteConsumer<Object>) o -> CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfo.getFilePath(), isFirst, resultAction),
                        throwable -> {
                            // An error from configBox arrives here on the main thread. The update
                            // is not started, and a toast appears only when the error has a
                            // message.
                            if (!TextUtils.isEmpty(throwable.getMessage()))
                                getUiHelper().showToastError(throwable.getMessage());
                        });
    }
}
