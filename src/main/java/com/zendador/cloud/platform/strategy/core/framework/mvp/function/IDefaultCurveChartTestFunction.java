/*
 * Shared curve-chart test contract, generic over the test's data model DM. start and stop report a
 * DM to their consumer, but recording reports a ParameterMonitorDataModel instead, so recorded
 * data travels in a different type from the test state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Shared contract of the curve-chart test screens; DM is the test's data model.
 */
public interface IDefaultCurveChartTestFunction {

    interface Model<DM extends DefaultTestDataModel> extends IDefaultModel<DM> {

        void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer);

        void start(ExecuteConsumer<DM> consumer);

        void stop(ExecuteConsumer<DM> consumer);
    }

    interface View<DM extends DefaultTestDataModel> extends IDefaultView<DM> {

        void onPrepareReturn();
    }

    /**
     * Presenter is not generic, so one presenter type serves every DM.
     */
    interface Presenter {

        void start();

        void startRecord();

        void stop();

        void stopRecord();
    }
}
