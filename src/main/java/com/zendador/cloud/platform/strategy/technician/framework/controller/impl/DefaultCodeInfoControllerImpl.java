/*
 * Reads, writes, imports and exports code information for the detected target through an attached
 * car box, and publishes each outcome on CodeInfoDataModel. Reading and writing each run a box
 * action first and then chain two transforms. The first sends a read or write method that wraps
 * the model over the remote conversation channel. The second passes the model to the shared
 * DefaultCodeInfoControllerDelegate. Import only reports success, while export writes the given
 * entries to a file using the ECU style and model stored in preferences, and reports the file
 * path.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.R;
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
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * These class-level annotations tie the controller to a role-module power type, to the
 * CodeInfoDataModel it fills, and to the controller name codeInfoController.
 */
@RequiresRoleModule(power = PowerType.QrIQa)
@RequiresDataModel(CodeInfoDataModel.class)
@Controller(name = "codeInfoController")
public class DefaultCodeInfoControllerImpl
        extends AbstractDetectionController<CodeInfoDataModel>
        implements RmiCodeInfoController {

    /**
     * There is one delegate per controller, built with this controller, and the
     * SupportDataModelFunc steps of both readCodeInfo and writeCodeInfo call into it.
     */
    protected DefaultCodeInfoControllerDelegate delegate =
            new DefaultCodeInfoControllerDelegate(this);

    /**
     * 读取码信息
     */
    @Override
    public DataModelObservable<CodeInfoDataModel> readCodeInfo() {
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> $carbox().getCodeInfoAction().readCodeInfo()
                .execute(
                        new DefaultCarBoxResultConsumer<CodeInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(CodeInfoJsonResult result) {
                                // The base consumer handles the result first, then the entries are
                                // copied into a fresh list, so a null infos field leaves the model
                                // with an empty list rather than null.
                                super.onSuccessful(result);

                                CodeInfoDataModel model = $model();

                                List<CodeInfoEntity> list = new ArrayList<>();
                                if (result.infos != null) {
                                    int size = result.infos.size();
                                    if (size > 0) {
                                        for (int i = 0; i < size; i++) {
                                            CodeInfoEntity item = result.infos.get(i);
                                            // An entry without a positive sid gets its one-based
                                            // position, so the third entry with sid 0 becomes sid
                                            // 3; positive sids from the box are kept as they are,
                                            // even if repeated.
                                            if (item.sid <= 0) {
                                                item.sid = i + 1;
                                            }
                                            // Every entry's cylinder label is overwritten with the
                                            // unit string followed by its one-based position, so
                                            // the third entry gets the unit string plus 3,
                                            // whatever its sid.
                                            item.cylinder = getContext().getResources()
                                                    .getString(R.string.qr_qia_info_unit) + (i + 1);
                                            list.add(item);
                                        }
                                    }
                                }

                                model.setInfos(list);
                                model.setParameterInfos(result.parameterInfos);

                                // A non-empty box message switches the display to Alert; with no
                                // message the type is left as it was.
                                if (!TextUtils.isEmpty(result.message)) {
                                    model.setMessageType(DataModel.MessageType.Alert);
                                }
                            }
                        })
        ).transform(new RemoteConversationFunc<CodeInfoDataModel>() {
                                   @Override
                                   protected void accept(final CodeInfoDataModel model) {
                                       // The request wraps the model in a ReadMethod and asks for
                                       // a response before it is sent on the remote conversation
                                       // obtained from ConversationGenerator.
                                       RemoteMessage request = ConversationFactory.RemoteMessageGenerator
                                               .create(new CodeInfoControllerHandler.Methods.ReadMethod(model))
                                               .withResponse().get();

                                       ConversationFactory.ConversationGenerator
                                               .obtainRemote()
                                               .get()
                                               .send(request);
                                   }
                               }
        ).transform(
                new SupportDataModelFunc<CodeInfoDataModel>() {
                    @Override
                    protected void apply(CodeInfoDataModel model) {
                        // apply only forwards to accept, so the delegate's readCodeInfo is the
                        // only work this step adds.
                        accept(model);
                    }

                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        delegate.readCodeInfo(model);
                    }
                });
    }


    /**
     * 写码信息
     */
    @Override
    public DataModelObservable<CodeInfoDataModel>
    writeCodeInfo(List<CodeInfoEntity> infos) {
        // The entries are stored on the model when the method is called, before the observable is
        // built and ahead of the box write.
        $model().setInfos(infos);
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            // The box write takes the same result type that a read returns, marked enOK and
            // carrying the caller's list as it is.
            CodeInfoJsonResult result = new CodeInfoJsonResult();
            result.enOK = true;
            result.infos = infos;

            $carbox().getCodeInfoAction().writeCodeInfo(result)
                    .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                        // Inside these callbacks, result means the box's WriteInfoJsonResult, not
                        // the request built above.
                        @Override
                        public void onSuccessful(WriteInfoJsonResult result) {
                            super.onSuccessful(result);
                            // A successful write is shown as an Alert after the base consumer's
                            // handling.
                            $model().setMessageType(DataModel.MessageType.Alert);
                        }

                        @Override
                        public void onFailure(WriteInfoJsonResult result) {
                            super.onFailure(result);
                            // On failure, a non-empty error text from the box replaces the model
                            // message; an empty one leaves the message as it was after the base
                            // handling.
                            if (!TextUtils.isEmpty(result.error)) {
                                $model().setMessage(result.error);
                            }
                        }
                    });

        }).transform(new RemoteConversationFunc<CodeInfoDataModel>() {
                         @Override
                         protected void accept(final CodeInfoDataModel model) {
                             // This is the same remote round as in readCodeInfo, but the model is
                             // wrapped in a WriteMethod.
                             RemoteMessage request = ConversationFactory.RemoteMessageGenerator
                                     .create(new CodeInfoControllerHandler.Methods.WriteMethod(model))
                                     .withResponse().get();
                             ConversationFactory.ConversationGenerator
                                     .obtainRemote()
                                     .get()
                                     .send(request);
                         }
                     }
        ).transform(
                new SupportDataModelFunc<CodeInfoDataModel>() {
                    @Override
                    protected void apply(CodeInfoDataModel model) {
                        // As in readCodeInfo, apply forwards to accept, which hands the model to
                        // the delegate's writeCodeInfo.
                        accept(model);
                    }

                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        delegate.writeCodeInfo(model);
                    }
                });
    }

    /**
     * 导入码信息
     *
     * @param infos 码信息列表
     */
    @Override
    public DataModelObservable<CodeInfoDataModel>
    importCodeInfo(List<CodeInfoEntity> infos) {
        // Import does no box work here: it emits the model flagged successful with an Alert type
        // and completes at once.
        return DataModelObservable.put(emitter -> {
            CodeInfoDataModel model = $model();
            model.setMessageType(DataModel.MessageType.Alert);
            model.setSuccessful(true);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    /**
     * 导出码信息
     *
     * @param infos 码信息列表
     */
    @Override
    public DataModelObservable<CodeInfoDataModel>
    exportCodeInfo(List<CodeInfoEntity> infos) {
        return DataModelObservable.put(emitter -> {
            CodeInfoDataModel model = $model();
            // The ECU style and model of the current target come from preferences, and the
            // exported file is built from them and the given entries.
            DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings
                    .getInstance()
                    .obtainTargetInfo(DiagnoseEcuInfoCompat.class);

            File result = ImportExportTools
                    .getInstance()
                    .exportCodeInfo(
                            EcuStyle.parseStyle(ecuInfoCompat.getEcuStyle()),
                            ecuInfoCompat.getEcuModel(),
                            infos
                    );

            // Export counts as failed when no file comes back, when the path does not exist, or
            // when it is not a regular file, such as a directory.
            if (result == null || !result.exists() || !result.isFile()) {
                // The technician module's R is written out in full because the imported R belongs
                // to the core module.
                model.setMessage(getContext()
                        .getString(com.zendador.cloud.platform.strategy.technician.R.string.dialog_message_info_export_failure));

                model.setSuccessful(false);
            } else {
                model.setSuccessful(true);
                // The success text is the success string, then a CRLF line break, then the file's
                // absolute path.
                model.setMessage(getContext()
                        .getString(com.zendador.cloud.platform.strategy.technician.R.string.dialog_message_info_export_success)
                        + "\r\n"
                        + result.getAbsolutePath()
                );
            }

            // Both branches end as an Alert, and the model is emitted once before completion.
            model.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }
}
