/*
 * Records two CAN resistance switch states in a local CarBoxDataModel and reports them back
 * without calling the injected car-box controller. Each enable method sets one flag on
 * mTempDataModel and passes that same instance to the consumer through MutableObservable. The
 * consumer therefore sees the flag just changed along with whatever the other method set last. The
 * class is abstract, so it is used only through a subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public abstract class DefaultEcuSwitchModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultEcuSwitchFunction.Model {

    @ControllerInject( name = "carBoxController" )
    protected RmiCarBoxController controller;
    /**
     * Created once per instance and reused by both methods, so state builds up across calls. For
     * example, enableCanResistance1(true) followed by enableCanResistance2(false) emits a model
     * with resistance 1 true and resistance 2 false.
     */
    protected CarBoxDataModel mTempDataModel = new CarBoxDataModel();


    public DefaultEcuSwitchModelImpl(Context context) {
        super(context);
    }


    @Override
    public RmiCarBoxController getController() {
        return this.controller;
    }


    @Override
    public void enableCanResistance1( boolean status, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(() -> {

            mTempDataModel.setEnableCanResistance1(status);
            return mTempDataModel;

        }).execute(consumer);
    }

    @Override
    public void enableCanResistance2( boolean status, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(() -> {

            mTempDataModel.setEnableCanResistance2(status);
            return mTempDataModel;

        }).execute(consumer);
    }
}
