/*
 * Validates an EOL package on the device through the CarBox EOL action. It then stages the package
 * into a new sibling directory named by the current millisecond time, either unzipping it or
 * copying it unchanged. The device writes from that directory, and the directory is deleted
 * afterwards. Device-facing results go to callers through ExecuteConsumer callbacks or
 * DataModelObservable emissions, usually as the shared $model() instance; the two upload methods
 * build fresh models instead. Rewrite progress notifications, dialog callbacks, and uploads of
 * rewrite records and log files are relayed here too.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.RewriteApplyActionImpl;
import com.privobex.fawjf.ids.business.api.repository.action.impl.RewriteUploadActionImpl;
import com.privobex.fawjf.ids.framework.controller.YQEolRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.ids.RXDClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * $model() holds one YQEolRewriteDataModel shared by checkEolFile, writeEolFile, doWriteEolFile,
 * writeEolReturn and setNotificationCallback. A later call replaces fields left by an earlier one
 * unless it clears the model first.
 */
@Controller(name = "eolReWriteCacheDetailsController")
@RequiresDataModel(YQEolRewriteDataModel.class)
public class YQEolRewriteControllerImpl extends AbstractDetectionController<YQEolRewriteDataModel> implements YQEolRewriteController {
    public static final String FILE_INI_EOLINFO = "eolinfo.ini";

