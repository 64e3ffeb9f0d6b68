/*
 * Runs the online rewrite flow through the injected eol-rewrite controller: select a file, check
 * it, download it, start the rewrite, follow progress, reconnect, cut the remaining rewrite count
 * and export a progress log. Rewrite results pass through a step that fills in a default message
 * only when the controller left the message empty. When the target ECU lists Eol among the
 * functions that need a power restart, that step uses the restart success text. The ECU info and
 * that flag are read once at construction from PreferenceSettings. exportRewriteLog produces a
 * file outside the controller and reports through the data model it gets from the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

public class DefaultEolRewriteModelImpl extends DefaultModel<EolRewriteDataModel> implements IDefaultEolRewriteFunction.Model {

    /**
     * Injected by name after construction, so it is null inside the constructor and initData;
     * every other method depends on it.
     */
    @ControllerInject( name = "eolRewriteController" )
    protected RmiEolRewriteController controller;
    /**
     * Read once in initData; exportRewriteLog passes its ECU model to the log exporter.
     */
    protected DiagnoseEcuInfoCompat ecuInfoCompat;
    /**
     * Chooses which success text the rewrite methods use when the controller gives no message.
     */
    protected boolean isNeedPowerReconnection = false;


    public DefaultEolRewriteModelImpl(Context context) {
        super(context);
        // initData reads only PreferenceSettings, not the controller, since it runs from the
        // constructor.
        initData();
    }

    protected void initData(){
        this.ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        try {
            // Any exception in the lookup falls back to false, including a null ECU info or a null
            // list. A missing setting therefore gives the plain success text.
            isNeedPowerReconnection = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfoCompat.getNeedRestartFunction()).contains(PowerType.Eol.getPowerName());
        }catch (Exception ex){
            //TODO: 获取需要重连的功能集合异常
            isNeedPowerReconnection = false;
        }

    }

    @Override
    public RmiEolRewriteController getController() {
        return this.controller;
    }


    @Override
    public void selectEolFile( EolFileEntity eolFileBean, ExecuteConsumer<EolRewriteDataModel> consumer) {
        this.getController().selectEolFile(eolFileBean).execute(consumer);
    }


    @Override
    public void checkEolFile(ExecuteConsumer<EolRewriteDataModel> consumer) {
        this.getController().checkEolFile().execute(consumer);
    }

    @Override
    public void rewrite(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The cast selects the ExecuteConsumer form of execute for the lambda. A non-empty
        // controller message is always kept. When the message is empty, a successful result gets
        // the success text (the restart version if isNeedPowerReconnection is true), and a failed
        // result gets the failure text.
        this.getController().startRewrite().execute((ExecuteConsumer<EolRewriteDataModel>) dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(isNeedPowerReconnection ? R.string.detection_eol_rewrite_tips_message_rewrite_success_restart : R.string.detection_eol_rewrite_tips_message_rewrite_success));
                }
            } else {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_failure));
                }
            }

            // Runs on every outcome, after the message has been settled.
            consumer.accept(dataModel);
        });
    }

    /**
     * Two steps: first download the file described by dataModel. On success, startRewrite runs
     * with the original dataModel rather than the download result. On failure, the download result
     * goes straight to the consumer and no rewrite starts.
     */
    @Override
    public void rewrite(EolRewriteDataModel dataModel, ExecuteConsumer<EolRewriteDataModel> consumer) {
        this.getController().downloadEolFile(dataModel).execute((ExecuteConsumer<EolRewriteDataModel>) eolRewriteDataModel -> {
            if (eolRewriteDataModel.isSuccessful()) {
                startRewrite(dataModel, consumer);
            } else {
                consumer.accept(eolRewriteDataModel);
            }
        });
    }

    /**
     * Uses the same message defaulting as the no-argument rewrite, applied to the result of the
     * controller's startRewrite(dataModel).
     */
    protected void startRewrite(EolRewriteDataModel dataModel, ExecuteConsumer<EolRewriteDataModel> consumer){
        this.getController().startRewrite(dataModel).execute((ExecuteConsumer<EolRewriteDataModel>) eolRewriteDataModel -> {
            if (eolRewriteDataModel.isSuccessful()) {
                if (Check.isEmpty(eolRewriteDataModel.getMessage())) {
                    eolRewriteDataModel.setMessage(getContext().getString(isNeedPowerReconnection ? R.string.detection_eol_rewrite_tips_message_rewrite_success_restart : R.string.detection_eol_rewrite_tips_message_rewrite_success));
                }
            } else {
                if (Check.isEmpty(eolRewriteDataModel.getMessage())) {
                    eolRewriteDataModel.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_failure));
                }
            }

            consumer.accept(eolRewriteDataModel);
        });
    }


    @Override
    public void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Reconnection goes through the controller's rewriteReturn, and its result reaches the
        // consumer unchanged.
        this.getController().rewriteReturn().execute(consumer);
    }


    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        this.getController().updateProgress().execute(consumer);
    }

    @Override
    public void exportRewriteLog( List<UpdateProgressInfoEntity> progressInfoList,  ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The export runs inside MutableObservable. A null result file is turned into onError, so
        // a missing file and an exporter exception both end in the same failure alert.
        MutableObservable.create( (ObservableEmitter<File> emitter) -> {
            File resultFile = ImportExportTools.getInstance().exportEolFlashLog(ecuInfoCompat.getEcuModel(), progressInfoList);
            if (resultFile != null) {
                emitter.onNext(resultFile);
            } else {
                emitter.onError( new Exception("File is Null"));
            }
        }).execute(new DisposableObserver<File>(){
            @Override
            public void onNext(File file) {
                // The result is written into the model from controller.getDataModel() rather than
                // into a parameter. onNext checks again that the file exists and is a regular
                // file. On success, the message is the success text, then CRLF, then the absolute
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

            // Reached when the exporter returned null or threw. It shows the failure alert without
            // a path.
            @Override
            public void onError(Throwable e) {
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


    @Override
    public boolean checkLimit() {
        // Synchronous: the boolean comes straight from the controller with no observable involved.
        return this.getController().checkLimit();
    }

    @Override
    public void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Passes straight through; this model does not track the remaining count itself.
        this.getController().reduceRewriteTimes().execute(consumer);
    }
}
