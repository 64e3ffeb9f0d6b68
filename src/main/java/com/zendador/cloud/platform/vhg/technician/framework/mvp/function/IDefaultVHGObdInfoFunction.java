/*
 * Extends the shared OBD info view, presenter and model contracts with an enter step, where
 * Presenter.enter() starts it and View.enterSuccess receives whether it succeeded plus a message.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;

/**
 * <p> Obd 连接信息及状态 </p>
 */

public interface IDefaultVHGObdInfoFunction {

    interface View extends IDefaultOBDInfoFunction.View {

        /**
         * 进入车型状态返回
         * @param success
         * @param message
         */
        void enterSuccess(boolean success, String message);
    }

    interface Presenter extends IDefaultOBDInfoFunction.Presenter {

        /**
         *  进入车型
         */
        void enter();

    }

    interface Model extends IDefaultOBDInfoFunction.Model {

    }

}
