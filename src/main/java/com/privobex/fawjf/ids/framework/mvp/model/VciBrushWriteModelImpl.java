/*
 * Drives an EOL file check and write through a controller injected by name, and turns its results
 * into user-facing messages. The constructor reads the stored ECU info once to decide whether the
 * Eol power type needs a restart, and that flag picks the success message after a write. Progress
 * notifications, the return step and the uploads of rewrite records and log files pass straight
 * through to the same controller. Log export builds a file from progress entries inside an
 * observable and reports either the file path or a failure text as an alert on the controller's
 * data model.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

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
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.controller.YQEolRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.VCIBrushWriteFunction;
import com.privobex.fawjf.ids.utils.YQImportExportTools;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

public class VciBrushWriteModelImpl extends DefaultModel<YQEolRewriteDataModel>
        implements VCIBrushWriteFunction.Model {
    /**
     * Injected by name; every operation below delegates to it, and getController exposes it to the
     * base model.
     */
    @ControllerInject(name = "eolReWriteCacheDetailsController")
    private YQEolRewriteController controller;

    /**
     * Set once in the constructor and read only when a successful write needs a default message.
     */
    private boolean isNeedRestart = false;
    private DiagnoseEcuInfoCompat ecuInfo;

    public VciBrushWriteModelImpl(Context context) {
        super(context);
        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // If the stored ECU info is null or the restart list cannot be parsed, the exception is
        // caught and the flag stays false, so the plain success message is used.
        try {
            List<String> strings = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction());
            // True only when the power types needing a restart include the Eol power name.
            isNeedRestart = strings.contains(PowerType.Eol.getPowerName());
        } catch (Exception e) {
            isNeedRestart = false;
        }
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void checkEolFile(File eolPakPath, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer) {
        controller.checkEolFile(eolPakPath.getPath(), executeConsumer);
    }

    @Override
    public void writeEolFile(File eolPakPath, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer) {
        // A message supplied by the controller is kept; a default is filled in only when it is
        // empty, and on success the restart variant is chosen when isNeedRestart is set.
        controller.writeEolFile(eolPakPath.getPath(), dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    if (isNeedRestart) {
                        dataModel.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success_restart));
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success));
                    }
                }
            } else {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                }
            }
            executeConsumer.accept(dataModel);
        });
    }

    @Override
    public void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        controller.updateProgress(consumer);
    }

    @Override
    public void writeEolReturn(ExecuteConsumer<YQEolRewriteDataModel> executeConsumer) {
        controller.writeEolReturn().execute(dataModel -> {
            executeConsumer.accept(dataModel);
        });
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> data, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer) {
        // A null file from the export tool is turned into an error, so the observer's failure path
        // runs instead of onNext.
        MutableObservable.<File>create(emitter -> {
            File eolPacFile = YQImportExportTools.getInstance().exportEolFlashLog(ecuInfo.getEcuModel(), data);
            if (eolPacFile != null) {
                emitter.onNext(eolPacFile);
            } else {
                emitter.onError(new Exception("File is Null"));
            }
        }).execute(new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                YQEolRewriteDataModel model = controller.getDataModel().execute();
                // The file is checked again here, so a path that does not exist or is not a
                // regular file still reports export failure rather than a path.
                if (file != null && file.exists() && file.isFile()) {
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Alert);
                    // On success the alert's message is the file's absolute path.
                    model.setMessage(file.getAbsolutePath());
                } else {
                    model.setSuccessful(false);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(getContext().getString(com.privobex.fawjf.ids.R.string.dialog_message_info_export_failure));
                }
                // Exceptions thrown by the caller's consumer are printed and swallowed so they do
                // not escape the observer callback.
                try {
                    executeConsumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Takes the controller's current data model and marks it failed with the
                // export-failure alert.
                YQEolRewriteDataModel model = controller.getDataModel().execute();
                model.setSuccessful(false);
                model.setMessage(getContext().getString(com.privobex.fawjf.ids.R.string.dialog_message_info_export_failure));
                model.setMessageType(DataModel.MessageType.Alert);
                try {
                    executeConsumer.accept(model);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void uploadRewriteRecord(RewriteUploadReqBean params, ExecuteConsumer<YQEolRewriteDataModel> consumer) {
        controller.uploadRewriteRecord(params).execute(consumer);
    }

    @Override
    public void uploadRewriteLogFile(String fileName, ExecuteConsumer<YQRewriteLogUploadDataModel> consumer) {
        controller.uploadRewriteLogFile(fileName).execute(consumer);
    }
}
