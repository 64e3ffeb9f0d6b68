/*
 * Implements the remote basic info controller. readBasicInfo() returns a DataModelObservable whose
 * body builds a ReadBasicInfoMethod message, obtains the remote conversation and sends the message
 * with a DefaultBasicInfoControllerImpl$ReadBasicInfoCallback that holds this controller and the
 * emitter. Subscribers receive values only through that callback. The class annotations register
 * it as productBasicInfoController, bind it to BasicInfoDataModel and declare the EngineCar power
 * type.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@Controller(name = "productBasicInfoController")
@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
public class DefaultBasicInfoControllerImpl
        extends DefaultController<BasicInfoDataModel>
        implements RmiBasicInfoController {

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.put(emitter -> {
            // ReadBasicInfoMethod is built with no arguments, so no data from the current model
            // goes into the request.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod())
                    .get();
            // send is called without a timeout argument here, unlike the 15-minute send in the
            // annual survey check controller.
            ConversationFactory.ConversationGenerator
                    .obtainRemote().get()
                    .send(message, new DefaultBasicInfoControllerImpl$ReadBasicInfoCallback(this, emitter));
        });
    }
}
