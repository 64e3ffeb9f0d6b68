/*
 * A CAN diagnosis model that fetches the controller registered as "canBusController" and uses it
 * both as its own controller and as the inherited one. On top of the base behaviour it adds
 * opening a CAN channel with a given id and baud rate.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanDataModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.YQRmiCanBusController;

/**
 * CAN 诊断
 */
public class YQCanDataModelImpl extends DefaultCanDataModelImpl {
    protected YQRmiCanBusController syhController;

    public YQCanDataModelImpl(Context context) {
        super(context);
        // The cast throws `ClassCastException` if the registered controller is not a
        // `YQRmiCanBusController`. Copying it into the inherited `controller` makes base-class
        // methods act on the same instance.
        syhController = (YQRmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        this.controller = syhController;
    }

    @Override
    public RmiCanBusController getController() {
        return this.syhController;
    }

    /**
     * The open runs asynchronously, and the outcome reaches `callBack` through the controller's
     * `execute`.
     */
    public void openCanChannel(int id, CanBusType.Baud baud, ExecuteConsumer<CanBusDataModel> callBack) {
        syhController.openCanChannel(id, baud).execute(callBack);
    }
}
