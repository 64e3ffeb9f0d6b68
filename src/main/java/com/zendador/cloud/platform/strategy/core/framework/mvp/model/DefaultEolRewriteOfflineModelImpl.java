/*
 * Writes a local Eol file to the ECU offline through the injected offline controller. rewriteEol
 * and writeEolFile fill in a default flash message when the controller leaves it empty, and use
 * the restart success text when the ECU needs an Eol power restart. checkEolFile, writeEolFile and
 * obtainNotification pass a consumer to controller methods that take a callback. rewriteEol and
 * writeEolReturn run an executable the controller returns. The ECU info and the restart flag are
 * read once in the constructor. exportRewriteLog works the same way as in the online model and
 * reports through the controller's data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteOfflineController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

public class DefaultEolRewriteOfflineModelImpl extends DefaultModel<EolRewriteDataModel> implements IDefaultEolRewriteOfflineFunction.Model {

    /**
     * Injected by name after construction, so the constructor must not use it.
     */
    @ControllerInject( name = "eolRewriteOfflineController" )
    protected RmiEolRewriteOfflineController controller;

    /**
     * Read once in the constructor; exportRewriteLog passes its ECU model to the log exporter.
     */
    protected DiagnoseEcuInfoCompat ecuInfo;
    /**
     * Chooses which success text the flash methods use when the controller gives no message.
     */
    protected boolean isNeedRestart = false;

    public DefaultEolRewriteOfflineModelImpl(Context context) {
        super(context);

        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        try {
            // Any exception, including a null ECU info or a null list from the lookup, leaves the
            // flag false, so the plain success text is used.
            isNeedRestart = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction()).contains(PowerType.Eol.getPowerName());
        }catch (Exception ex) {
            //TODO: 获取需要重连的功能集合异常
            isNeedRestart = false;
        }
    }

    @Override
    public RmiEolRewriteOfflineController getController() {
        return this.controller;
    }


    @Override
    public void rewriteEol( String path, String error, ExecuteConsumer<EolRewriteDataModel> consumer) {
        // path and error go to the controller unchanged. A non-empty controller message is kept.
        // An empty one becomes the flash success text (the restart version if isNeedRestart is
        // true) or the flash failure text, and the consumer is then always called.
        getController().rewrite(path, error).execute( (ExecuteConsumer<EolRewriteDataModel>) e->{
            if (e.isSuccessful()) {
                if (Check.isEmpty(e.getMessage())) {
                    e.setMessage(getContext().getString(isNeedRestart ? R.string.eol_flash_offline_dialog_message_flash_success_restart : R.string.eol_flash_offline_dialog_message_flash_success));
                }
            } else {
                if (Check.isEmpty(e.getMessage())) {
                    e.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                }
            }

            consumer.accept(e);
        });
    }

    @Override
    public void checkEolFile( File file,  ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The caller's consumer goes to the controller as is, so check results arrive without any
        // default message. file must be non-null because its path is read here.
        getController().checkEolFile(file.getPath(), consumer);
    }

    @Override
    public void writeEolFile( File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer ) {
        // Unlike rewriteEol, the controller takes this lambda as a callback rather than returning
        // an executable. The message defaulting is the same; for example, a failure with an empty
        // message reports the flash failure text.
        getController().writeEolFile(eolFile.getPath(), e->{
            if (e.isSuccessful()) {
                if (Check.isEmpty(e.getMessage())) {
                    e.setMessage(getContext().getString(isNeedRestart ? R.string.eol_flash_offline_dialog_message_flash_success_restart : R.string.eol_flash_offline_dialog_message_flash_success));
                }
            } else {
                if (Check.isEmpty(e.getMessage())) {
                    e.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                }
            }

            consumer.accept(e);
        });
    }


    @Override
    public void writeEolReturn( ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Its result reaches the consumer without any message defaulting.
        this.getController().writeEolReturn().execute( consumer);
    }

    @Override
    public void obtainNotification( ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        // The consumer is given to the controller directly, and progress entries arrive through it
        // unchanged.
        this.getController().updateProgress(consumer);
    }

    @Override
    public void exportRewriteLog( List<UpdateProgressInfoEntity> progressInfoList, ExecuteConsumer<EolRewriteDataModel> consumer) {
        // A null result file from the exporter is turned into onError, so it ends in the same
        // failure alert as an exporter exception.
        MutableObservable.create( (ObservableEmitter<File> emitter) -> {
            File resultFile = ImportExportTools.getInstance().exportEolFlashLog(ecuInfo.getEcuModel(), progressInfoList);
            if (resultFile != null) {
                emitter.onNext(resultFile);
            } else {
                emitter.onError( new Exception("File is Null"));
            }
        }).execute(new DisposableObserver<File>(){
            @Override
            public void onNext(File file) {
                // onNext checks again that the file exists and is a regular file before reporting
                // success. The success message is the success text, then CRLF, then the absolute
                // path.
                EolRewriteDataModel dataModel = controller.getDataModel().execute();
                if (file != null && file.exists() && file.isFile()) {
                    dataModel.setSuccessful(true);
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_export_success) + "\r\n" + file.getAbsolutePath());
                } else {
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }

                CommonUtils.get().accept( consumer, dataModel);
            }

            @Override
            public void onError(Throwable e) {
                // Covers both a null export result and an exception from the exporter. Either way
                // it shows the failure alert without a path.
                EolRewriteDataModel dataModel = controller.getDataModel().execute();
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                dataModel.setMessageType(DataModel.MessageType.Alert);

                CommonUtils.get().accept( consumer, dataModel);
            }

            // The emitter above never calls onComplete; results are reported only through onNext
            // or onError.
            @Override
            public void onComplete() {

            }
        });
    }
}
