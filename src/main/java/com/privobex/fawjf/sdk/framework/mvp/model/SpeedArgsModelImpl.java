/*
 * A model for speed-argument calibration that moves INI entries between the device, local files
 * and the caller. Import parses a file locally, keeps only entries classified as speed arguments,
 * and reports the outcome through the shared data model. Read, write and export are handed to the
 * injected controller, and its asynchronous `execute` delivers the result. Write fills in a
 * default success or failure message when the controller leaves none. Export first writes the
 * entries to a file tagged with the current target ECU model, then passes that file to the
 * controller.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.controller.ini.RmiSpeedArgsController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 速度参数标定
 */
public class SpeedArgsModelImpl extends DefaultIniInfoModelImpl {
    /**
     * Filled by name injection. `getController` returns this field, so read, write and export all
     * use whatever instance was injected here.
     */
    @ControllerInject(name = "speedArgsController")
    protected RmiSpeedArgsController controller;

    public SpeedArgsModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiSpeedArgsController getController() {
        return controller;
    }

    @Override
    public void importIniInfo(File ecuCommunicateFile, ExecuteConsumer<IniInfoDataModel> callback) {
        // One data model is fetched up front and filled on both the success path and the failure
        // path, so the callback always receives the same object.
        IniInfoDataModel dataModel = getDataModel();
        try {
            List<IniInfoEntity> iniInfoEntityList = ImportExportTools.getInstance().importIniInfo(getContext(), ecuCommunicateFile);
            List<IniInfoEntity> filterEntityList = new ArrayList<>();
            // A null or empty import result is not an error: the model gets an empty list and is
            // still marked successful.
            if (iniInfoEntityList != null && iniInfoEntityList.size() > 0) {
                for (IniInfoEntity infoEntity : iniInfoEntityList) {
                    if (infoEntity == null) continue;
                    // The constant-first `equals` tolerates a null `classify`. For example,
                    // entries classified "speedArgs", "other" and null keep only the first.
                    if ("speedArgs".equals(infoEntity.classify)) {
                        filterEntityList.add(infoEntity);
                    }
                }
            }
            dataModel.setInfos(filterEntityList);
            dataModel.setSuccessful(true);
            dataModel.setMessageType(DataModel.MessageType.Toast);
            dataModel.setMessage(getContext().getString(R.string.dialog_message_info_import_success));
        } catch (ImportExportTools.ImportException e) {
            e.printStackTrace();
            dataModel.setSuccessful(false);
            // The alert text is the exception type's name, and the localized generic failure text
            // is used only when that name is empty.
            String typeName = e.getType().getTypeName();
            dataModel.setMessageType(DataModel.MessageType.Alert);
            dataModel.setMessage(Check.isEmpty(typeName) ? getContext().getString(R.string.dialog_message_info_import_failure) : typeName);
        }
        // Exceptions thrown by the callback are printed and swallowed, so a consumer error never
        // turns a finished import into a failure.
        try {
            callback.accept(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readIniInfo(ExecuteConsumer<IniInfoDataModel> callback) {
        getController().readIniInfo().execute(callback);
    }

    @Override
    public void writeIniInfo(List<IniInfoEntity> iniInfoEntityList, ExecuteConsumer<IniInfoDataModel> callback) {
        // The controller's own message wins. A default text is added only when the message is
        // empty, chosen by the success flag.
        getController().writeIniInfo(iniInfoEntityList).execute(dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_success));
                }
            } else {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_failure));
                }
            }
            callback.accept(dataModel);
        });
    }

    @Override
    public void exportIniInfo(List<IniInfoEntity> iniInfoEntityList, ExecuteConsumer<IniInfoDataModel> callback) {
        // The ECU model from the stored target info is what the exporter receives along with the
        // entries.
        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        File ecuCommunicateFile = ImportExportTools.getInstance().exportIniInfo(targetInfo.getEcuModel(), iniInfoEntityList);
        getController().exportIniInfo(ecuCommunicateFile)
                .execute(callback);
    }
}
