/*
 * Reads, writes, imports and exports ini info entries on the device reached through $carbox(), and
 * fills an IniInfoDataModel that each returned observable emits. Reading and writing each pass
 * through two transform stages. The first sends the model as a remote message that expects a
 * response. The second hands the model to the delegate, which the constructor builds around this
 * controller. Writing sends only entries whose value differs from the default the model holds for
 * that sid. Import loads entries from a file into the model, and export only reports whether the
 * output file exists.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultIniInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Controller(name = "iniInfoController")
@RequiresDataModel(IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
public class DefaultIniInfoControllerImpl extends AbstractDetectionController<IniInfoDataModel>
        implements RmiIniInfoController {
    /**
     * The delegate is created in the constructor around this controller, and it handles the last
     * stage of both the read and the write pipelines.
     */
    protected DefaultIniInfoControllerDelegate delegate;

    public DefaultIniInfoControllerImpl() {
        this.delegate = new DefaultIniInfoControllerDelegate(this);
    }

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<IniInfoDataModel> e) throws Exception {
                // The consumer is given the emitter. On success the base handling runs first, then
                // the device's entries replace the model's infos and traversalValue is run over
                // them.
                $carbox().getIniInfoAction().readIniInfo()
                        .execute(new DefaultCarBoxResultConsumer<IniInfoJsonResult>(e){
                            @Override
                            public void onSuccessful(IniInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setInfos(result.infos);
                                $model().traversalValue();
                            }
                        });
            }
        }).transform(new RemoteConversationFunc<IniInfoDataModel>() {

            @Override
            protected void accept(IniInfoDataModel iniInfoDataModel) {
                // A ReadIniInfoMethod wrapping the model is built into a message that expects a
                // response, and it is sent on the remote conversation.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(iniInfoDataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel model) {
                // The final stage passes the model to the delegate's read handler.
                delegate.acceptReadIniInfo(model);
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> inifnos) {
        return DataModelObservable.<IniInfoDataModel>put(iniInfoDataModelObservableEmitter -> {
            IniInfoDataModel model = $model();

            // writeInfos stays null when the input is null or empty, and that case falls into the
            // empty branch below.
            List<IniInfoEntity> writeInfos = null;

            if(inifnos != null && inifnos.size() > 0) {
                writeInfos = new ArrayList<>();

                // Null entries, null values and values equal to the model's default for that sid
                // are all skipped. For example, with three entries where one has a null value and
                // one equals its default, one copy is sent. Each copy carries only sid and value,
                // so the input entities' other fields are never sent.
                for(IniInfoEntity info : inifnos) {
                    if(info == null) continue;

                    if(info.value == null) continue;

                    String defaultValue = model.getDefaultValueBySid(info.sid);

                    if(info.value.equals(defaultValue)) continue;

                    IniInfoEntity writeInfo = new IniInfoEntity();
                    writeInfo.sid = info.sid;
                    writeInfo.value = info.value;
                    writeInfos.add(writeInfo);
                }
            }

            // When nothing is left to write, the model is marked unsuccessful with an alert and
            // emitted, and no device write is attempted.
            if(writeInfos == null || writeInfos.size() <= 0) {
                model.setSuccessful(false);
                model.setMessage(getContext().getResources()
                        .getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_write_info_empty));
                model.setMessageType(DataModel.MessageType.Alert);
                iniInfoDataModelObservableEmitter.onNext(model);
            } else {
                IniInfoJsonResult request = new IniInfoJsonResult();
                request.infos = writeInfos;
                request.enOK = true;

                $carbox().getIniInfoAction().writeIniInfo(request)
                        .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(iniInfoDataModelObservableEmitter){
                            @Override
                            public void onSuccessful(WriteInfoJsonResult result) {
                                super.onSuccessful(result);
                                // On success the device's message is shown as an alert and
                                // traversalValue is run again. The successful flag is not set
                                // here.
                                IniInfoDataModel model = $model();
                                model.setMessageType(DataModel.MessageType.Alert);
                                model.setMessage(result.message);
                                model.traversalValue();
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult result) {
                                super.onFailure(result);
                                // On failure the device's error text replaces the message, after
                                // the base failure handling has run.
                                $model().setMessage(result.error);
                            }
                        });
            }


        }).transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel iniInfoDataModel) {
                // The write pipeline sends a WriteIniInfoMethod wrapping the model, in the same
                // way the read pipeline does.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(iniInfoDataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel model) {
                // The final stage passes the model to the delegate's write handler.
                delegate.acceptWriteIniInfo(model);
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File importFile) {
        return DataModelObservable.put(iniInfoDataModelObservableEmitter -> {
            IniInfoDataModel model = $model();
            try {
                // On success the parsed entries replace the model's infos and a toast is shown.
                // Only ImportException is caught. On that failure the infos are left unchanged and
                // the message is the error type name, or the generic failure text when that name
                // is empty.
                List<IniInfoEntity> inifnos = ImportExportTools.getInstance()
                        .importIniInfo(getContext(), importFile);
                model.setInfos(inifnos);
                model.setSuccessful(true);
                model.setMessage(getContext().getString(R.string.dialog_message_info_import_success));
                model.setMessageType(DataModel.MessageType.Toast);
            } catch (ImportExportTools.ImportException e) {
                e.printStackTrace();
                model.setSuccessful(false);
                String message = e.getType().getTypeName();
                model.setMessageType(DataModel.MessageType.Alert);
                model.setMessage(Check.isEmpty(message)?getContext().getString(R.string.dialog_message_info_import_failure):message);
            }
            // The model is emitted after both the success and the failure path.
            iniInfoDataModelObservableEmitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File outputFile) {
        return DataModelObservable.put(iniInfoDataModelObservableEmitter -> {
            IniInfoDataModel model = $model();
            // No file is written here: the outcome is judged only by whether outputFile exists and
            // is a regular file. A message already on the model is kept, and the default text is
            // used only when it is empty. The success text adds a CRLF and the file's absolute
            // path.
            if(outputFile != null && outputFile.exists() && outputFile.isFile()) {
                model.setSuccessful(true);
                if(Check.isEmpty(model.getMessage())) {
                    model.setMessage(getContext()
                            .getString(R.string.dialog_message_info_export_success) + "\r\n" + outputFile.getAbsolutePath());
                }
            } else {
                model.setSuccessful(false);
                if(Check.isEmpty(model.getMessage())) {
                    model.setMessage(getContext()
                            .getString(R.string.dialog_message_info_export_failure));
                }
            }
            // Both outcomes are shown as an alert.
            model.setMessageType(DataModel.MessageType.Alert);
            iniInfoDataModelObservableEmitter.onNext(model);
        });
    }
}
