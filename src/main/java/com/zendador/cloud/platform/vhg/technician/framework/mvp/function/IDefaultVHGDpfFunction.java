/*
 * Extends the shared DPF view, presenter and model contracts so a presenter can run an enter step
 * and report its outcome to the view through enterSuccess.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;

/**
 * <p> VHG Dpf </p>
 */

public interface IDefaultVHGDpfFunction {

    interface View extends IDefaultDpfFunction.View {

        /**
         * 进入车型状态返回
         * @param success
         * @param message
         */
        void enterSuccess(boolean success, String message);
    }

    interface Presenter extends IDefaultDpfFunction.Presenter {

        /**
         *  进入车型
         */
        void enter();

    }

    interface Model extends IDefaultDpfFunction.Model {

    }

}
