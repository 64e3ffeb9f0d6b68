/*
 * Answers basic-info requests by forwarding them over a remote conversation rather than reading
 * any data source itself. Each method wraps its work in a data model observable. It builds a
 * controller method message, obtains the remote conversation and sends the message. In the
 * response callback it copies the reply into the shared model and pushes that model to the
 * emitter. The two methods differ only in which method object is sent.
 */
package com.privobex.fawjf.sdk.framework.controller.basic;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultBasicInfoControllerImpl;

public class ExpertBasicInfoControllerImpl extends DefaultBasicInfoControllerImpl implements BasicInfoController {
    @Override
    public DataModelObservable<BasicInfoDataModel> refreshBasic() {
        return DataModelObservable.put(emitter -> {
            // Uses the refresh method class from this package, so the message names the
            // refreshBasic action of productBasicInfoController.
            ProductBasicInfoControllerHandler.Methods.RefreshBasicMethod method
                    = new ProductBasicInfoControllerHandler.Methods.RefreshBasicMethod();
            RemoteMessage message = ConversationFactory
                    .RemoteMessageGenerator
                    .create(method)
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send(message, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(BasicInfoDataModel response) {
                            // Copies the whole response into the current model, then switches the
                            // message type to Alert only when the reply reports failure; a
                            // successful reply leaves the model's existing type as it was.
                            BasicInfoDataModel dataModel = $model();
                            dataModel.setResult(response);
                            if (!response.isSuccessful())
                                dataModel.setMessageType(DataModel.MessageType.Alert);
                            // The reply's source list becomes the model's infos before the model
                            // is emitted.
                            dataModel.setInfos(response.getSource());
                            emitter.onNext(dataModel);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.put(emitter -> {
            // Fully qualified because the simple name ProductBasicInfoControllerHandler in this
            // package resolves to the local class, which defines only the refresh method; the read
            // method comes from the platform's handler.
            com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod method = new com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod();
            RemoteMessage message = ConversationFactory
                    .RemoteMessageGenerator
                    .create(method)
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send(message, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(BasicInfoDataModel response) {
                            BasicInfoDataModel dataModel = $model();
                            dataModel.setResult(response);
                            if (!response.isSuccessful())
                                dataModel.setMessageType(DataModel.MessageType.Alert);
                            dataModel.setInfos(response.getSource());
                            emitter.onNext(dataModel);
                        }
                    });
        });
    }
}
