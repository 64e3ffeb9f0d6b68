/*
 * Adapts a curve-chart test controller to the model side of a presenter contract, turning the
 * controller's start, stop and recording calls into emissions for a caller-supplied consumer. Each
 * action runs its controller call inside the emitter lambda handed to DataModelObservable.put,
 * emits the result when it is not null, then completes.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;

public class DefaultCurveChartTestModelImpl<DM extends DefaultTestDataModel>
        extends DefaultModel<DM>
        implements IDefaultCurveChartTestFunction.Model<DM> {

    /**
     * Set by the constructor and used by every action; getController returns this same instance.
     */
    protected RmiCurveChartTestController<DM> controller;

    public DefaultCurveChartTestModelImpl(Context context, RmiCurveChartTestController<DM> controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    public RmiCurveChartTestController<DM> getController() {
        return controller;
    }

    @Override
    public DM initDataModel() {
        // Returns the data model already held by the base class instead of building a new one.
        return super.getDataModel();
    }

    @Override
    public void start(ExecuteConsumer<DM> consumer) {
        DataModelObservable.<DM>put(emitter -> {
            // The controller call's execute() result is read inside the lambda, so the call
            // happens only when the observable is executed.
            DM model = controller.start().execute();
            // A null result emits no item, so the consumer sees only completion.
            if (model != null) {
                emitter.onNext(model);
            }
            emitter.onComplete();
        }).execute(consumer);
    }

    @Override
    public void stop(ExecuteConsumer<DM> consumer) {
        DataModelObservable.<DM>put(emitter -> {
            DM model = controller.stop().execute();
            if (model != null) {
                emitter.onNext(model);
            }
            emitter.onComplete();
        }).execute(consumer);
    }

    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer) {
        DataModelObservable.<ParameterMonitorDataModel>put(emitter -> {
            // Same pattern as start and stop, but it emits monitor data rather than the test data
            // model.
            ParameterMonitorDataModel model = controller.recording().execute();
            if (model != null) {
                emitter.onNext(model);
            }
            emitter.onComplete();
        }).execute(consumer);
    }

}
