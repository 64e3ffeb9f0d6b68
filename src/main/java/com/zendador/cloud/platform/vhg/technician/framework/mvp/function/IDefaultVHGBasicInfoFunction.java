/*
 * Extends the shared basic-info MVP contracts, adding enter() to the presenter and an enterSuccess
 * callback with a success flag and message to the view.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;

public interface IDefaultVHGBasicInfoFunction {

    interface View extends IDefaultBasicInfoFunction.View{

        void enterSuccess(boolean isSuccessful, String message);

    }

    interface Presenter extends IDefaultBasicInfoFunction.Presenter {

        void enter();

    }
}
