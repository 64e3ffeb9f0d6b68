/*
 * Serves basic information read through the $carbox() basic-info action and then mirrors it to the
 * remote side. Both public methods build the same three-stage chain. A source stage fills the
 * shared model with entity infos. A remote conversation stage sends the model inside a method
 * message that expects a response. A support stage hands the model to the delegate's
 * acceptReadBasicInfo. Refreshing calls the action on every call, while reading reuses the model
 * when its source is already filled.
 */
package com.privobex.fawjf.sdk.framework.controller.basic;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultBasicInfoControllerImpl;

import java.util.ArrayList;
import java.util.List;

public class TechnicianBasicInfoControllerImpl extends DefaultBasicInfoControllerImpl implements BasicInfoController {
    /**
     * Returns the inherited model observable unchanged rather than building a new one.
     */
    @Override
    public DataModelObservable<BasicInfoDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> refreshBasic() {
        // Passes the emitter to the default consumer, whose success handling the override below
        // extends with info handling.
        return DataModelObservable.<BasicInfoDataModel>put(emitter -> $carbox().getBasicInfoAction().readBasicInfo()
                .execute(new DefaultCarBoxResultConsumer<BasicInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BasicInfoJsonResult result) {
                        // Runs the base success handling before infos are set, so the list written
                        // below is the last one stored on the model.
                        super.onSuccessful(result);
                        List<BasicInfoEntity> decodeInfos = result.infos;
                        // A missing infos list becomes an empty one, so the model never receives
                        // null here: result.infos of null leads to setInfos with a list of size
                        // zero.
                        if (null == decodeInfos) {
                            decodeInfos = new ArrayList<>();
                        }
                        $model().setInfos(decodeInfos);
                    }
                }))
                .transform(new RemoteConversationFunc<BasicInfoDataModel>() {
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // The model rides along in the refresh message, and withResponse marks
                        // that a reply is expected.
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
                        // Lets the delegate process the model through the same read handler that
                        // readBasicInfo ends with.
                        delegate.acceptReadBasicInfo(dataModel);
                    }
                });
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.<BasicInfoDataModel>put(emitter -> {
            BasicInfoDataModel dataModel = $model();
            // Calls the action only when the model holds no source yet; otherwise the model is
            // marked successful, emitted and completed at once, so a later read skips the action
            // call.
            if (Check.isEmpty(dataModel.getSource())) {
                $carbox().getBasicInfoAction().readBasicInfo()
                        .execute(new DefaultCarBoxResultConsumer<BasicInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(BasicInfoJsonResult result) {
                                super.onSuccessful(result);
                                List<BasicInfoEntity> decodeInfos = result.infos;
                                if (null == decodeInfos) {
                                    decodeInfos = new ArrayList<>();
                                }
                                $model().setInfos(decodeInfos);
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
                // The read method is taken from the platform handler, since the local handler of
                // the same simple name defines only refresh.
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
                // The model reaches the delegate here whether it came from the stored source or
                // from a fresh action call.
                delegate.acceptReadBasicInfo(dataModel);
            }
        });
    }
}
