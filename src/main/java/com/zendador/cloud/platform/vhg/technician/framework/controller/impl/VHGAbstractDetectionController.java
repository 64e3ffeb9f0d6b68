/*
 * Base for VHG detection controllers. It gives subclasses the VHG API provider, a lazily cached
 * assistant controller, and a shared retry counter with a cap that subclasses use to retry failed
 * requests.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public abstract class VHGAbstractDetectionController<M extends DefaultDataModel>
        extends DefaultController<M> {

    /**
     * Subclasses check retry < MAX_RETRY before resending, which allows up to three resends after
     * the first failure.
     */
    protected static final int MAX_RETRY = 3;

    private RmiAssistantController assistantController;

    /**
     * Per-instance counter changed by subclasses; nothing here resets it, so each subclass clears
     * it itself.
     */
    protected int retry = 0;

    public final IVHGApiProvider $vhgApi() {
        return VHGServiceApiProvider.getInstance().vhgApiProvider();
    }

    /**
     * Fetched by name from the controller registry on first use, then cached for later calls.
     */
    public RmiAssistantController getAssistantController() {
        if (assistantController == null)
            assistantController = (RmiAssistantController)
                    ControllerSupportWrapper.getController("assistantController");
        return assistantController;
    }
}
