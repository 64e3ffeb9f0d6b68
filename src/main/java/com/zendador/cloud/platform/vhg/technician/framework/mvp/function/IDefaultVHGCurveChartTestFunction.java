/*
 * Adds enter() to the shared curve-chart presenter and an enterSuccess callback with a success
 * flag and message to its view.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;

public interface IDefaultVHGCurveChartTestFunction {

    /**
     * DM stays generic so each implementation can choose its own DefaultTestDataModel subtype.
     */
    interface View<DM extends DefaultTestDataModel> extends IDefaultCurveChartTestFunction.View<DM>{

        void enterSuccess(boolean isSuccessful, String message);

    }

    interface Presenter extends IDefaultCurveChartTestFunction.Presenter{

        void enter();

    }

}
