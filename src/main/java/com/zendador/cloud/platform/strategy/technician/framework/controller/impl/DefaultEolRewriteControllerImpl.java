/*
 * Runs the steps for writing an EOL file to the car box: a file is selected with selectEolFile or
 * fetched into the app's files-dir cache with downloadEolFile, checked by the box in checkEolFile,
 * and then unzipped or copied into a new sibling directory by startRewrite, which passes that
 * directory to the box's write action through doWriteEolFile. Every step reads and changes the
 * shared model from $model(), so the file URL, the check flag and the executed-write flag carry
 * state from one call to the next. startRewrite runs checkEolFile itself while the check flag is
 * false, and rewriteReturn sends a return request only after doWriteEolFile has set the
 * executed-write flag. Progress text goes out as EolRewriteEvent updates and, in remote cache
 * mode, is also sent as RecordingMethod remote messages; updateProgress turns one box notification
 * into a progress entity.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.ResponseBody;

@Controller(name = "eolRewriteController")
@RequiresDataModel(EolRewriteDataModel.class)
public class DefaultEolRewriteControllerImpl
    extends    AbstractDetectionController<EolRewriteDataModel>
    implements RmiEolRewriteController {

    /**
     * Created in the constructor with this controller; doWriteEolFile reports the accepted write,
     * then its success or failure, to it.
     */
    protected DefaultEolRewriteControllerDelegate delegate;
    public DefaultEolRewriteControllerImpl() {
        this.delegate = new DefaultEolRewriteControllerDelegate(this);
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFile) {
        // Resets the previous result and stores the entity, using its sys file name as the file
        // URL. The check flag is cleared, so the next startRewrite runs checkEolFile again before
        // writing.
        return DataModelObservable.put(emitter -> {
            EolRewriteDataModel model = $model();
            model.clearResult();
            model.setEolFile(eolFile);
            model.setFileUrl(eolFile.getSysFileName());
            model.setFileName(eolFile.getFileName());
            model.setHasCheckEolFile(false);
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> checkEolFile() {
        return DataModelObservable.put(emitter -> {
            EolRewriteDataModel model = $model();
            // The check flag is set false before anything is tested, so every failure path below
            // leaves it false.
            model.clearResult();
            model.setHasCheckEolFile(Boolean.FALSE);

            String tmpLog = "Check eol file...";
            postRewriteProgress(tmpLog);

            String eolFileUrl;
            if(model.getEolFile() != null
                && !TextUtils.isEmpty(model.getFileUrl())) {
                eolFileUrl = model.getFileUrl();
            }else {
                // Without a selected entity or URL, the path falls back to "/". That is a
                // directory, so the isFile test below fails and the select-a-file alert is shown
                // instead of calling the box.
                eolFileUrl = "/";
            }

            File eolDataDirFile = new File(eolFileUrl);
            // Local test first, so the box is asked to check only a path that exists as a regular
            // file; otherwise the model gets step STOP with an alert.
            if(!eolDataDirFile.exists()
                || !eolDataDirFile.isFile()) {
                // eol文件不存在或不是文件
                String message = getContext().getString(R.string.detection_eol_rewrite_tips_message_select_eol_file);
                model.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                model.setMessageType(DataModel.MessageType.Alert);
                model.setSuccessful(Boolean.FALSE);
                model.setMessage(message);
                emitter.onNext(model);
                return;
            }

            // The callback fetches $model() again and copies enOK into the successful flag. On
            // success the check flag is set and the step moves to WRITING; on failure the box's
            // error and message are kept, the step becomes STOP and the message is shown as an
            // alert.
            $carbox().getEolAction()
                .checkEolFile(eolDataDirFile.getPath())
                .execute(result -> {
                    EolRewriteDataModel checkModel = $model();
                    checkModel.setSuccessful(result.enOK);
                    if (result.enOK) {
                        checkModel.setHasCheckEolFile(Boolean.TRUE);
                        // 文件有效，进入写入步骤
                        checkModel.setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
                    } else {
                        // 无效EOL文件，停止当前。
                        checkModel.setError(result.error);
                        checkModel.setMessage(result.message);
                        checkModel.setHasCheckEolFile(Boolean.FALSE);
                        checkModel.setMessageType(DataModel.MessageType.Alert);
                        checkModel.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                    }
                    emitter.onNext(checkModel);
                });
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite() {
        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            // Runs in order: require a file URL, make sure the file has been checked, choose unzip
            // or copy by rule, place the content in a new directory, and then write that
            // directory. Each failing step emits the model with step STOP and an alert message,
            // then completes.
            EolRewriteDataModel model = $model();
            String eolFileUrl = model.getFileUrl();
            if(TextUtils.isEmpty(eolFileUrl)) {// eol文件不存在
                model.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                model.setSuccessful(Boolean.FALSE);
                model.setMessage(getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_no_eol_file));
                model.setMessageType(DataModel.MessageType.Alert);
                emitter.onNext(model);
                emitter.onComplete();
                return;
            }

            // The check is skipped when the model already holds a passed check. Otherwise
            // checkEolFile runs inline through execute(), and if it fails its model, with the
            // box's message, is emitted unchanged and the rewrite stops.
            if(!model.hasCheckEolFile()) {
                EolRewriteDataModel result = checkEolFile().execute();
                if(!result.isSuccessful()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                    return;
                }
            }
            //选择的eol文件
            File eolDataDirFileSource = new File(eolFileUrl);
            // A file that matches the default rule is unzipped. A non-matching file is copied when
            // no custom rule is configured. With a custom rule, the comma-separated list is passed
            // to isRuleFile: for "bin,hex" the entries "bin" and "hex" are tested, and a file
            // matching neither is rejected with the format-failure alert.
            String defaultRule = BoxClientConfig.getInstance().getEolFileDefaultRule();
            //自定义规则
            String customRule = BoxClientConfig.getInstance().getEolFileRules();

            boolean isUnZip = false;
            //1.符合默认规则的文件解压，其它文件直接拷贝
            if(isRuleFile(eolDataDirFileSource,defaultRule)){
                // eol文件支持规则
                isUnZip = true;
            }else if(null != customRule && !isRuleFile(eolDataDirFileSource,customRule.split(","))){
                model.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                model.setSuccessful(Boolean.FALSE);
                model.setMessage(getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_eol_file_format_failure));
                model.setMessageType(DataModel.MessageType.Alert);
                emitter.onNext(model);
                emitter.onComplete();
                return;
            }

            String eolFilePathSource = eolDataDirFileSource.getAbsolutePath();
            String fileName      = eolDataDirFileSource.getName();
            // The target is a new directory in the source file's parent folder, named after the
            // current time in milliseconds. For example, /x/a.zip at time 12345 gives /x/12345.
            String eolDataPath   = obtainEolTargetDir(eolFilePathSource);
            File   eolDataDirFileTarget = new File(eolDataPath);
            model.setFileName(fileName);

            //2.解压或拷贝
            if(isUnZip){
                // Unzipping writes into eolDataPath directly. The copy branch creates that
                // directory first and keeps the source file's name inside it.
                ZipUtils.unzipFile(eolFilePathSource,eolDataPath);
            }else{
                if(!eolDataDirFileTarget.exists()){
                    eolDataDirFileTarget.mkdirs();
                }
                FileUtils.copyFile(eolFilePathSource, new File(eolDataDirFileTarget, fileName).getAbsolutePath());
            }
            // Checked after either branch, because unzipping or copying may leave no directory. In
            // that case whatever exists at the path is deleted and the rewrite stops with the
            // file-failure alert.
            if(!eolDataDirFileTarget.exists() || !eolDataDirFileTarget.isDirectory()){
                //存放文件的文件夹不存在或不是文件夹
                deleteEolTargetDir(eolDataPath);
                String message = getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_eol_file_failure);
                model.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                model.setSuccessful(Boolean.FALSE);
                model.setMessage(message);
                model.setMessageType(DataModel.MessageType.Alert);

                emitter.onNext(model);
                emitter.onComplete();
                return;
            }
            //3.写入
            emitter.onNext(doWriteEolFile(eolDataDirFileTarget).execute());
            emitter.onComplete();
        })
        .transform(upstream -> upstream.map(model -> {
            final String message = model.getMessage();
            if(model.isSuccessful()) {
                postRewriteProgress(message);
            }else {
                postRewriteProgressFailure(message);
            }
            return model;
        }));
    }

    /**
     * 下载EOL文件
     */
    @Override
    public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel eolModel) {
        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            // The requested file is named by the argument model, but the check and the result use
            // the shared $model().
            final String sysFileName = eolModel.getFileUrl();
            final String fileName = eolModel.getFileName();
            final EolRewriteDataModel model = $model();

            String message = "Download file: " + fileName;
            postRewriteProgress(message);

            EolFileEntity eolFile = model.getEolFile();
            // Shortcut for a file that is already present: the current entity must match both
            // requested names, ignoring case, and its stored URL must be an existing file. Then
            // success is reported without downloading.
            if(eolFile != null
                && eolFile.getSysFileName().equalsIgnoreCase(sysFileName)
                && eolFile.getFileName().equalsIgnoreCase(fileName)
                && !TextUtils.isEmpty(model.getFileUrl())
                && new File(model.getFileUrl()).isFile()) {
                // 已选择当前文件
                model.setSuccessful(Boolean.TRUE);
                model.setMessage("Download Complete!");
                model.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext(model);
                emitter.onComplete();
                return;
            }

            postRewriteProgress("Downloading...");

            // 清空原文件信息
            model.setEolFile(null);
            model.setFileUrl(null);
            model.setFileName(null);
            model.setHasCheckEolFile(false);

            // The file is saved under the app's files dir in eol/cache, using the requested file
            // name.
            File saveFileDir = getEolCacheDir();
            Observable<ResponseBody> observable = ServiceApiProvider.getInstance().dataApiProvider()
                .downloadAction().download(sysFileName);

            DownloadManager.DownloadRequest downloadRequest = DownloadManager.DownloadRequest.create(getContext());
            downloadRequest.setDownloadObservable(observable)
                .setSavePath(saveFileDir.getAbsolutePath())
                .setSaveName(fileName);

            DownloadManager.getInstance()
                .post(downloadRequest)
                .execute(new DownloadProgressCallback<ResponseBody>() {
                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The toast text joins the error code and the server error message, for
                        // example "404, " followed by that message.
                        EolRewriteDataModel model = $model();
                        model.setSuccessful(Boolean.FALSE);
                        model.setMessage(errorResult.getCode() + ", " + ServerUtil.getErrorMessage(getContext(), errorResult));
                        model.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(model);
                        emitter.onComplete();
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {

                    }

                    @Override
                    public void onComplete(String path) {
                        // Success requires the returned path to be an existing file. The model
                        // then holds a new entity with the server-side name, and the local path
                        // becomes the file URL that checkEolFile and startRewrite read. Otherwise
                        // all three fields are cleared.
                        File file = new File(path);
                        EolRewriteDataModel model = $model();
                        if(file.exists() && file.isFile()) {
                            EolFileEntity eolFile = new EolFileEntity();
                            eolFile.setSysFileName(sysFileName);
                            eolFile.setFileName(fileName);

                            model.setSuccessful(Boolean.TRUE);
                            model.setMessage("Download Complete!");
                            model.setEolFile(eolFile);
                            model.setFileUrl(path);
                            model.setFileName(fileName);
                        }else {
                            model.setSuccessful(Boolean.FALSE);
                            model.setMessage("Invalid File!");
                            model.setEolFile(null);
                            model.setFileUrl(null);
                            model.setFileName(null);
                        }
                        model.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(model);
                        emitter.onComplete();
                    }
                });
        })
        .transform(upstream -> upstream.map(model -> {
            final String message = model.getMessage();
            if(model.isSuccessful()) {
                postRewriteProgress(message);
            }else {
                postRewriteProgressFailure(message);
            }
            return model;
        }));
    }



    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel eolModel) {
        // The argument is ignored; the rewrite uses the file state already held by the shared
        // model.
        return startRewrite();
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
        // No limit here (checkLimit): nothing to lower, the write goes on.
        return DataModelObservable.put(emitter -> {
            // A new model is emitted, not $model(), so the shared rewrite state is left as it is.
            EolRewriteDataModel model = new EolRewriteDataModel();
            model.setSuccessful(Boolean.TRUE);
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewriteReturn() {
        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            // A return request goes to the box only when doWriteEolFile has run. The flag is
            // cleared before sending, so a second call answers success locally instead of sending
            // again.
            EolRewriteDataModel model = $model();
            if(model.isHasExecRewrite()) {
                // 只针对已经执行写入的情况，才发送恢复请求;
                model.setHasExecRewrite(Boolean.FALSE);
                $carbox().getEolAction()
                    .writeEolReturn()
                    .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(WriteInfoJsonResult result) {
                            super.onSuccessful(result);
                            // The message is cleared after a successful return, so the box's
                            // result text does not remain on the shared model.
                            $model().setMessage(null);
                        }
                    });
            } else {
                model.setSuccessful(Boolean.TRUE);
                emitter.onNext(model);
                emitter.onComplete();
            }
        })
        .transform(new RemoteConversationFunc<EolRewriteDataModel>() {
            @Override
            protected void accept(EolRewriteDataModel result) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new EolRewriteControllerHandler.Methods.RewriteReturnMethod(result))
                    .withResponse()
                    .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public boolean checkLimit() {
        // With no limit, reduceRewriteTimes only reports success and leaves the shared model
        // alone.
        return false;
    }

    @Override
    public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
        // One assistant notification is requested from the box and turned into at most one
        // progress entity.
        return MutableObservable.<UpdateProgressInfoEntity>create(emitter -> {
            $carbox()
                .getAssistantAction()
                .getNotification()
                .execute(result -> {
                    if(result.enOK) {
                        // A notification whose status code, position or total is zero emits
                        // nothing; for example position 0 of total 100 is dropped.
                        if(result.statusCode == 0
                            || result.position == 0 || result.total == 0) {
                            return ;
                        }
                        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                        progress.statusCode = result.getRewriteStatus().getStatusCode();
                        progress.position = result.position;
                        progress.total = result.total;
                        progress.message = result.message;

                        emitter.onNext(progress);
                        emitter.onComplete();
                    }else {
                        // A failed request is reported as status ERROR with position and total set
                        // to -1, so it can be told apart from real progress values.
                        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                        progress.statusCode = RewriteStatus.ERROR.getStatusCode();
                        progress.position = -1;
                        progress.total = -1;
                        progress.message = result.message;

                        emitter.onNext(progress);
                        emitter.onComplete();
                    }
                });
        })
            .transform(obs -> obs
                .map(result -> {
                    // In remote cache mode each progress entity is also sent to the remote side as
                    // a RecordingMethod message, without waiting for a response.
                    if (RemoteAgency.getInstance().isRemoteModeCache()) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new EolRewriteControllerHandler.Methods.RecordingMethod(result))
                            .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                    return result;
                })
            );
    }

    protected boolean isRuleFile(File ruleFile, String... ruleSuffix) {
        // Uses the picker module's FileUtils, not the FileUtils imported for copying and deleting.
        return com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils.isRuleFile(ruleFile, ruleSuffix);
    }

    protected String obtainEolTargetDir(String sourceDirPath) {
        String targetDirPath;

        // If building the timestamp path throws, the source path itself is returned as the target.
        try {// 在源文件的父目录下生成以时间戳命名的目标目录
            File sourceDir = new File(sourceDirPath);
            File targetDir = new File(sourceDir.getParent(), String.valueOf(System.currentTimeMillis()));
            targetDirPath = targetDir.getAbsolutePath();
        } catch (Exception e) {
            // ignore...
            targetDirPath = sourceDirPath;
        }

        return targetDirPath;
    }

    protected void deleteEolTargetDir(String eolDataDirPath) {
        // 删除eol文件
        FileUtils.delAllFile(eolDataDirPath);
        FileUtils.delFolder(eolDataDirPath);
    }

    protected File getEolCacheDir() {
        Context context = getContext();
        // Created on demand so that the download can save into it; it lives under the app's
        // private files directory.
        File saveFileDir = new File(context.getFilesDir(), "eol/cache");
        if (!saveFileDir.exists()) {
            saveFileDir.mkdirs();
        }
        return saveFileDir;
    }

    protected DataModelObservable<EolRewriteDataModel> doWriteEolFile(File eolDataDirFileTarget) {
        // These steps run when the method is called, before the returned observable executes. The
        // delegate sees the write, and the executed-write flag is set, which makes rewriteReturn
        // send its request.
        EolRewriteDataModel _model = $model();
        delegate.acceptEolRewrite(_model);
        _model.setHasExecRewrite(Boolean.TRUE);
        _model.setOperationState(EolRewriteDataModel.OperationState.WRITING);

        return DataModelObservable.put(emitter -> {
            $carbox().getEolAction()
                .writeEolFile(eolDataDirFileTarget.getPath())
                .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(WriteInfoJsonResult result) {
                        super.onSuccessful(result);

                        delegate.acceptEolSuc();

                        // After a successful write the message is shown as an alert, the state
                        // becomes COMPLETE, and the temporary directory is deleted.
                        $model().setMessageAlert(true);
                        $model().setOperationState(EolRewriteDataModel.OperationState.COMPLETE);
                        // 删除eol文件
                        deleteEolTargetDir(eolDataDirFileTarget.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(WriteInfoJsonResult result) {
                        super.onFailure(result);

                        delegate.acceptEolFail();

                        // On failure the state becomes STOP, and the temporary directory is
                        // deleted as on success.
                        $model().setOperationState(EolRewriteDataModel.OperationState.STOP);
                        // 删除eol文件
                        deleteEolTargetDir(eolDataDirFileTarget.getAbsolutePath());
                    }
                });
        });
    }

    protected void postRewriteProgress(String message) {
        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
        // Plain step text is posted with status REWRITING; postRewriteProgressFailure posts the
        // same kind of entity with status FAILURE.
        progress.setRewriteStatus(RewriteStatus.REWRITING);
        progress.message = message;
        postRewriteProgress(progress);
    }

    protected void postRewriteProgressFailure(String message) {
        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
        progress.setRewriteStatus(RewriteStatus.FAILURE);
        progress.message = message;
        postRewriteProgress(progress);
    }

    protected void postRewriteProgress(UpdateProgressInfoEntity progress) {
        // The event is always posted locally. In remote cache mode it is first sent to the remote
        // side as a RecordingMethod message.
        if (RemoteAgency.getInstance().isRemoteModeCache()) {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new EolRewriteControllerHandler.Methods.RecordingMethod(progress))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
        }

        EolRewriteEvent.updateProgress().post(progress);
    }
}
