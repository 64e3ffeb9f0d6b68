/*
 * Extracts a firmware archive into a "firmware" folder beside it, picks the package whose file
 * name outranks the box's stored software and hardware versions, and flashes it through
 * CarBoxManager while forwarding progress to the caller's ExecuteConsumer. updateFirmware drives
 * the flow: extraction runs on an IO thread, then on the main thread writeOdbFile selects the file
 * with selectRightObdFile, starts progress polling and writes it. After a successful write, the
 * versions read back from the box are stored in CarBoxInfoSettingsPreferencesFactory, the same
 * store selectRightObdFile compares against, so later selections use the new versions.
 * isNeedUpdate and getObdFile run the same extraction and selection ahead of time, writing into
 * the same firmware folder.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CarBoxFirmwareUpdateHelper {
    protected volatile static CarBoxFirmwareUpdateHelper INSTANCE;

    protected CarBoxFirmwareUpdateHelper(){}

    /**
     * Double-checked locking: the volatile INSTANCE keeps another thread from seeing a half-built
     * object, and the second null check inside the lock stops two threads that both passed the
     * first check from each creating one.
     */
    public static CarBoxFirmwareUpdateHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CarBoxFirmwareUpdateHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CarBoxFirmwareUpdateHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reports through executor: one REWRITING status at position 0 of 100, then, if a package
     * qualifies, each polled notification, and finally SUCCESS or ERROR. When isFirst is true the
     * archive is not extracted and the existing "<parent>/firmware" folder is used as it is, for
     * example one filled by an earlier getObdFile or isNeedUpdate call.
     */
    public void updateFirmware(String filePath, boolean isFirst, final ExecuteConsumer<NotificationInfoJsonResult> executor) {
        Observable
            .<File>create(
                    emitter -> {
                        try {
                            // For "/sdcard/up/box.zip" this gives "/sdcard/up/firmware", the same
                            // folder getObdFile builds, so both paths look for packages in one
                            // place.
                            String outputPath = new File(filePath).getParent() + "/firmware";
                            if (!isFirst) {
                                compressWrapperHanlder(filePath, outputPath);
                            }

                            emitter.onNext(new File(outputPath));
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(file -> {
                // Runs on the main thread; an exception thrown synchronously here or in
                // writeOdbFile becomes an error that the doOnError below reports as ERROR.
                NotificationInfoJsonResult result = new NotificationInfoJsonResult();
                result.statusCode = RewriteStatus.REWRITING.getStatusCode();
                result.position = 0;
                result.total = 100;
                CommonUtils.get().accept(executor, result);

                writeOdbFile(file, executor);
            })
            .doOnError(throwable -> {
                // Reached when extraction fails or the main-thread step throws; position and total
                // of -1 mark a failure, the same convention writeOdbFile uses.
                NotificationInfoJsonResult result = new NotificationInfoJsonResult();
                result.statusCode = RewriteStatus.ERROR.getStatusCode();
                result.message = throwable.getLocalizedMessage();
                result.position = -1;
                result.total = -1;
                CommonUtils.get().accept(executor, result);
            })
            .subscribe(file -> {}, throwable -> {});
    }

    /**
     * Writes the selected package to the box, or reports ERROR straight away when no file in the
     * folder qualifies.
     */
    protected void writeOdbFile(File file, ExecuteConsumer<NotificationInfoJsonResult> executor) {
        File rightObdFile = selectRightObdFile(file);
        if (rightObdFile != null) {
            // Polls the box for notifications every 500 ms, starting at once, and forwards each to
            // executor as progress while the write runs.
            Disposable disposable =
                    ObservableHelper
                            .interval(0, 500, TimeUnit.MILLISECONDS)
                            .subscribe(
                                    aLong -> CarBoxManager.getInstance().getAssistantAction().getNotification().execute(executor::accept)
                            );

            CarBoxManager
                    .getInstance()
                    .getAssistantAction()
                    .writeObdFile(rightObdFile.getAbsolutePath())
                    .execute(writeInfoJsonResult -> {
                        // Polling stops before the final result is built, so no progress
                        // notification arrives after SUCCESS or ERROR.
                        disposable.dispose();
                        NotificationInfoJsonResult result;

                        result = new NotificationInfoJsonResult();
                        result.message = writeInfoJsonResult.message;
                        if (writeInfoJsonResult.enOK) {
                            // Runs asynchronously; the SUCCESS result below is sent without
                            // waiting for the new versions to be stored.
                            saveLatestVersionName();

                            result.total = 100;
                            result.position = 100;
                            result.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                        } else {
                            result.total = -1;
                            result.position = -1;
                            result.statusCode = RewriteStatus.ERROR.getStatusCode();
                        }

                        CommonUtils.get().accept(executor, result);
                    });
        } else {
            // Also the outcome for an empty, missing or unreadable folder, since
            // selectRightObdFile returns null for all of them.
            NotificationInfoJsonResult result = new NotificationInfoJsonResult();
            result.statusCode = RewriteStatus.ERROR.getStatusCode();
            result.message = "暂没可升级的固件包";
            result.position = -1;
            result.total = -1;
            Log.i(
                    "zui", "固件刷写中："+ GsonConvertFactory.getInstance().toJson(result)
            );
            CommonUtils.get().accept(executor, result);
        }
    }

    /**
     * Reads the box's current info and stores its software and hardware versions, which
     * selectRightObdFile then treats as the local version; a failed reply or one without info
     * leaves the stored values unchanged.
     */
    protected void saveLatestVersionName() {
        CarBoxManager
                .getInstance()
                .getAssistantAction()
                .checkBox()
                .execute(boxInfoJsonResult -> {
                    if (boxInfoJsonResult.enOK && boxInfoJsonResult.info != null) {
                        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(boxInfoJsonResult.info.getSoftwareVersion());
                        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(boxInfoJsonResult.info.hardwareVersion);
                    }
                });
    }

    /**
     * Returns the first file whose name, up to its first dot, ranks above the stored versions, or
     * null when the folder is null, empty or unreadable, or when no file qualifies. Files are
     * tried in listFiles order, which is unspecified, so among several qualifying files the one
     * returned is not necessarily the highest.
     */
    public File selectRightObdFile(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null && files.length > 0) {
            String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
            // Software and hardware are joined with "_" so both split into one array for the
            // five-part rule; hardware is also split on its own for the three-part rule.
            String versionCode = String.format(
                    "%s_%s",
                    CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion(),
                    hardwareVersion
            );
            String[] localVersionCode = versionCode.split("_");
            String[] currentVersion = hardwareVersion.split("_");
            for (File obdFile : files) {
                String fileName = obdFile.getName();
                // Names without a dot, such as subfolders, are skipped.
                if (fileName.indexOf(".") < 0) {
                    continue;
                }
                String fileVersion = fileName.substring(0, fileName.indexOf("."));
                Log.i(
                        "zui",
                        "盒子固件更新：本地的版本【" + versionCode + "】需对比的版本【" + fileVersion + "】"
                );
                String[] obdVersion = fileVersion.split("_");
                // Five-part rule: local and file must both have five parts and share part 0. With
                // local X_AB_C_2_5, file X_AB_C_3_0 qualifies since 3 > 2, X_AB_C_2_6 qualifies
                // since part 3 ties and 6 > 5, and X_AB_C_2_5 itself does not.
                if (localVersionCode.length == 5 && obdVersion.length == 5 && obdVersion[0].equals(localVersionCode[0])) {
                    // A hardware version starting with "B" takes the first file whose part 0
                    // matches, with no version comparison.
                    if (hardwareVersion.startsWith("B")) {
                        return obdFile;
                    } else {
                        // Only the first two characters of part 1 are compared, so "AB1" and "AB2"
                        // count as the same type; part 2 must then match exactly.
                        boolean equalType = localVersionCode[1].charAt(0) == obdVersion[1].charAt(0) &&
                                localVersionCode[1].charAt(1) == obdVersion[1].charAt(1);
                        if (equalType & obdVersion[2].equals(localVersionCode[2])) {
                            try {
                                if (Integer.parseInt(obdVersion[3])  > Integer.parseInt(localVersionCode[3])
                                        || (Integer.parseInt(obdVersion[3]) == Integer.parseInt(localVersionCode[3])
                                        && Integer.parseInt(obdVersion[4]) > Integer.parseInt(localVersionCode[4]))) {
                                    return obdFile;
                                }
                            } catch (Exception ex) {
                                // unparsable version number, skip this file
                            }
                        }
                    }
                } else if (localVersionCode.length == 4 && obdVersion.length == 3 && obdVersion[0].equals(currentVersion[0])) {
                    // Three-part rule: the local string has four parts, the file name three, and
                    // the file's part 0 equals part 0 of the hardware version alone. A hardware
                    // part 1 starting with "BL" takes that file outright.
                    if (currentVersion[1].startsWith("BL")) {
                        return obdFile;
                    } else if (currentVersion[1].equals(obdVersion[1])) {
                        try {
                            if (Integer.parseInt(currentVersion[2]) < Integer.parseInt(obdVersion[2])) {
                                return obdFile;
                            }
                        } catch (Exception ex) {
                            // unparsable version number, skip this file
                        }
                    }
                }
            }
        }

        return null;
    }

    public boolean isNeedUpdate(UpgradeInfoEntity upgradeInfoEntity) {
        return isNeedUpdate(new File(upgradeInfoEntity.getFilePath()));
    }

    /**
     * Extracts the archive into the firmware folder, replacing what was there, and reports whether
     * a package in it qualifies; the extracted files stay in place for a later updateFirmware call
     * with isFirst set to true.
     */
    public boolean isNeedUpdate(File file) {
        boolean bFlag = false;

        if (file != null) {
            File obdFile = CarBoxFirmwareUpdateHelper.getInstance().getObdFile(file);
            File rightFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(obdFile);
            bFlag = rightFile != null;
        }

        return bFlag;
    }

    public File getObdFile(UpgradeInfoEntity upgradeInfoEntity) {
        return getObdFile(new File(upgradeInfoEntity.getFilePath()));
    }

    /**
     * Returns "<parent>/firmware" even when extraction failed; in that case delAllFile has already
     * been applied to it, so selection on it finds nothing.
     */
    public File getObdFile(File file) {
        return compressWrapperHanlder(file, new File(String.format("%s/firmware", file.getParent())));
    }

    public static File compressWrapperHanlder(File input, File output) {
        compressWrapperHanlder(input.getAbsolutePath(), output.getAbsolutePath());
        return output;
    }

    /**
     * FileUtils.delAllFile runs on output first so files from an earlier extraction cannot be
     * picked alongside the new ones, and again after a failed extraction so a partial result is
     * not flashed. Errors are printed rather than thrown, so callers see a failure only as
     * selection finding no file.
     */
    public static void compressWrapperHanlder(String input, String output) {
        FileUtils.delAllFile(output);

        try {
            CompressWrapper.extract(input, output);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.delAllFile(output);
        }
    }
}
