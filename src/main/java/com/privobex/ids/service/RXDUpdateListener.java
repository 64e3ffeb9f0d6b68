/*
 * Update listener that runs without its own progress UI. It records the update info and download
 * path, then starts car box firmware updates without asking and asks the user about any other
 * update. Each answer first goes to an optional hook on UpdataMonitor, and the default inform call
 * runs only when no hook is set or the hook returns false. Cancel and skip then always move on to
 * the next action, and exiting the app shuts the client down first.
 */
package com.privobex.ids.service;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.UpdateListener;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.privobex.ids.RXDClient;

import java.io.File;

public class RXDUpdateListener extends UpdateListener {
    public RXDUpdateListener(DefaultUpdateOptions updateOptions, boolean isShowUi, ExecuteConsumer nextAction) {
        // Binds to whichever activity UpdateAppLifeCycle reports as on top when the listener is
        // built.
        super(UpdateAppLifeCycle.get().getTopActivity(), updateOptions, isShowUi, nextAction);
    }

    /**
     * 更新界面显示
     *
     * @param updateInfo 更新信息
     */
    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        this.isCheckUpdate = true;
        upgradeInfo.setUpdateInfo(updateInfo);
        // The absolute path is read straight away, so getDownloadFile must return a file here.
        File file = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);
        upgradeInfo.setFilePath(file.getAbsolutePath());
        if (updateInfo instanceof CarBoxFirmwareUpdateInfo) {
            createProgress();
            showProgress();
            //直接触发进行升级
            informUpdate(updateInfo);
        } else {
            askQuestion(updateInfo);
        }
    }

    @Override
    protected void positiveAction(UpdateInfo updateInfo) {
        createProgress();
        showProgress();
        if (UpdataMonitor.get().upgradeUpdate != null) {
            boolean consumed = UpdataMonitor.get().upgradeUpdate.update(this, updateInfo);
            if (!consumed) {
                informUpdate(updateInfo);
            }
        } else {
            informUpdate(updateInfo);
        }
    }

    @Override
    protected void negativeAction(UpdateInfo uploadResult) {
        if (UpdataMonitor.get().upgradeCancel != null) {
            boolean consumed = UpdataMonitor.get().upgradeCancel.cancel(this, uploadResult);
            if (!consumed) {
                informCancel(uploadResult);
            }
        } else {
            informCancel(uploadResult);
        }
        acceptNextAction();
    }

    @Override
    protected void neutralAction(UpdateInfo uploadResult) {
        if (UpdataMonitor.get().upgradeSkip != null) {
            boolean consumed = UpdataMonitor.get().upgradeSkip.skip(this, uploadResult);
            if (!consumed) {
                informSkip(uploadResult);
            }
        } else {
            informSkip(uploadResult);
        }
        acceptNextAction();
    }

    /**
     * Only sets the flag; show, dismiss and progress updates do nothing in this listener.
     */
    @Override
    protected void createProgress() {
        isCreateProgress = true;
    }

    @Override
    protected void showProgress() {

    }

    @Override
    protected void dismissProgress() {

    }

    @Override
    protected void setProgressValue(final int percent) {

    }

    @Override
    public void exitApp() {
        // Shutdown failures are swallowed so that super.exitApp still runs.
        try {
            RXDClient.getInstance().shutdown();
        } catch (Exception e) {
        }
        super.exitApp();
    }
}
