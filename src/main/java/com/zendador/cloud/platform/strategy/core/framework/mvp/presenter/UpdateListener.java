/*
 * Runs the in-app upgrade flow on top of the update library's default listener. When the library
 * offers a version, it records the update info and download path in an UpgradeInfoEntity and shows
 * a tips dialog. Confirming the dialog opens a progress dialog that the library's progress
 * callbacks keep updating. At 100 percent the entity is saved and an install prompt may follow.
 * The no-update, cancel, skip, error and declined-install paths hand control back through
 * nextAction; isShowUi decides whether library UI and error toasts appear.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.evvania.update.listener.DefaultUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义更新
 */
public class UpdateListener extends DefaultUpdateListener {
    /**
     * Set once the user confirms the download; progress callbacks touch the dialog only after
     * that.
     */
    public boolean isCreateProgress = false;
    // 是否显示提示
    protected boolean isShowUi;
    /**
     * Created lazily by createProgress and cleared by onStart and dismissProgress, so each
     * download gets a fresh dialog.
     */
    protected ProgressDialog progressDialog;
    /**
     * Supplies the option key, the type name shown in dialogs, the update type that decides on an
     * install prompt, and the download directory.
     */
    protected DefaultUpdateOptions updateOptions;
    protected UiHelper uiHelper;
    // 检测是否触发了检测升级
    protected boolean isCheckUpdate = false;
    // 检测是否触发了下载完成
    protected boolean isDownloaded = false;
    /**
     * Continuation run with a null argument when the flow ends without installing; may be null.
     */
    protected ExecuteConsumer nextAction;
    /**
     * Built here with timestamps and option key, filled with update info and file path in
     * onShowUpdateUI, and saved once the download completes.
     */
    protected UpgradeInfoEntity upgradeInfo;

    public UpdateListener(Context context, DefaultUpdateOptions options, boolean isShowUi, ExecuteConsumer nextAction) {
        super();
        setContext(context);
        this.updateOptions = options;
        this.isShowUi = isShowUi;
        this.nextAction = nextAction;
        upgradeInfo = new UpgradeInfoEntity();
        // Creation and update time start as the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        upgradeInfo.setCreateTime(currentTimeMillis);
        upgradeInfo.setUpdateTime(currentTimeMillis);
        upgradeInfo.setOptionKey(options.getOptionKey());
    }

    public UiHelper getUiHelper() {
        if (null == uiHelper) {
            // Created on first use against the current context.
            uiHelper = new UiHelper(getContext());
        }
        return uiHelper;
    }

