/*
 * Registers router initializers and controller loaders that match the client type and the box
 * device type. The core pair is always registered. A technician client adds the technician pair,
 * plus the VHG technician pair for a VHG box. Any other client type gets only the expert
 * controller loader and no extra router initializer.
 */
package com.privobex.ids.helper;

import com.evvania.router.Router;
import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.evvania.router.strategytechnician.StrategyTechnicianRouterInitializer;
import com.evvania.router.vhgtechnician.VHGTechnicianRouterInitializer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyExpert$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$VHGTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.ids.configuration.BoxDeviceType;

public class RouterHelperImpl implements RouterHelper {

    /**
     * boxDeviceType matters only for technician clients; for other client types it is not read.
     */
    @Override
    public void changeRouter(BoxDeviceType boxDeviceType) {

        Router.register(new StrategyCoreRouterInitializer());
        ControllerSupportWrapper.register(Knife$$StrategyCore$$ControllerLoader.class);

        if (BoxClientConfig.getInstance().getClientType() == ClientType.Technician) {
            Router.register(new StrategyTechnicianRouterInitializer());
            ControllerSupportWrapper.register(Knife$$StrategyTechnician$$ControllerLoader.class);

            if (boxDeviceType == BoxDeviceType.VHG) {
                Router.register(new VHGTechnicianRouterInitializer());
                ControllerSupportWrapper.register(Knife$$VHGTechnician$$ControllerLoader.class);
            }
        } else {
            ControllerSupportWrapper.register(Knife$$StrategyExpert$$ControllerLoader.class);
        }
    }
}