    /**
     * Missing paths and directories fail locally without contacting the device: the shared model
     * becomes a STOP alert and goes to the consumer at once. Otherwise the model is cleared first
     * so no stale error or file name survives. The device check then yields READY, with path and
     * name stored, or STOP, with the device's error and message.
     */
    @Override
    public void checkEolFile(String address, final ExecuteConsumer<YQEolRewriteDataModel> consumer) {
        final File file = new File(address);
        final ExecuteConsumer<YQEolRewriteDataModel> tempResultAction = dataModel -> {
            consumer.accept(dataModel);
        };
        if (!file.exists() || !file.isFile()) {
            $model().setSuccessful(Boolean.FALSE);
            $model().setMessage(this.getContext().getResources().getString(R.string.hint_no_exist_rewrite_pkg));
            $model().setMessageType(DataModel.MessageType.Alert);
            $model().setOperationState(YQEolRewriteDataModel.OperationState.STOP);
            // Exceptions thrown by the caller's consumer are printed and swallowed here, so the
            // method still returns normally.
            try {
                tempResultAction.accept($model());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clearDataModel()
            .execute((ExecuteConsumer<YQEolRewriteDataModel>) dataModel -> {
                CarBoxManager.getInstance().getEolAction()
                .checkEolFile(file.getPath())
                .execute(baseCarBoxResult -> {
                    if (baseCarBoxResult.enOK) {
                        $model().setSuccessful(Boolean.TRUE);
                        $model().setFileUrl(file.getAbsolutePath());
                        $model().setFileName(file.getName());
                        $model().setOperationState(YQEolRewriteDataModel.OperationState.READY);
                    } else {
                        $model().setSuccessful(Boolean.FALSE);
                        $model().setError(baseCarBoxResult.error);
                        $model().setMessage(baseCarBoxResult.message);
                        $model().setMessageType(DataModel.MessageType.Alert);
                        $model().setOperationState(YQEolRewriteDataModel.OperationState.STOP);
                    }
                    // Runs for both outcomes after the fields are set, so the consumer sees the
                    // final state of this check.
                    tempResultAction.accept($model());
                });
            });
        }
    }

    /**
     * The file is accepted in three tiers. A name ending with the default rule is unzipped.
     * Otherwise, when no rule list is configured or the name ends with one of the comma-separated
     * rules, it is copied unchanged. Any other name stops with a format-failure alert before
     * anything is staged. Example: with default rule ".zip" and rules ".bin,.hex", "A.ZIP" unzips,
     * "b.bin" copies and "c.txt" fails.
     */
    @Override
    public void writeEolFile(String address, ExecuteConsumer<YQEolRewriteDataModel> consumer) {
        File file = new File(address);
        ExecuteConsumer<YQEolRewriteDataModel> tempResultAction = dataModel -> consumer.accept(dataModel);
        // Files matching the default rule are archives to unpack; other accepted files are copied as they are
        boolean isZipType;
        if (isRuleFile(file, RXDClient.getInstance().getClientConfig().getEnvConfig().getEolFileDefaultRule())) {
            isZipType = true;
        } else if (RXDClient.getInstance().getClientConfig().getEnvConfig().getEolFileRules() == null ||
                isRuleFile(file, RXDClient.getInstance().getClientConfig().getEnvConfig().getEolFileRules().split(","))) {
            isZipType = false;
        } else {
            $model().setOperationState(YQEolRewriteDataModel.OperationState.STOP);
            $model().setSuccessful(false);
            $model().setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_format_failure));
            $model().setMessageType(DataModel.MessageType.Alert);
            try {
                tempResultAction.accept($model());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String sourceFile = file.getAbsolutePath();
        // Each call gets its own staging directory beside the source file. It is removed after the
        // device write or when staging fails.
        String eolDir = obtainEolTargetDir(sourceFile);
        File eolDataDirFile = new File(eolDir);
        MutableObservable.<File>create(emitter -> {
            if (isZipType) {
                ZipUtils.unzipFile(sourceFile, eolDir);
            } else {
                // Only the copy path creates the directory itself; the unzip call is given the
                // target path directly.
                if (!new File(eolDir).exists()) {
                    new File(eolDir).mkdirs();
                }
                FileUtils.copyFile(sourceFile, new File(eolDir, file.getName()).getAbsolutePath());
            }
            // Both modes emit the staging directory rather than the file inside it, and the device
            // write is given that directory's path.
            emitter.onNext(eolDataDirFile);
            emitter.onComplete();
        })
        .execute(new DisposableObserver<File>() {
            // Nothing happens on completion because every outcome is decided in onNext.
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(File target) {
                // If the directory is missing after staging, the staging directory is removed and
                // a STOP alert is reported, and the device is never called.
                if (target != null && target.exists() && target.isDirectory()) {
                    // The consumer receives the model as updated by doWriteEolFile, which marks it
                    // WRITING and then COMPLETE.
                    doWriteEolFile(eolDataDirFile).execute(tempResultAction);
                } else {
                    deleteEolTargetDir(eolDir);
                    $model().setOperationState(YQEolRewriteDataModel.OperationState.STOP);
                    $model().setSuccessful(false);
                    $model().setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_failure));
                    $model().setMessageType(DataModel.MessageType.Alert);
                    try {
                        tempResultAction.accept($model());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed unpack ends as a missing directory does: removed and a STOP alert.
                onNext(null);
            }
        });
    }

    /**
     * Each device notification becomes a new UpdateProgressInfoEntity. A successful notification
     * is forwarded as progress only when statusCode, position and total are all non-zero. Failing
     * that, it is forwarded only if its status is one of the three dialog statuses; otherwise it
     * is dropped. Example: position 3 of total 10 goes out as progress, a confirm-dialog status
     * with position 0 goes out through the dialog branch, and any other status with position 0 is
     * not forwarded.
     */
    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        ExecuteConsumer<UpdateProgressInfoEntity> entityConsumer = entity -> consumer.accept(entity);
        CarBoxManager.getInstance().getAssistantAction().getNotification()
                .execute(result -> {
                    if (result.enOK) {
                        UpdateProgressInfoEntity entity = new UpdateProgressInfoEntity();
                        if (result != null && result.statusCode != 0 && result.position != 0 && result.total != 0) {
                            entity.setRewriteStatus(result.getRewriteStatus());
                            entity.position = result.position;
                            entity.total = result.total;
                            entity.message = result.message;
                            String msg = String.format("(%s/%s) %s", result.position, result.total, result.message);
                            entityConsumer.accept(entity);
                        } else if (result.statusCode == RewriteStatus.SHOW_CONFIRM_DIALOG.getStatusCode()
                                || result.statusCode == RewriteStatus.DISMISS_DIALOG.getStatusCode()
                                || result.statusCode == RewriteStatus.SHOW_INTERCEPT_DIALOG.getStatusCode()) {
                            // This branch fills the raw statusCode field, while the progress
                            // branch calls setRewriteStatus.
                            entity.statusCode = result.getRewriteStatus().getStatusCode();
                            entity.position = result.position;
                            entity.total = result.total;
                            entity.message = result.message;
                            entityConsumer.accept(entity);
                        }
                    } else {
                        // A failed notification becomes an ERROR entity with position and total of
                        // -1, keeping the device's message.
                        UpdateProgressInfoEntity entity = new UpdateProgressInfoEntity();
                        entity.setRewriteStatus(RewriteStatus.ERROR);
                        entity.position = -1;
                        entity.total = -1;
                        entity.message = result.message;
                        entityConsumer.accept(entity);
                    }
                });
    }

