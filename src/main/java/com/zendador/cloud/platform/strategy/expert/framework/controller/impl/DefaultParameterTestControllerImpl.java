/*
 * A parameter-test controller that adds delegate notifications to the start and stop flows of its
 * curve-chart base class. start reuses the base observable and hands each emitted model that
 * reports success to the delegate. stop transforms the base stop result so the delegate hears
 * about it as it passes through. getDelegate exposes the same delegate instance, so outside
 * callers and these two methods share its state.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "parameterTestController")
public class DefaultParameterTestControllerImpl
        extends AbstractCurveChartTestControllerImpl<ParameterTestDataModel>
        implements RmiParameterTestController {

    /**
     * Built once per controller with this controller as its argument; getDelegate returns this
     * same instance.
     */
    protected DefaultParameterTestControllerDelegate delegate = new DefaultParameterTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Always reports general monitoring; this controller never chooses another monitor type.
        return ParameterMonitorType.GeneralMonitoring;
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> start() {
        return DataModelObservable.put(super.start().get().doOnNext(dataModel -> {
            // Unsuccessful models still reach subscribers unchanged; only the delegate
            // notification is skipped for them.
            if(dataModel.isSuccessful()){ delegate.acceptStart(dataModel); }
        }));
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> stop() {
        return super.stop().transform(new SupportDataModelFunc<ParameterTestDataModel>(){
            @Override
            protected void accept(ParameterTestDataModel dataModel) {
                // The delegate is told to stop without being given the model; when this hook fires
                // is decided by SupportDataModelFunc.
                delegate.acceptStop();
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }
}
