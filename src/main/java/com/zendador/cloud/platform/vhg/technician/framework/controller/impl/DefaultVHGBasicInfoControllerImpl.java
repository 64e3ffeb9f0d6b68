/*
 * Fetches the vehicle's basic-info records from a remote service, stores them in the controller's
 * data model, and then passes that model through two further steps. When a subscriber arrives, the
 * service request runs and its success callback fills the model. The first transform sends the
 * model as a read-basic-info remote message. The second transform hands the model to the delegate.
 * The model object from $model() is the state shared by the callback and the later steps.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultBasicInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
@Controller(name = "productBasicInfoController")
public class DefaultVHGBasicInfoControllerImpl extends VHGAbstractDetectionController<BasicInfoDataModel> implements RmiBasicInfoController {

    /**
     * Built with this controller. The last step of readBasicInfo passes every model that reaches
     * it to this delegate.
     */
    protected DefaultBasicInfoControllerDelegate delegate = new DefaultBasicInfoControllerDelegate(this);


    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        // Captured so the anonymous classes below can call the controller's accessors and create
        // its inner ResponseResultCallback with controller.new.
        final DefaultVHGBasicInfoControllerImpl controller = this;
        return  DataModelObservable
                .put(new ObservableOnSubscribe<BasicInfoDataModel>() {

                    @Override
                    public void subscribe(final ObservableEmitter<BasicInfoDataModel> emitter) throws Exception {
                        // The emitter goes to the callback, so the callback decides when the chain
                        // continues. Nothing is sent before a subscriber arrives.
                        controller.$service().put(controller.$vhgApi().basicInfoAction().getBasicInfo()).execute(controller.new ResponseResultCallback<ResponseResult<List<VHGBasicInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VHGBasicInfoEntity>> result) {
                                // Starts empty so a null or empty response still stores an empty
                                // list, never null. For example, if getData() returns null, the
                                // model's infos become [].
                                List dataList = new ArrayList<>();

                                List<VHGBasicInfoEntity> resultList = result.getData();
                                if (resultList != null && resultList.size() > 0) {
                                    dataList.addAll(resultList);
                                }

                                BasicInfoDataModel basicInfoDataModel = controller.$model();
                                // The message type is reset to Null on every successful read,
                                // before the new records replace the previous infos.
                                basicInfoDataModel.setMessageType(DataModel.MessageType.Null);
                                basicInfoDataModel.setInfos(dataList);
                            }
                        });
                    }

                })
                .transform(new RemoteConversationFunc<BasicInfoDataModel>() {
                    // Wraps the model in a ReadBasicInfoMethod message that asks for a response.
                    // It then sends the message through the remote conversation that
                    // ConversationFactory supplies.
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                .transform(new SupportDataModelFunc<BasicInfoDataModel>() {
                    // Last step of the chain: the delegate receives the model after the remote
                    // message has been sent.
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        delegate.acceptReadBasicInfo(dataModel);
                    }
                });
    }

}
