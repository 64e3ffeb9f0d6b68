/*
 * Reads, writes, imports and exports INI info entries through one IniInfoDataModel, with each call
 * returning a DataModelObservable. A read keeps its subscriber's emitter in the shared emitter
 * field, opens the web socket if it is not connected, and sends a request built from cached
 * identifiers. The reply later reaches onWebSocketMessage, which fills the model and completes
 * that emitter. All access to the emitter field is locked on the class object, so a new read
 * completes and replaces a pending one and only the newest read gets the reply. Writes go over the
 * HTTP service, and read and write results also go out as remote messages and to the delegate.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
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
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
@Controller(name = "iniInfoController")
public class DefaultVHGIniInfoControllerImpl
        extends VHGAbstractDetectionController<IniInfoDataModel>
        implements RmiIniInfoController {

    /**
     * Emitter of the read that is waiting for a web socket reply, or null when no read is pending.
     * Every write happens under the class lock; volatile lets onWebSocketMessage make its first
     * check without locking.
     */
    protected volatile ObservableEmitter<IniInfoDataModel> emitter;
    /**
     * Receives each read and write result from the SupportDataModelFunc stage at the end of those
     * pipelines.
     */
    protected DefaultIniInfoControllerDelegate delegate = new DefaultIniInfoControllerDelegate(this);

    public DefaultVHGIniInfoControllerImpl() {
        // add web socket message listener.
        WebSocketDataEvent dataEvent = WebSocketDataEvent.get();
        // Drops any earlier registration for this instance before onWebSocketMessage is added as
        // the handler for incoming messages.
        dataEvent.unregister(this);
        dataEvent.register(this, this::onWebSocketMessage);
    }

    /**
     * Called when received a web socket message from server communication.
     */
    protected void onWebSocketMessage(String message) {
        // Double-checked: the unlocked test skips the lock when nothing is pending, and the second
        // test under the lock is needed because readIniFailure or a new read may have cleared or
        // replaced the field in between.
        if (emitter != null) {
            synchronized (DefaultVHGIniInfoControllerImpl.class) {
                if (emitter != null) {
                    // The class lock is reentrant, so onNext below could start a new read on this
                    // thread and replace the field; the local copy, together with the identity
                    // check, then leaves that newer emitter pending.
                    ObservableEmitter<IniInfoDataModel> localEmitter = emitter;
                    VhgResponseResult<List<IniInfoEntity>> result = GsonHelper.fromJson(message, new TypeToken<VhgResponseResult<List<IniInfoEntity>>>() {
                    }.getType());
                    IniInfoDataModel model = $model();
                    boolean successful = false;
                    // A null parse result is reported as a parse error and counts as a failure.
                    if (result == null) {
                        model.setMessage(getContext()
                                .getString(R.string.server_code_message_parse_error));
                    } else {
                        successful = result.isSuccessful();
                        model.setMessage(result.getMsg());
                        // Infos are replaced only on success, so a failed reply keeps the previous
                        // entries and shows only the server message.
                        if (successful) {
                            model.setInfos(result.getData());
                            model.traversalValue();
                        }
                    }
                    model.setSuccessful(successful);
                    // The message pops up as an alert only on failure.
                    model.setMessageAlert(!successful);
                    localEmitter.onNext(model);
                    if (emitter == localEmitter) {
                        localEmitter.onComplete();
                        emitter = null;
                    }
                }
            }
        }
    }

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        // The lambda parameter hides the field, so here the field is reached only as this.emitter.
        return DataModelObservable.put((ObservableEmitter<IniInfoDataModel> emitter) -> {
            WebSocketHelper helper = WebSocketHelper.getInstance();
            synchronized (DefaultVHGIniInfoControllerImpl.class) {
                // A read still pending is completed without a value before this one takes its
                // place.
                if (this.emitter != null) {
                    this.emitter.onComplete();
                    this.emitter = null;
                }
                this.emitter = emitter;
            }
            // With no connection, the request is sent from onConnected. A disconnect ends this
            // read with a network error.
            if (!helper.isConnected()) {
                helper.start(getContext(), new WsConnectListener() {
                    @Override
                    public void onConnected() {
                        DefaultVHGIniInfoControllerImpl.this.readIni(emitter);
                    }

                    @Override
                    public void onDisconnect() {
                        DefaultVHGIniInfoControllerImpl.this.readIniFailure(emitter);
                    }
                });
            } else {
                readIni(emitter);
            }
        }).<IniInfoDataModel>transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {

            @Override
            protected void accept(IniInfoDataModel dataModel) {
                delegate.acceptReadIniInfo(dataModel);
            }
        });
    }

    /**
     * Sends the request as JSON built from mcode, terminalType, diagnoseRecordId and pid in
     * VHGCacheManager. The answer does not return here; it arrives later in onWebSocketMessage.
     */
    protected void readIni(ObservableEmitter<IniInfoDataModel> emitter) {
        VHGCacheManager cacheManager = VHGCacheManager.getInstance();
        if (!WebSocketHelper.getInstance().sendMessage(GsonHelper.toJson(ParameterBuilder
                .create()
                .addParam("mcode", cacheManager.getMcode())
                .addParam("terminalType", cacheManager.getTerminalType())
                .addParam("diagnoseRecordId", cacheManager.getDiagnoseRecordId())
                .addParam("pid", cacheManager.getPid())
                .build()))) {
            // A send that returns false ends the read at once, so the subscriber does not wait for
            // a reply that never comes.
            readIniFailure(emitter);
        }
    }

    /**
     * Ends the read with a network-error alert and clears the pending emitter if it is still this
     * read's, so a later reply is not routed to a finished read.
     */
    protected void readIniFailure(ObservableEmitter<IniInfoDataModel> emitter) {
        IniInfoDataModel model = $model();
        model.setMessage(getContext()
                .getString(R.string.server_code_message_network_error));
        model.setMessageAlert(true);
        model.setSuccessful(false);
        emitter.onNext(model);
        emitter.onComplete();
        synchronized (DefaultVHGIniInfoControllerImpl.class) {
            if (this.emitter == emitter) {
                this.emitter = null;
            }
        }
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> iniInfoEntities) {
        return DataModelObservable.put((ObservableEmitter<IniInfoDataModel> emitter) -> {

            IniInfoDataModel model = $model();
            List<IniInfoEntity> resultEntities = null;
            // Keeps only entries that differ from their defaults and copies only sid and value.
            // Example: sid 1 = "A" with default "A" is dropped, and sid 2 = "B" with default "C"
            // is sent. Null entries and null values are skipped.
            if (iniInfoEntities != null && iniInfoEntities.size() > 0) {
                resultEntities = new ArrayList<>();
                for (IniInfoEntity entity : iniInfoEntities) {
                    if (entity == null || entity.value == null) {
                        continue;
                    }
                    if (entity.value.equals(model.getDefaultValueBySid(entity.sid))) {
                        continue;
                    }

                    IniInfoEntity resultEntity = new IniInfoEntity();
                    resultEntity.sid = entity.sid;
                    resultEntity.value = entity.value;
                    resultEntities.add(resultEntity);
                }
            }
            // resultEntities stays null or empty when the input is null or empty or every entry
            // matches its default; that case falls through to the empty-write alert.
            if (resultEntities != null && resultEntities.size() > 0) {
                IniInfoResultBean bean = new IniInfoResultBean();
                bean.enOK = true;
                bean.infos = resultEntities;
                // Sends the changed entries with enOK set to true. On success, the model takes the
                // server message as an alert and runs traversalValue.
                $service()
                        .put($vhgApi().iniInfoAction()
                                .writeIniinfo(bean))
                        .execute(new ResponseResultCallback<ResponseResult<List<IniInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<IniInfoEntity>> responseResult) {
                                IniInfoDataModel model = $model();
                                model.setMessage(responseResult.getMsg());
                                model.setMessageAlert(true);
                                model.traversalValue();
                            }
                        });

                // Returning here keeps the empty-write alert below from being emitted as well.
                return;
            }
            model.setSuccessful(false);
            model.setMessage(
                    getContext().getResources()
                            .getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_write_info_empty));
            // Shown as an alert because nothing was written.
            model.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(model);
        }).<IniInfoDataModel>transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                delegate.acceptWriteIniInfo(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File selectedFile) {
        return DataModelObservable.put((ObservableEmitter<IniInfoDataModel> emitter) -> {
            IniInfoDataModel model = $model();
            try {
                // Loads the entries from the chosen file. Success replaces the model's infos and
                // shows a toast.
                List<IniInfoEntity> inis = ImportExportTools.getInstance().importIniInfo(getContext(), selectedFile);
                model.setInfos(inis);
                model.setSuccessful(true);
                model.setMessage(getContext().getString(R.string.dialog_message_info_import_success));
                model.setMessageType(DataModel.MessageType.Toast);
            } catch (ImportExportTools.ImportException e) {
                e.printStackTrace();
                model.setSuccessful(false);
                // The failure text is the name of the exception's type, with the generic
                // import-failure text used when that name is empty.
                String message = e.getType()
                        .getTypeName();

                model.setMessageType(DataModel.MessageType.Alert);
                model.setMessage(Check.isEmpty(message) ? getContext().getString(R.string.dialog_message_info_import_failure) : message);
            }
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File selectedFile) {
        return DataModelObservable.put((ObservableEmitter<IniInfoDataModel> emitter) -> {
            IniInfoDataModel model = $model();
            // Nothing is written here: a null, missing or non-regular file is reported as a
            // failure, and an existing regular file as a success.
            if (selectedFile == null || !selectedFile.exists() || !selectedFile.isFile()) {
                model.setSuccessful(false);
                // A message already on the model is kept; the default text is used only when none
                // is set.
                if (Check.isEmpty(model.getMessage())) {
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }
            } else {
                model.setSuccessful(true);
                if (Check.isEmpty(model.getMessage())) {
                    // The success text is followed by CRLF and the file's absolute path.
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_success)
                            + "\r\n" + selectedFile.getAbsolutePath());
                }
            }
            model.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(model);
        });
    }

}
