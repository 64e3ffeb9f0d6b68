/*
 * Checks and writes an EOL package file through a name-injected controller and converts its
 * outcomes into messages for the user. Whether the Eol power type needs a restart is worked out
 * once at construction from the stored ECU info and only changes the wording of a successful
 * write. Progress updates, the return call and the uploads of rewrite records and log files are
 * forwarded unchanged to the controller. Exporting the rewrite log writes progress entries to a
 * file off an observable and sets an alert on the controller's data model holding either the
 * file's path or a failure text.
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
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteFunction;
import com.privobex.fawjf.ids.utils.YQImportExportTools;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

public class YQEolRewriteModel extends DefaultModel<YQEolRewriteDataModel>
        implements IYQEolRewriteFunction.Model {
    /**
     * All calls go through this injected controller, which getController also hands to the base
     * model.
     */
    @ControllerInject(name = "eolReWriteCacheDetailsController")
    private YQEolRewriteController controller;

    /**
     * Fixed at construction; it only selects between the two success messages.
     */
    private boolean isNeedRestart = false;
    private DiagnoseEcuInfoCompat ecuInfo;

    public YQEolRewriteModel(Context context) {
        super(context);
        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Any exception, including the one raised when the stored ECU info is null, is caught and
        // keeps the flag false.
        try {
            List<String> strings = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction());
            // Set only when the restart power-type list contains the Eol power name.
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
        // Defaults are filled in only when the controller left the message empty, so any
        // controller text takes precedence.
        controller.writeEolFile(eolPakPath.getPath(), dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    // With isNeedRestart set, a successful write shows the message asking for a
                    // restart.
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
        // The export tool's result is emitted when non-null; a null result becomes an error so
        // onError reports the failure.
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
                // Existence and regular-file checks happen again here, so a file that is missing
                // on disk still yields the export-failure alert.
                if (file != null && file.exists() && file.isFile()) {
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Alert);
                    // The absolute path becomes the alert text shown to the user.
                    model.setMessage(file.getAbsolutePath());
                } else {
                    model.setSuccessful(false);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(getContext().getString(com.privobex.fawjf.ids.R.string.dialog_message_info_export_failure));
                }
                // A throwing consumer is only logged, keeping its exception out of the observer.
                try {
                    executeConsumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reuses the controller's current data model, marked failed with the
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
