/*
 * Reads, writes, imports and exports INI settings through IniInfoDataModel. Reads and writes go to
 * a remote peer as RemoteMessages built by ConversationFactory and are answered through a
 * ModelMessageCallback, each with a 120000 ms (two minute) timeout. Import and export run locally.
 * Each method updates the shared model from $model() with a success flag and a message with its
 * display type, then passes that same model to emitter.onNext. Writes send only values that differ
 * from the default the model returns for each sid.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresDataModel(IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
@Controller(name = "iniInfoController")
public class DefaultIniInfoControllerImpl extends DefaultController<IniInfoDataModel> implements RmiIniInfoController {

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        return DataModelObservable.put(emitter -> {
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(null))
                                                                 .get();
            // The peer has 120000 ms to answer before the callback's timeout handling takes over.
            ConversationFactory.ConversationGenerator.obtainRemote()
                                 .get()
                                 .send(requestMessage, new ModelMessageCallback(emitter) {
                                     @Override
                                     protected void onResponse(IniInfoDataModel response) {
                                         IniInfoDataModel iniInfoDataModel = $model();
                                         iniInfoDataModel.setResult(response);

                                         // A failed read raises the message alert and leaves an
                                         // empty info list, so entries from an earlier read are
                                         // not shown beside the error.
                                         boolean isSuccess = response.isSuccessful();
                                         iniInfoDataModel.setMessageAlert(!isSuccess);
                                         if (isSuccess) {
                                             iniInfoDataModel.setInfos(response.getSource());
                                             iniInfoDataModel.traversalValue();
                                         } else {
                                             iniInfoDataModel.setInfos(new ArrayList<>());
                                         }
                                         // The shared model is emitted, not the response, so
                                         // observers see the merged state.
                                         emitter.onNext(iniInfoDataModel);
                                     }
                                 }, 120000L);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> dataSource) {
        return DataModelObservable.put(emitter -> {
            IniInfoDataModel iniInfoDataModel = $model();

            // Only values that differ from their defaults are written
            Map<Integer, String> values = null;
            // values stays null for a null or empty dataSource, which falls through to the
            // empty-write failure below.
            if (dataSource != null && dataSource.size() > 0) {
                values = new HashMap<>();
                for (IniInfoEntity entity : dataSource) {
                    String defaultValue = iniInfoDataModel.getDefaultValueBySid(entity.sid);
                    // Example: if sid 5 has the default "0", an entry with value "1" is sent and
                    // one with value "0" is dropped. If every entry matches its default, the map
                    // stays empty.
                    if (!entity.value.equals(defaultValue)) {
                        values.put(entity.sid, entity.value);
                    }
                }
            }

            // Nothing is sent to the peer unless at least one value differs from its default.
            if (values != null && values.size() > 0) {
                IniInfoDataModel requestParams = new IniInfoDataModel();
                requestParams.setValues(values);

                RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(requestParams))
                                                                     .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                                     .get()
                                     .send(requestMessage, new ModelMessageCallback(emitter) {
                                         @Override
                                         protected void onResponse(IniInfoDataModel response) {
                                             IniInfoDataModel iniInfoDataModel = $model();
                                             iniInfoDataModel.setResult(response);
                                             iniInfoDataModel.traversalValue();
                                             // The alert flag is set on every write response,
                                             // unlike the read path, which sets it only on
                                             // failure.
                                             iniInfoDataModel.setMessageAlert(true);
                                             emitter.onNext(iniInfoDataModel);
                                         }
                                     }, 120000L);
                // Returning here keeps the empty-write failure below from also being emitted after
                // a request has been sent.
                return;
            }

            // Reached only when there is nothing to write; failure is reported locally without
            // contacting the peer.
            iniInfoDataModel.setSuccessful(false);
            iniInfoDataModel.setMessage(getContext().getResources().getString(R.string.dialog_message_write_info_empty));
            iniInfoDataModel.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(iniInfoDataModel);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File selectedFile) {
        return DataModelObservable.put(emitter -> {
            IniInfoDataModel iniInfoDataModel = $model();
            try {
                // The import runs synchronously inside the emitter, and the parsed entries replace
                // the model's infos only when no ImportException is thrown.
                List<IniInfoEntity> infoEntities = ImportExportTools.getInstance()
                                                                    .importIniInfo(getContext(), selectedFile);
                iniInfoDataModel.setInfos(infoEntities);
                iniInfoDataModel.setSuccessful(true);
                iniInfoDataModel.setMessage(getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_import_success));
                // Success is shown as a toast, while the failure path below uses an alert.
                iniInfoDataModel.setMessageType(DataModel.MessageType.Toast);
            } catch (ImportExportTools.ImportException importException) {
                importException.printStackTrace();
                iniInfoDataModel.setSuccessful(false);

                // The name of the exception's type becomes the message. The generic failure text
                // is used only when that name is empty.
                String typeName = importException.getType()
                                                 .getTypeName();

                iniInfoDataModel.setMessageType(DataModel.MessageType.Alert);

                iniInfoDataModel.setMessage(Check.isEmpty(typeName) ? getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_import_failure) : typeName);
            }
            emitter.onNext(iniInfoDataModel);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File selectedFile) {
        return DataModelObservable.put(emitter -> {
            IniInfoDataModel iniInfoDataModel = $model();
            // Success is judged only by whether selectedFile exists and is a regular file; nothing
            // is written to it here.
            if (selectedFile != null && selectedFile.exists() && selectedFile.isFile()) {
                iniInfoDataModel.setSuccessful(true);
                // A message already in the model is kept, so text set before this call wins.
                // Otherwise the success text is followed by a CRLF and the file's absolute path.
                if (Check.isEmpty(iniInfoDataModel.getMessage())) {
                    iniInfoDataModel.setMessage(getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_export_success) + "\r\n" + selectedFile.getAbsolutePath());
                }

            } else {
                iniInfoDataModel.setSuccessful(false);
                // As on the success path, a message already set is not replaced by the generic
                // failure text.
                if (Check.isEmpty(iniInfoDataModel.getMessage())) {
                    iniInfoDataModel.setMessage(getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_export_failure));
                }
            }
            // Both outcomes are shown as alerts, whichever message was chosen.
            iniInfoDataModel.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(iniInfoDataModel);
        });
    }
}
