/*
 * Extends the shared ini-info model, view and presenter contracts; the view gains an enterSuccess
 * callback and the presenter an enter() call.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;

public interface IDefaultVHGIniInfoFunction {

    /**
     * Declares no members of its own and only re-exposes the shared ini-info model here.
     */
    interface Model extends IDefaultIniInfoFunction.Model{

    }

    interface View extends IDefaultIniInfoFunction.View{

        void enterSuccess(boolean isSuccessful, String message);

    }

    interface Presenter extends IDefaultIniInfoFunction.Presenter{

        void enter();

    }
}
