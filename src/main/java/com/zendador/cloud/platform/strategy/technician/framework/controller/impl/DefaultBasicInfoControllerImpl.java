/*
 * Reads vehicle basic info from the car box for the EngineCar power type and passes it through two
 * transform steps. In readBasicInfo, the car box result fills the model's info list, with null
 * becoming an empty list. A RemoteConversationFunc step then sends a ReadBasicInfoMethod carrying
 * the model over the remote conversation and asks for a response. A SupportDataModelFunc step
 * finally gives the model to the delegate, which is built in the constructor around this
 * controller.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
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
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as "productBasicInfoController" and tied to the EngineCar power role.
 */
@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
@Controller(name = "productBasicInfoController")
public class DefaultBasicInfoControllerImpl extends AbstractDetectionController<BasicInfoDataModel>
        implements RmiBasicInfoController {

    /**
     * Created once per controller with a reference back to it; used by the last transform step of
     * readBasicInfo.
     */
    protected DefaultBasicInfoControllerDelegate delegate;

    public DefaultBasicInfoControllerImpl() {
        delegate = new DefaultBasicInfoControllerDelegate(this);
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        // The car box read runs only when the returned observable is executed;
        // DefaultCarBoxResultConsumer receives the emitter for the result.
        return DataModelObservable.<BasicInfoDataModel>put((emitter) -> $carbox().getBasicInfoAction().readBasicInfo().execute(new DefaultCarBoxResultConsumer<BasicInfoJsonResult>(emitter) {
            @Override
            public void onSuccessful(BasicInfoJsonResult data) {
                // The base success handling runs first, and the info list is stored on the model
                // after it.
                super.onSuccessful(data);
                List<BasicInfoEntity> basicInfoList = data.infos;

                // A null info list becomes an empty ArrayList, so the later steps always see a
                // non-null list.
                $model().setInfos((basicInfoList == null ? new ArrayList<>() : basicInfoList));
            }
        }))
                .transform(new RemoteConversationFunc<BasicInfoDataModel>() {
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // The whole data model is wrapped in the method message, so the remote
                        // side gets the info list just stored.
                        ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod method =
                                new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel);
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get());
                    }
                })
                .transform(new SupportDataModelFunc<BasicInfoDataModel>(){
                    @Override
                    protected void accept(BasicInfoDataModel data) {
                        // Runs after the remote-send step in the chain, handing the same model
                        // type on to the delegate.
                        delegate.acceptReadBasicInfo(data);
                    }
                });
    }
}
