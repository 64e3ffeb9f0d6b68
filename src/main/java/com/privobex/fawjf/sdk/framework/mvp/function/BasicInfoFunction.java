/*
 * Extends the platform's basic-info MVP contracts with a refresh step. The Model's refreshBasic
 * returns an observable of BasicInfoDataModel, and both presenter variants, the plain one and the
 * VHG one, add an argument-free refreshBasic trigger.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGBasicInfoFunction;

public interface BasicInfoFunction {
    interface Model extends IDefaultBasicInfoFunction.Model {

        DataModelObservable<BasicInfoDataModel> refreshBasic();
    }

    interface VhgPresenter extends IDefaultVHGBasicInfoFunction.Presenter {
        void refreshBasic();
    }

    interface Presenter extends IDefaultBasicInfoFunction.Presenter {
        void refreshBasic();
    }
}