    /**
     * Passes temp and action straight to the device's notification callback. On success the
     * device's flag and message are copied into a fresh model stored as the shared model's result.
     * The shared model itself is emitted, so subscribers read the answer from that nested result
     * rather than from the shared model's own fields.
     */
    @Override
    public DataModelObservable<YQEolRewriteDataModel> setNotificationCallback(int temp, String action) {
        return DataModelObservable.put(emitter -> $carbox().getAssistantAction().notificationCallback(temp, action)
                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult jsonResult) {
                        super.onSuccessful(jsonResult);
                        YQEolRewriteDataModel eolRewriteDataModel = new YQEolRewriteDataModel();
                        eolRewriteDataModel.setSuccessful(jsonResult.enOK);
                        eolRewriteDataModel.setMessage(jsonResult.message);
                        $model().setResult(eolRewriteDataModel);
                        emitter.onNext($model());
                    }

                }));
    }

    /**
     * A null or empty rule array returns true, so no rules lets any file pass. Each rule is tested
     * as a name suffix in all-lower or all-upper case only. With rule ".zip", "a.zip" and "A.ZIP"
     * match but "a.Zip" does not. The loop stops at the first match.
     */
    private boolean isRuleFile(File file, String... rules) {
        if (rules == null || rules.length <= 0) {
            return true;
        }
        boolean isFound = false;
        for (int i = 0; i < rules.length; i++) {
            if (file.getName().endsWith(rules[i].toLowerCase()) || file.getName().endsWith(rules[i].toUpperCase())) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * The result is the source's parent joined with a millisecond timestamp, e.g.
     * "/data/eol/pkg.zip" gives "/data/eol/<millis>". Any exception falls back to returning the
     * source path itself.
     */
    private String obtainEolTargetDir(String address) {
        try {
            File file = new File(address);
            return new File(file.getParent(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        } catch (Exception ex) {
        }
        return address;
    }

    /**
     * WRITING is set on the shared model as soon as this is called; the device write starts only
     * on subscription. Both outcomes set COMPLETE, so only the success flag tells them apart, and
     * both delete the staging directory. The emitter is handed to the base consumer, and these
     * overrides do not emit themselves.
     */
    private DataModelObservable<YQEolRewriteDataModel> doWriteEolFile(final File eolDataDirFile) {
        DiagnoseEcuInfoCompat compatData = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        $model().setOperationState(YQEolRewriteDataModel.OperationState.WRITING);
        return DataModelObservable
                .put(new ObservableOnSubscribe<YQEolRewriteDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<YQEolRewriteDataModel> emitter) throws Exception {
                        $carbox().getEolAction()
                        .writeEolFile(eolDataDirFile.getPath())
                        .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(WriteInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setSuccessful(Boolean.TRUE);
                                $model().setOperationState(YQEolRewriteDataModel.OperationState.COMPLETE);
                                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult result) {
                                super.onFailure(result);
                                $model().setSuccessful(Boolean.FALSE);
                                $model().setOperationState(YQEolRewriteDataModel.OperationState.COMPLETE);
                                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
                            }
                        });
                    }
                });
    }

    /**
     * The directory's contents are deleted before the directory itself.
     */
    private void deleteEolTargetDir(String sourceFile) {
        FileUtils.delAllFile(sourceFile);
        FileUtils.delFolder(sourceFile);
    }

    /**
     * The shared model is cleared before the device is asked, and that model is then emitted. A
     * null device result counts as failure with an empty message, so the failure branch never
     * reads fields from it.
     */
    @Override
    public DataModelObservable<YQEolRewriteDataModel> writeEolReturn() {
        return DataModelObservable.put(emitter -> {
            clearDataModel()
            .execute((ExecuteConsumer<YQEolRewriteDataModel>) dataModel -> {
                $carbox().getEolAction()
                .writeEolReturn()
                .execute(carBoxResult -> {
                    if (carBoxResult != null && carBoxResult.enOK) {
                        $model().setSuccessful(Boolean.TRUE);
                    } else {
                        $model().setSuccessful(Boolean.FALSE);
                        $model().setMessage(carBoxResult == null ? "" : carBoxResult.message);
                        $model().setMessageType(DataModel.MessageType.Alert);
                    }
                    emitter.onNext($model());
                });
            });
        });
    }

    /**
     * Sends the request through $service() and emits a fresh model, leaving the shared model
     * untouched. Success is reported from the callback alone, without reading the response.
     * Failures carry the text from getErrorMessage.
     */
    @Override
    public DataModelObservable<YQEolRewriteDataModel> uploadRewriteRecord(RewriteUploadReqBean reqBean) {
        return DataModelObservable.put(emitter -> {
            $service().put(RewriteApplyActionImpl.get().uploadRewriteRecord(reqBean))
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> response) {
                            YQEolRewriteDataModel eolRewriteDataModel = new YQEolRewriteDataModel();
                            eolRewriteDataModel.setSuccessful(true);
                            emitter.onNext(eolRewriteDataModel);
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            YQEolRewriteDataModel eolRewriteDataModel = new YQEolRewriteDataModel();
                            eolRewriteDataModel.setMessage(getErrorMessage(errorResult));
                            eolRewriteDataModel.setSuccessful(false);
                            emitter.onNext(eolRewriteDataModel);
                        }
                    });
        });
    }

    /**
     * Emits the server's own data model, with its success flag set, when the response is marked
     * successful and carries data. A successful callback without data yields a fresh failure model
     * with the fixed message "errorResult". A transport failure yields a fresh model holding the
     * error text.
     */
    @Override
    public DataModelObservable<YQRewriteLogUploadDataModel> uploadRewriteLogFile(String filePath) {
        return DataModelObservable.put(emitter -> {
            $service().put(RewriteUploadActionImpl.get().uploadRewriteLogFile(filePath))
                    .execute(new Callback<ResponseResult<YQRewriteLogUploadDataModel>>() {
                        @Override
                        public void onSuccess(ResponseResult<YQRewriteLogUploadDataModel> response) {
                            if (response.isSuccessful() && response.getData() != null) {
                                YQRewriteLogUploadDataModel dataModel = response.getData();
                                dataModel.setSuccessful(response.isSuccessful());
                                emitter.onNext(dataModel);
                            } else {
                                YQRewriteLogUploadDataModel errorDataModel = new YQRewriteLogUploadDataModel();
                                errorDataModel.setSuccessful(false);
                                errorDataModel.setMessage("errorResult");
                                emitter.onNext(errorDataModel);
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            YQRewriteLogUploadDataModel eolRewriteDataModel = new YQRewriteLogUploadDataModel();
                            eolRewriteDataModel.setMessage(getErrorMessage(errorResult));
                            eolRewriteDataModel.setSuccessful(false);
                            emitter.onNext(eolRewriteDataModel);
                        }
                    });
        });
    }

    /**
     * The user is read through the controller registered as loginController, and the JSON is
     * written with writeTxtFile, whose result is returned. If any step of reading the user throws,
     * including a null user name reaching the StringBuilder constructor, the exception is printed.
     * The object is then still written, without v_station.
     */
    private boolean saveEolInfo(String eolInfoFileUrl) {
        JSONObject object = new JSONObject();
        try {
            IUserInfoEntity info = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).getDataModel().execute().getUserInfo();
            // The station field is the user name cut or padded to exactly 8 characters
            StringBuilder diagnosisPerson = new StringBuilder(info.getUserName());
            // An empty name is written as an empty string rather than eight spaces.
            if (Utils.isTextEmpty(diagnosisPerson.toString())) {
                diagnosisPerson = new StringBuilder();
            } else {
                int diagnosisPersonLength;
                // Example: "technician01" (12 characters) keeps "technici". "tech" (4 characters)
                // gets diff 4 and becomes "tech" plus four spaces.
                if ((diagnosisPersonLength = diagnosisPerson.length()) >= 8) {
                    diagnosisPerson = new StringBuilder(diagnosisPerson.substring(0, 8));
                } else {
                    for (int i = 0, diff = 8 - diagnosisPersonLength; i < diff; i++) {
                        diagnosisPerson.append(" ");
                    }
                }
            }
            object.put("v_station", diagnosisPerson.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return writeTxtFile(eolInfoFileUrl, object.toString());
    }

    /**
     * Returns true only after the whole UTF-8 content has been written and flushed. Null content
     * returns false before the file is touched. An existing file is overwritten from the start
     * because the stream is opened without append.
     */
    public static boolean writeTxtFile(String target, String content) {
        if (content == null) {
            return false;
        }
        boolean result = false;
        FileOutputStream outputStream = null;
        try {
            File file = new File(target);
            // For a missing file, a missing parent that cannot be created returns false without
            // trying createNewFile. Otherwise createNewFile must succeed. A path with no parent
            // makes getParentFile() null, and the resulting exception is caught, giving false.
            if (!file.exists() && (!file.getParentFile().exists() && !file.getParentFile().mkdirs() || !file.createNewFile())) {
                return result;
            }
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes("UTF-8"));
            outputStream.flush();
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Close errors are printed but do not change the result already set.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
        return result;
    }
}
