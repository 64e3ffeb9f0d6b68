/*
 * Supplies the vehicle home screen with vehicle information and records the chosen series and
 * model. Loading goes through the injected car-box controller. Selecting a series or model only
 * updates the data model locally and then emits it. In each case the caller's consumer receives a
 * CarBoxDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultVehicleHomeModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultVehicleHomeFunction.Model  {

    /**
     * Protected, so subclasses can reach it. getController returns it with its concrete type,
     * which lets loadData call getVehicleInfos without a cast.
     */
    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController controller;

    public DefaultVehicleHomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCarBoxController getController() {
        return controller;
    }

    @Override
    public void loadData(ExecuteConsumer<CarBoxDataModel> consumer) {
        getController().getVehicleInfos().execute(consumer);
    }

    @Override
    public void selectSeries(String series, ExecuteConsumer<CarBoxDataModel> consumer) {
        // Wraps a local change in an observable. The series is set on the data model from
        // getDataModel, and that model is then emitted once to the consumer, with no controller
        // call involved.
        DataModelObservable.<CarBoxDataModel>put(emitter ->{
            getDataModel().setSeries(series);
            emitter.onNext(getDataModel());
        }).execute(consumer);
    }

    @Override
    public void selectModel(String model,ExecuteConsumer<CarBoxDataModel> consumer) {
        // Follows the same pattern as selectSeries but stores the model name, then emits the data
        // model once.
        DataModelObservable.<CarBoxDataModel>put(emitter ->{
            getDataModel().setModel(model);
            emitter.onNext(getDataModel());
        }).execute(consumer);
    }
}
