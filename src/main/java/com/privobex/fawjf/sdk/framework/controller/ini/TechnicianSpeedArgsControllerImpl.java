/*
 * Reads INI entries from the device and keeps only those classified as "speedArgs". The source
 * list is filtered into the shared model from $model(). The model is then sent as a
 * ReadIniInfoMethod remote message and finally handed to delegate.acceptReadIniInfo. When no entry
 * matches, the model is marked failed with an alert message, but it still goes down the same
 * chain.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultIniInfoControllerImpl;
import com.privobex.fawjf.sdk.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class TechnicianSpeedArgsControllerImpl extends DefaultIniInfoControllerImpl implements RmiSpeedArgsController {

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {

        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<IniInfoDataModel> emitter) throws Exception {

                // The base consumer takes the emitter; the override below only shapes the model.
                $carbox().getIniInfoAction().readIniInfo().execute(new DefaultCarBoxResultConsumer<IniInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(IniInfoJsonResult result) {
                        // Base handling runs before filtering.
                        super.onSuccessful(result);
                        List<IniInfoEntity> infoEntities = new ArrayList<>();
                        List<IniInfoEntity> tmpEntities = result.infos;
                        if (tmpEntities != null && tmpEntities.size() > 0) {
                            for (IniInfoEntity infoEntity : tmpEntities) {
                                // The match is exact and case-sensitive, so "SpeedArgs" is
                                // dropped; null entries are skipped too.
                                if (infoEntity != null && "speedArgs".equals(infoEntity.classify)) {
                                    infoEntities.add(infoEntity);
                                }
                            }
                        }
                        // Infos are set even when empty, so an unsupported result still carries an
                        // empty list.
                        IniInfoDataModel dataModel = $model();
                        dataModel.setInfos(infoEntities);
                        dataModel.traversalValue();

                        // An empty result arises from a null or empty source as well as from a
                        // list with no match; for example, three entries all classified otherwise
                        // give size 0 here.
                        if (infoEntities.size() == 0) {
                            // The unsupported-tips resource is formatted with a fixed label
                            // argument.
                            dataModel.setMessage(getContext().getString(R.string.detection_unsupported_tips, "仪表"));
                            dataModel.setMessageAlert(true);
                            dataModel.setSuccessful(false);
                        }
                    }
                });

            }

        }).transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel model) {
                // The request carries the model and is built to expect a reply.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                // Last step in the chain; the delegate receives the model whether or not it was
                // marked successful.
                delegate.acceptReadIniInfo(dataModel);
            }
        });
    }


}
