/*
 * Reads INI entries from the device through the carbox INI action, rewrites write permissions for
 * selected sids, and publishes the result as an observable data model. On success the consumer
 * fills the shared model from $model(). A remote-conversation step then sends a ReadIniInfoMethod
 * message carrying that model and expecting a response. A final support step passes the same model
 * to delegate.acceptReadIniInfo. Compared with the plain read, only the per-sid permission edits
 * differ.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ReadWriteAccessPermissionType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultIniInfoControllerImpl;

import java.util.ArrayList;
import java.util.List;

public class TechnicianIniInfoControllerImpl extends DefaultIniInfoControllerImpl {

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        // The emitter goes to the base result consumer; this override only fills the model and
        // never emits on it directly.
        return DataModelObservable.<IniInfoDataModel>put(emitter ->
                $carbox().getIniInfoAction().readIniInfo().execute(new DefaultCarBoxResultConsumer<IniInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(IniInfoJsonResult result) {
                        // Base handling runs first, before any entity is changed or the model is
                        // filled.
                        super.onSuccessful(result);
                        List<IniInfoEntity> infoEntities = new ArrayList<>();
                        List<IniInfoEntity> tmpEntities = result.infos;
                        // A null or empty source list leaves infoEntities empty, so the model gets
                        // an empty list, never null.
                        if (tmpEntities != null && tmpEntities.size() > 0) {
                            for (IniInfoEntity infoEntity : tmpEntities) {
                                // Null entries are dropped; kept entries are edited in place and
                                // keep their source order.
                                if (infoEntity != null) {

                                    /**
                                     * sid 20、21 本地设为可读写
                                     */
                                    if (infoEntity.sid == 20 || infoEntity.sid == 21)
                                        infoEntity.cannotWrite = ReadWriteAccessPermissionType.ReadWrite.getValue();
                                    /**
                                     * sid 17：值为 1 且当前 VIN 的 consumer_loans 标记为 1 时只读，否则可读写
                                     */
                                    if (infoEntity.sid == 17) {
                                        // The loan flag is stored per vehicle under
                                        // "consumer_loans" plus the VIN, e.g. VIN "ABC" gives the
                                        // key "consumer_loansABC".
                                        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat
                                                = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                        Integer consumer_loans = PreferenceSettings.getInstance().obtainTargetInfo("consumer_loans" + diagnoseEcuInfoCompat.getVin(), Integer.class);
                                        // A missing flag counts as 0, which also keeps the later
                                        // comparison from unboxing null.
                                        if (consumer_loans == null)
                                            consumer_loans = 0;
                                        // Value "1" with flag 1 gives ReadOnly; value "0" with
                                        // flag 1, or value "1" with flag 0, gives ReadWrite.
                                        if ("1".equals(infoEntity.value) && consumer_loans == 1)
                                            infoEntity.cannotWrite = ReadWriteAccessPermissionType.ReadOnly.getValue();
                                        else
                                            infoEntity.cannotWrite = ReadWriteAccessPermissionType.ReadWrite.getValue();
                                    }
                                    infoEntities.add(infoEntity);
                                }
                            }
                        }
                        // The model from $model() has its info list replaced rather than appended
                        // to.
                        IniInfoDataModel dataModel = $model();
                        dataModel.setInfos(infoEntities);
                        dataModel.traversalValue();
                    }
                })
        ).transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel model) {
                // The message wraps the filled model and is built to expect a reply.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                // This step runs after the remote send in the chain and hands the finished model
                // to the delegate.
                delegate.acceptReadIniInfo(dataModel);
            }
        });
    }


}
