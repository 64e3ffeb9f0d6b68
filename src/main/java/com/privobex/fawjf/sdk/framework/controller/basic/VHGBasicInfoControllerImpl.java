/*
 * Serves basic information fetched from the $vhgApi() basic-info call through $service() and then
 * mirrors it to the remote side. Both public methods chain the same three stages. A source stage
 * runs the API call and fills the shared model from the response. A remote conversation stage
 * sends the model in a method message that expects a reply. A support stage hands the model to the
 * delegate. Refreshing calls the API on every call, while reading serves the model directly when
 * its source is already filled.
 */
package com.privobex.fawjf.sdk.framework.controller.basic;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGBasicInfoControllerImpl;

import java.util.ArrayList;
import java.util.List;

public class VHGBasicInfoControllerImpl extends DefaultVHGBasicInfoControllerImpl implements BasicInfoController {
    /**
     * Returns the inherited model observable unchanged.
     */
    @Override
    public DataModelObservable<BasicInfoDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> refreshBasic() {
        // The API call is passed to $service().put and executed with a callback that receives the
        // emitter; only the success path is overridden here.
        return DataModelObservable.<BasicInfoDataModel>put(emitter -> $service().put($vhgApi().basicInfoAction().getBasicInfo())
                .execute(new ResponseResultCallback<ResponseResult<List<VHGBasicInfoEntity>>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<List<VHGBasicInfoEntity>> result) {
                        BasicInfoDataModel dataModel = $model();
                        // Sets the message type to Null on each successful response, whatever it
                        // was before.
                        dataModel.setMessageType(DataModel.MessageType.Null);
                        // The raw List drops the entity type. A null payload becomes an empty list
                        // and any other is copied into a new ArrayList, so the model holds its own
                        // list: a reply with three entities stores a separate three-element list.
                        List decodeInfos = result.getData();
                        dataModel.setInfos(null == decodeInfos ? new ArrayList<>() : new ArrayList<>(decodeInfos));
                    }
                }))
                .transform(new RemoteConversationFunc<BasicInfoDataModel>() {
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // The filled model travels in the refresh message, with withResponse
                        // requesting a reply.
                        ProductBasicInfoControllerHandler.Methods.RefreshBasicMethod method
                                = new ProductBasicInfoControllerHandler.Methods.RefreshBasicMethod(dataModel);
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(ConversationFactory
                                        .RemoteMessageGenerator
                                        .create(method)
                                        .withResponse()
                                        .get());
                    }
                })
                .transform(new SupportDataModelFunc<BasicInfoDataModel>() {
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // Passes the model to the delegate's read handler, the same final step as
                        // readBasicInfo.
                        delegate.acceptReadBasicInfo(dataModel);
                    }
                });
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.<BasicInfoDataModel>put(emitter -> {
            BasicInfoDataModel dataModel = $model();
            // With an empty source the API is called and the callback fills the model as in
            // refreshBasic; otherwise the call is skipped and the model is marked successful,
            // emitted and completed immediately.
            if (Check.isEmpty(dataModel.getSource())) {
                $service().put($vhgApi().basicInfoAction().getBasicInfo())
                        .execute(new ResponseResultCallback<ResponseResult<List<VHGBasicInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VHGBasicInfoEntity>> result) {
                                // Looks up the model again inside the callback; this local shadows
                                // the lambda's outer dataModel and holds what $model() returns
                                // when the response arrives.
                                BasicInfoDataModel dataModel = $model();
                                dataModel.setMessageType(DataModel.MessageType.Null);
                                List decodeInfos = result.getData();
                                dataModel.setInfos(null == decodeInfos ? new ArrayList<>() : new ArrayList<>(decodeInfos));
                            }
                        });
            } else {
                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
                emitter.onComplete();
            }
        }).transform(new RemoteConversationFunc<BasicInfoDataModel>() {
            @Override
            protected void accept(BasicInfoDataModel dataModel) {
                // Sends the platform handler's read method, not the local refresh one, carrying
                // the model.
                com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod method
                        = new com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel);
                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(ConversationFactory
                                .RemoteMessageGenerator
                                .create(method)
                                .withResponse()
                                .get());
            }
        }).transform(new SupportDataModelFunc<BasicInfoDataModel>() {
            @Override
            protected void accept(BasicInfoDataModel dataModel) {
                // Reached both for a model served from its stored source and for one filled by a
                // fresh API call.
                delegate.acceptReadBasicInfo(dataModel);
            }
        });
    }
}
