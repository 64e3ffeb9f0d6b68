/*
 * Serves the diagnostic code screen: reading and writing go to a remote service through
 * $service(), and the callbacks fill the shared model from $model(), while import and export run
 * locally. Each read or write request runs when the observable is subscribed. Its result then
 * passes through two transforms in order: a message carrying the model is sent to the remote
 * conversation, and the model is handed to the delegate. Write stores the list in the model before
 * the request. Export reads the target ECU info from preferences and reports the file path or a
 * failure as an alert.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCodeInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGCodeInfoEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**=========================================================
 * 类. 默认的诊断编码处理控制类
 * =========================================================
 *
 */ 
@RequiresRoleModule(power = PowerType.QrIQa)
@RequiresDataModel(CodeInfoDataModel.class)
@Controller(name = "codeInfoController")
public class DefaultVHGCodeInfoControllerImpl extends VHGAbstractDetectionController<CodeInfoDataModel>
        implements RmiCodeInfoController {

    /**
     * Shared delegate built with this controller; both the read and the write chain hand the model
     * to it as their last step.
     */
    DefaultCodeInfoControllerDelegate delegate = new DefaultCodeInfoControllerDelegate(this);


    @Override
    public DataModelObservable<CodeInfoDataModel> readCodeInfo() {
        // The request is put on $service() only inside the emitter lambda, so nothing is sent
        // until subscription. ReadCodeInfoCallback holds the emitter. The remote-conversation
        // transform runs before the delegate transform.
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> $service().put($vhgApi().iqaAction().getCodeInfo())
                .execute(new ReadCodeInfoCallback(emitter)))
                .transform(new RemoteConversationFunc<CodeInfoDataModel>() {
            @Override
            protected void accept(CodeInfoDataModel model) {
                // Wraps the model in a read method message that expects a response and sends it
                // over the remote conversation obtained from the factory.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new CodeInfoControllerHandler.Methods.ReadMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<CodeInfoDataModel>() {
            @Override
            protected void apply(CodeInfoDataModel model) {
                // apply forwards to accept, so the delegate's read handling runs on either entry
                // point.
                accept(model);
            }

            @Override
            protected void accept(CodeInfoDataModel model) {
                delegate.readCodeInfo(model);
            }
        });
    }

    /**
     * Turns a successful read response into model state: numbered and labelled code entries, the
     * parameter list and an optional alert message.
     */
    private class ReadCodeInfoCallback extends ResponseResultCallback<ResponseResult<VHGCodeInfoEntity>> {

        public ReadCodeInfoCallback(ObservableEmitter<CodeInfoDataModel> emitter) {
            super(emitter);
        }

        @Override
        protected void onSuccessResult(ResponseResult<VHGCodeInfoEntity> result) {
            List<CodeInfoEntity> list = new ArrayList<>();
            VHGCodeInfoEntity data = result.getData();
            // Stays null when the response has no data; the guard below then swaps in an empty
            // list, so the model never receives a null parameter list.
            List<CodeParameterInfoEntity> setparalist = null;
            if (data != null) {
                List<CodeInfoEntity> infoList = data.getInfos();
                if (infoList != null) {
                    int size = infoList.size();
                    if (size > 0) {
                        CodeInfoEntity codeEntry;
                        for (int i = 0; i < size; i++) {
                            codeEntry = infoList.get(i);
                            // Entries with a zero or negative sid get their 1-based position
                            // instead. For example, the third entry with sid 0 becomes sid 3,
                            // while an entry with sid 7 keeps 7.
                            if (codeEntry.sid <= 0) {
                                codeEntry.sid = i + 1;
                            }
                            // The label is always overwritten with the localized unit string
                            // followed by the 1-based index, so the second entry gets the prefix
                            // plus "2", whatever its sid.
                            codeEntry.cylinder = getContext().getResources().getString(R.string.qr_qia_info_unit) + (i + 1);
                            list.add(codeEntry);
                        }
                    }
                }
                setparalist = data.getSetparalist();
            }
            if (null == setparalist) {
                setparalist = new ArrayList<>();
            }
            // When the data or its info list is null or empty, infos is set to an empty list
            // rather than left unchanged.
            $model().setParameterInfos(setparalist);
            $model().setInfos(list);

            String msg = result.getMsg();
            // Only a non-empty server message replaces the model's message and turns it into an
            // alert. Otherwise any earlier message and type on the shared model remain.
            if (!TextUtils.isEmpty(msg)) {
                $model().setMessage(msg);
                $model().setMessageType(DataModel.MessageType.Alert);
            }

        }

    }

    @Override
    public DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> infos) {
        // The list is stored before the request is built. The write callback never sets infos, yet
        // the remote and delegate steps still see the list that was written.
        $model().setInfos(infos);
        // The entries are serialized to JSON with the shared Gson factory and passed as the write
        // request's argument.
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> $service()
                .put($vhgApi().iqaAction().writeCodeInfo(GsonConvertFactory.getInstance().toJson(infos)))
                .execute(new WriteCodeInfoCallback(emitter)))
                .transform(new RemoteConversationFunc<CodeInfoDataModel>() {
            @Override
            protected void accept(CodeInfoDataModel model) {
                // Same conversation step as in read, but it wraps the model in a write method
                // message.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new CodeInfoControllerHandler.Methods.WriteMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<CodeInfoDataModel>() {
            @Override
            protected void apply(CodeInfoDataModel model) {
                accept(model);
            }

            @Override
            protected void accept(CodeInfoDataModel model) {
                delegate.writeCodeInfo(model);
            }
        });
    }

    private class WriteCodeInfoCallback extends ResponseResultCallback<ResponseResult<VHGCodeInfoEntity>> {

        public WriteCodeInfoCallback(ObservableEmitter<CodeInfoDataModel> emitter) {
            super(emitter);
        }

        @Override
        protected void onSuccessResult(ResponseResult<VHGCodeInfoEntity> result) {
            CodeInfoDataModel model = $model();
            // The outcome is always shown as an alert carrying the server's own success flag and
            // message. A response that reaches this callback with isSuccessful() false is
            // therefore shown as a failure alert.
            model.setMessageType(DataModel.MessageType.Alert);
            model.setSuccessful(result.isSuccessful());
            model.setMessage(result.getMsg());
        }

    }

    @Override
    public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> infos) {
       // Completes at once with the current model marked as a successful alert; no service request
       // is made.
       return DataModelObservable.put(emitter -> {
                CodeInfoDataModel model = $model();

                model.setMessageType(DataModel.MessageType.Alert);
                model.setSuccessful(true);
                emitter.onNext(model);
                emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> infos) {
        return DataModelObservable.put(emitter -> {
                CodeInfoDataModel codeInfoDataModel = $model();
                // The target ECU info comes from preferences; its style string is parsed to an
                // EcuStyle and passed with the model and entries to the export tool.
                DiagnoseEcuInfoCompat ecuGroup = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                EcuStyle ecuStyle = EcuStyle.parseStyle(ecuGroup.getEcuStyle());
                File file = ImportExportTools.getInstance().exportCodeInfo(ecuStyle, ecuGroup.getEcuModel(), infos);
                // A null file, a path that does not exist, or a path that is not a regular file
                // all count as an export failure.
                if (file == null || !file.exists() || !file.isFile()) {
                    codeInfoDataModel.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                    codeInfoDataModel.setSuccessful(false);
                } else {
                    codeInfoDataModel.setSuccessful(true);
                    // The success text and the file's absolute path are joined by CRLF, so the
                    // path appears on its own line in the alert.
                    codeInfoDataModel.setMessage(getContext().getString(R.string.dialog_message_info_export_success) + "\r\n" + file.getAbsolutePath());
                }
                codeInfoDataModel.setMessageType(DataModel.MessageType.Alert);
                emitter.onNext(codeInfoDataModel);
                emitter.onComplete();
        });
    }

}
