/*
 * Extends the shared CAN bus view and presenter contracts, adding an enter() call and an
 * enterSuccess callback carrying a flag and message.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;

public interface IDefaultVHGCanBusFunction {

    interface View extends IDefaultCanBusFunction.View {

        void enterSuccess(boolean isSuccessful, String message);

    }

    interface Presenter extends IDefaultCanBusFunction.Presenter {

        void enter();

    }
}