    @Override
    public void onStart() {
        // Resetting the per-check flags lets the same listener finish another check; without this,
        // a second download would never reach onDownloadComplete.
        isDownloaded = false;
        isCheckUpdate = false;
        progressDialog = null;
        if (!isShowUi) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onShowNoUpdateUI() {
        // The no-update message is shown only when UI is wanted, but the continuation runs either
        // way so the caller is not left waiting.
        if (isShowUi) {
            super.onShowNoUpdateUI();
        }
        acceptNextAction();
    }

    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        // Marks that a real update was offered; download completion in onShowUpdateProgressUI
        // requires this flag.
        isCheckUpdate = true;
        upgradeInfo.setUpdateInfo(updateInfo);
        // The file where the library stores the package for this update and these options; the
        // install prompt later opens it.
        File downloadFile = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);
        upgradeInfo.setFilePath(downloadFile.getAbsolutePath());
        askQuestion(updateInfo);
    }

    protected void askQuestion(UpdateInfo updateInfo) {
        if (null == updateInfo) {
            return;
        }
        Context context = getContext();
        if (null == context) {
            return;
        }
        // A no-op is put in place so that nextAction is non-null from here on.
        if (null == nextAction) {
            nextAction = o -> {

            };
        }
        // 组装更新描述
        String description = null;
        AlertDialog dialog = null;
        try {
            if (updateInfo instanceof UpdateInfoEntity) {
                UpdateInfoEntity.UpdateItemInfo currentItem = ((UpdateInfoEntity) updateInfo).getCurrentItem();
                if (null != currentItem) {
                    description = currentItem.getRemark();
                    int fileSize = currentItem.getFileSize();
                    // Size is appended only when greater than 1. For example, remark "Fixes" and
                    // size 20 give "Fixes", a blank line, then the size string filled with "20"; a
                    // null remark becomes an empty prefix.
                    if (fileSize > 1) {
                        description = (description == null ? "" : description) + "\n\n" + context.getString(R.string.tips_update_update_package_size, String.valueOf(fileSize));
                    }
                }
            }
            // initLocalVersion already stores the newest local version under this key; this stores
            // the result again, including a single space when none is found.
            PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version",initLocalVersion());
            dialog = UpgradeDialogHelper.createUpgradeTipsDialog(
                    context,
                    updateInfo.isForceUpdate(),
                    updateOptions.getUpdateTypeName(),
                    description == null ? "NA" : description,
                    dialogInterface -> positiveAction(updateInfo),
                    dialogInterface -> negativeAction(updateInfo),
                    dialogInterface -> neutralAction(updateInfo));
        } catch (Exception e) {
            // If building the dialog throws, no dialog is shown and the caller's flow continues.
            e.printStackTrace();
            acceptNextAction();
            return;
        }
        UpgradeDialogHelper.show(dialog);
    }

    /**
     * The progress dialog is created and shown before informUpdate so that the first progress
     * callback already has a dialog to update.
     */
    protected void positiveAction(UpdateInfo updateInfo) {
        // 显示下载进度条
        createProgress();
        showProgress();
        informUpdate(updateInfo);
    }

    /**
     * Cancel and skip both report the choice to the library and then release the continuation.
     */
    protected void negativeAction(UpdateInfo updateInfo) {
        informCancel(updateInfo);
        acceptNextAction();
    }

    protected void neutralAction(UpdateInfo updateInfo) {
        informSkip(updateInfo);
        acceptNextAction();
    }

    protected void createProgress() {
        // The flag is set even if there is no context and no dialog; setProgressValue then returns
        // early.
        isCreateProgress = true;
        if (null == progressDialog) {
            Context context = getContext();
            if (null == context) {
                return;
            }
            progressDialog = UpgradeDialogHelper.createUpgradeProgressDialog(
                    context,
                    context.getString(R.string.app_info_upgrade_version_update),
                    context.getString(R.string.app_info_upgrade_downloading_newest) + updateOptions.getUpdateTypeName());
        }
    }

    protected void showProgress() {
        if (null == progressDialog) {
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void setProgressValue(int percentage) {
        if (null == progressDialog) {
            return;
        }
        // If the dialog was closed, each progress update shows it again.
        progressDialog.setProgress(percentage);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (null == progressDialog) {
            return;
        }
        progressDialog.dismiss();
        // Nulling lets createProgress build a new dialog next time.
        progressDialog = null;
    }

    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions updateOptions, int percentage) {
        if (isCreateProgress) {
            setProgressValue(percentage);
        }
        // Completion is handled once per check: it needs 100 percent, an offered update, and no
        // earlier completion; isDownloaded absorbs repeated 100 callbacks.
        if (percentage == 100 && isCheckUpdate && !isDownloaded) {
            isDownloaded = true;
            // The record is persisted before the progress dialog closes and the install prompt
            // appears.
            UpgradeInfoTableDao.getInstance().save(upgradeInfo);
            dismissProgress();
            onDownloadComplete(this.updateOptions.getUpdateType(), upgradeInfo);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        dismissProgress();
        if (isShowUi) {
            //进行错误解析提示
            ErrorResult errorResult = new ErrorResult(HttpExceptionEngine.handleException(throwable));
            //转换错误信息
            String toast = ServerUtil.getErrorMessage(getContext(), errorResult);
            //进行错误提示
            if (!TextUtils.isEmpty(toast)) {
                getUiHelper().showToastError(toast);
            }
        }
        acceptNextAction();
    }

    /**
     * 退出APP
     */
    @Override
    public void exitApp() {
        super.exitApp();
        try {
            // A failure to kill the process is ignored; System.exit(0) ends the process in any
            // case.
            ForegroundCallbacks.get().killProcess();
        } catch (Exception e) {
        }
        System.exit(0);
    }

    public void onDownloadComplete(UpdateType updateType, final UpgradeInfoEntity upgradeInfo) {
        // 下载完成
        //安装的情况
        if (updateType == UpdateType.ExpertAndroidClient || updateType == UpdateType.TechnicianAndroidClient) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_info_upgrade_is_install_new_version)
                    .setPositiveButton(R.string.app_info_upgrade_install, (dialog, which) -> {
                        // Install runs only when a download path was recorded.
                        if (!TextUtils.isEmpty(upgradeInfo.getFilePath())) {
                            UpdateManager.install(getContext(), new File(upgradeInfo.getFilePath()));
                        }
                    })
                    .setNegativeButton(R.string.app_info_upgrade_cancel, (dialog, which) -> {
                        // Declining a forced update exits the app; declining an optional one
                        // continues the caller's flow.
                        if (upgradeInfo.getUpdateInfo().isForceUpdate()) {
                            exitApp();
                        } else {
                            acceptNextAction();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }

    }

    protected void acceptNextAction() {
        if (null == nextAction) {
            return;
        }
        try {
            // Exceptions from the continuation are printed and swallowed so they cannot break the
            // listener's own callbacks.
            nextAction.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the download folder for files whose name before the last dot is exactly six characters
     * and starts with a digit. The survivors are sorted in descending order by their numeric
     * prefix. Given 210011.apk and 210105.apk, it returns and stores "210105"; with no match or an
     * empty or unreadable folder, it returns a single space.
     */
    protected String initLocalVersion() {
        File[] files = getDownLoadFiles();
        if (null == files || files.length <= 0) {
            return " ";
        }
        //过滤为文件的
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf(".");
            // 跳过没有后缀的文件
            if (dotIndex < 0) {
                continue;
            }
            String fileNameWithoutSuffix = fileName.substring(0, dotIndex);

            if (!(isStartWithNumber(fileName) && fileNameWithoutSuffix.length() == 6)) {
                continue;
            }
            fileList.add(file);
        }
        if (fileList.size() > 0) {
            //按版本号降序排列
            Collections.sort(fileList, (o1, o2) -> Integer.compare(parseVersion(o2), parseVersion(o1)));
            //取第一个为本地已下载的最新版本
            String fileName = fileList.get(0).getName();
            String fileNameWithoutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
            PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version",fileNameWithoutSuffix);
            return fileNameWithoutSuffix;
        }
        return " ";
    }

    private static int parseVersion(File file) {
        try {
            // A non-numeric prefix gives -1, which sorts such files last; for example "2abcde.apk"
            // passes the filter but ranks below any numeric name.
            return Integer.parseInt(file.getName().substring(0, 6));
        } catch (Exception e) {
            return -1;
        }
    }

    protected File[] getDownLoadFiles() {
        String fileDirectory = updateOptions.getFileDirectory();
        if (TextUtils.isEmpty(fileDirectory)) {
            // A fixed folder is used when the options give none; listFiles yields null if the path
            // is not a readable folder, and the caller handles that.
            fileDirectory = "/storage/emulated/0/example-vendor/Strategy/Download/";
        }
        File fileDir = new File(fileDirectory);
        return fileDir.listFiles();
    }

    //判断是否是数字开头,如210011.apk
    public static boolean isStartWithNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // Only the first character is tested, and a single character matches "[0-9]*" only when it
        // is a digit.
        Matcher isNum = pattern.matcher(str.charAt(0) + "");
        return isNum.matches();
    }
}
