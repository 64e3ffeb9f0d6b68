/*
 * Runs an offline EOL rewrite against the car box. A chosen file is checked by the box, then
 * unzipped or copied into a new folder beside it. The box writes from that folder, and the folder
 * is deleted afterwards. Each step records its result on the shared EolRewriteDataModel from
 * $model(), moving its OperationState through READY, WRITING, COMPLETE or STOP. The model reaches
 * callers through an ExecuteConsumer or a DataModelObservable. Progress is polled separately from
 * box notifications, and writeEolReturn clears the model before sending the box's return command.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteOfflineController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

/**
 * 离线重写控制器默认实现类
 */
@RequiresDataModel(EolRewriteDataModel.class)
@Controller(name = "eolRewriteOfflineController")
public class DefaultEolOfflineFlashControllerImpl extends AbstractDetectionController<EolRewriteDataModel> implements RmiEolRewriteOfflineController {
    /**
     * Built around this controller and notified only from doWriteEolFile: once when writing
     * starts, then on success or on failure.
     */
    protected DefaultEolRewriteControllerDelegate delegate = new DefaultEolRewriteControllerDelegate(this);

    @Override
    public void checkEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> executeConsumer) {
        // The model is reset before every check, so no state from an earlier selection or write
        // reaches the consumer.
        clearDataModel().execute(eolFile -> {
            // Name and absolute path are recorded before validation, so even a failed check
            // reports which file was picked.
            File eolReriteFile = new File(filePath);
            eolFile.setFileName(eolReriteFile.getName());
            eolFile.setFileUrl(eolReriteFile.getAbsolutePath());
            // 判断文件是否存在且为文件
            if (eolReriteFile.exists() && eolReriteFile.isFile()) {
                // The box validates the file asynchronously. Its outcome is written onto $model(),
                // and that model, not the lambda argument, is what the consumer receives.
                $carbox().getEolAction().checkEolFile(eolReriteFile.getPath()).execute(carBoxResult -> {
                    EolRewriteDataModel model = $model();
                    if (carBoxResult.enOK) {
                        model.setSuccessful(Boolean.TRUE);
                        model.setOperationState(EolRewriteDataModel.OperationState.READY);
                    } else {
                        model.setSuccessful(Boolean.FALSE);
                        model.setError(carBoxResult.error);
                        model.setMessage(carBoxResult.message);
                        model.setMessageType(DataModel.MessageType.Alert);
                        model.setOperationState(EolRewriteDataModel.OperationState.STOP);
                    }

                    executeConsumer.accept(model);

                });
                // Without this return, the consumer would also be called at once with the still
                // unvalidated model, before the box has answered.
                return;
            } else {
                eolFile.setSuccessful(Boolean.FALSE);
                eolFile.setMessage(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_select_eol_file));
                eolFile.setMessageType(DataModel.MessageType.Alert);
                eolFile.setOperationState(EolRewriteDataModel.OperationState.STOP);
            }
            // Reached only when the path is missing or is not a regular file, carrying the STOP
            // alert set just above.
            executeConsumer.accept(eolFile);
        });

    }

    @Override
    public void writeEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> executeConsumer) {
        File eolSelectFile = new File(filePath);
        // A file matching the default rule is treated as an archive to unzip. Any other file must
        // match one of the comma-separated extra rules and is then copied unchanged.
        String eolFileDefaultRule = BoxClientConfig.getInstance().getEolFileDefaultRule();
        boolean zip = true;
        EolRewriteDataModel model = $model();
        if (!isRuleFile(eolSelectFile, eolFileDefaultRule)) {
            String eolFileRules = BoxClientConfig.getInstance().getEolFileRules();
            // When no extra rules are configured (null), a file that misses the default rule is
            // not rejected and takes the copy path.
            if (eolFileRules != null && !isRuleFile(eolSelectFile, eolFileRules.split(","))) {
                model.setOperationState(EolRewriteDataModel.OperationState.STOP);
                model.setSuccessful(false);
                model.setMessageAlert(true);
                model.setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_format_failure));
                // A format mismatch is reported as a STOP alert, and the return skips all file
                // work.
                CommonUtils.get().accept(executeConsumer, model);
                return;
            }
            zip = false;
        }
        String eolFileName = eolSelectFile.getName();
        String eolSelectPath = eolSelectFile.getAbsolutePath();
        // The folder is named after the current time in milliseconds inside the file's own folder.
        // For example, /data/eol/a.zip at millis 123456 gives /data/eol/123456.
        String eolTargetDir = obtainEolTargetDir(eolSelectPath);
        File eolDataDirFile = new File(eolTargetDir);
        model.setFileName(eolFileName);
        // Copied into an effectively final local because the lambda below cannot capture the
        // reassigned zip.
        boolean finalZip = zip;
        // Emits the target folder whether or not extraction produced anything. The observer then
        // checks that the folder exists before writing.
        MutableObservable.<File>create(emitter -> {
            if (finalZip) {
                ZipUtils.unzipFile(eolSelectPath, eolTargetDir);
            } else {
                if (!eolDataDirFile.exists()) {
                    // The copy target sits inside this folder, so the folder must exist before
                    // copying.
                    eolDataDirFile.mkdirs();
                }
                FileUtils.copyFile(eolSelectPath, new File(eolTargetDir, eolSelectFile.getName()).getAbsolutePath());
            }
            emitter.onNext(eolDataDirFile);
            emitter.onComplete();
        }).execute(new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                // Only an existing directory goes on to the box write. Anything else, including
                // the null passed from onError, removes the folder and reports a STOP alert.
                if (file != null && file.exists() && file.isDirectory()) {
                    doWriteEolFile(eolDataDirFile).execute(executeConsumer);
                } else {
                    EolRewriteDataModel model1 = $model();
                    // Removes whatever partial output the unzip or copy left behind.
                    deleteEolTargetDir(eolTargetDir);
                    model1.setOperationState(EolRewriteDataModel.OperationState.STOP);
                    model1.setSuccessful(false);
                    model1.setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_failure));
                    model1.setMessageType(DataModel.MessageType.Alert);
                    CommonUtils.get().accept(executeConsumer, model1);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed unzip or copy ends as a missing directory does: removed and a STOP alert.
                onNext(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void prepareRewrite() {

    }

    @Override
    public DataModelObservable<EolRewriteDataModel> writeEolReturn() {

        // Emits exactly one model and then completes, once the box answers the return command.
        return DataModelObservable.put(emitter -> {
            clearDataModel().execute(eolRewriteDataModel -> CarBoxManager.getInstance().getEolAction().writeEolReturn()
                    .execute(writeResult -> {
                        EolRewriteDataModel model = $model();
                        // A null result counts as a failure, just like a result that is not OK.
                        if (null != writeResult && writeResult.enOK) {
                            model.setSuccessful(true);
                        } else {
                            model.setSuccessful(false);
                            model.setMessageAlert(true);
                            // A null result gives an empty message instead of dereferencing null.
                            String message = writeResult == null ? "" : writeResult.message;
                            model.setMessage(message);
                        }
                        emitter.onNext(model);
                        emitter.onComplete();
                    }));
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewrite(String fileUrl, String fileName) {
        return null;
    }

    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> executeConsumer) {
        // Each call reads one notification from the box's assistant action and turns it into at
        // most one progress entry.
        $carbox().getAssistantAction().getNotification().execute(notificationResult -> {
            if (notificationResult.enOK) {
                // A notification is forwarded only when status code, position and total are all
                // nonzero. For example, a tick with position 0 at the start of a write is dropped
                // without reaching the consumer.
                if (notificationResult.statusCode != 0
                        && notificationResult.position != 0
                        && notificationResult.total != 0) {
                    UpdateProgressInfoEntity updateProgressInfo = new UpdateProgressInfoEntity();
                    // The status code comes from the mapped RewriteStatus, not from the raw
                    // statusCode field checked above.
                    updateProgressInfo.statusCode = notificationResult.getRewriteStatus().getStatusCode();
                    updateProgressInfo.position = notificationResult.position;
                    updateProgressInfo.total = notificationResult.total;
                    updateProgressInfo.message = notificationResult.message;
                    CommonUtils.get().accept(executeConsumer, updateProgressInfo);
                }
            } else {
                // A failed read is reported with ERROR status and -1 for position and total, so
                // consumers can tell it apart from real progress.
                UpdateProgressInfoEntity updateProgressInfo = new UpdateProgressInfoEntity();
                updateProgressInfo.statusCode = RewriteStatus.ERROR.getStatusCode();
                updateProgressInfo.position = -1;
                updateProgressInfo.total = -1;
                updateProgressInfo.message = notificationResult.message;
                CommonUtils.get().accept(executeConsumer, updateProgressInfo);
            }
        });

    }

    protected boolean isRuleFile(File file, String... rules) {
        // The varargs signature accepts both the single default rule and the split list of extra
        // rules.
        return com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils.isRuleFile(file, rules);
    }

    protected String obtainEolTargetDir(String eolSelectPath) {
        String eolTargetDir;
        try {
            File eolFile = new File(eolSelectPath);
            // If the selected path has no parent, Java's File constructor uses only the child
            // name, so the timestamp folder resolves against the working directory.
            eolTargetDir = new File(eolFile.getParent(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        } catch (Exception e) {
            // If any exception occurs, the selected path itself is used as the target.
            eolTargetDir = eolSelectPath;
        }
        return eolTargetDir;
    }

    protected DataModelObservable<EolRewriteDataModel> doWriteEolFile(final File eolDataDirFile) {
        // The model is marked as rewritten and WRITING, and the delegate is told, before the box
        // call is made. Observers therefore see WRITING while the write is in progress.
        EolRewriteDataModel model = $model();
        delegate.acceptEolRewrite(model);
        model.setHasExecRewrite(Boolean.TRUE);
        model.setOperationState(EolRewriteDataModel.OperationState.WRITING);
        // DefaultCarBoxResultConsumer holds the emitter. Each override calls super first, then
        // adjusts the same $model() state.
        return DataModelObservable.put(emitter -> $carbox().getEolAction().writeEolFile(eolDataDirFile.getPath()).execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
            @Override
            public void onSuccessful(WriteInfoJsonResult carBoxResult) {
                super.onSuccessful(carBoxResult);
                delegate.acceptEolSuc();
                $model().setMessageAlert(true);
                $model().setOperationState(EolRewriteDataModel.OperationState.COMPLETE);
                // The extracted folder is deleted once the box has consumed it, on success here
                // and on failure below.
                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
            }

            @Override
            public void onFailure(WriteInfoJsonResult carBoxResult) {
                super.onFailure(carBoxResult);
                delegate.acceptEolFail();
                $model().setOperationState(EolRewriteDataModel.OperationState.STOP);
                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
            }
        }));
    }

    /**
     * Shared cleanup for a successful write, a failed write and an extraction that produced no
     * directory.
     */
    protected void deleteEolTargetDir(String eolTargetDir) {
        FileUtils.delAllFile(eolTargetDir);
        FileUtils.delFolder(eolTargetDir);
    }
}
