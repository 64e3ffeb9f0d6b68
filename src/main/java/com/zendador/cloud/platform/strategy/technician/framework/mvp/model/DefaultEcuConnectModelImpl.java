/*
 * Adapts the ECU-connection model interface onto a car-box controller supplied by injection under
 * the name carBoxController. The operations cover reading ECU and vehicle information, connection
 * settings, CAN resistance, checking, updating, and ECU search and connect. Each one forwards its
 * arguments to the matching controller call and runs the result with execute, passing the caller's
 * consumer. No method returns a result directly; callers receive CarBoxDataModel values only
 * through that consumer.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;

public class DefaultEcuConnectModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultEcuConnectFunction.Model {

    /**
     * Filled by the injection framework under the name carBoxController. Every method below
     * dereferences it, so it must be injected before any of them runs.
     */
    @ControllerInject(name = "carBoxController")
    private RmiCarBoxController controller;

    public DefaultEcuConnectModelImpl(Context context) {
        super(context);

        // Asks the file tree helper for the car-box inner directory as the model is built; the
        // returned value is not stored.
        FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void initEcuInfos(ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.getEcuInfos().execute(consumer);
    }

    @Override
    public void initVehicleInfos(ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.getVehicleInfos().execute(consumer);
    }

    @Override
    public void configConnect(String ip, int port, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.configConnect(ip, port).execute(consumer);
    }

    @Override
    public void configCanResistance(boolean onOff1, boolean onOff2, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.configCanResistance(onOff1, onOff2).execute(consumer);
    }

    @Override
    public void check(ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.check().execute(consumer);
    }

    /**
     * The file goes to the controller's update request unchanged, and the outcome reaches the
     * caller only through the consumer.
     */
    @Override
    public void update(File file, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.update(file).execute(consumer);
    }

    @Override
    public void connectEcu(String modelName, int protocol, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.connectEcu(modelName, protocol).execute(consumer);
    }

    @Override
    public void searchEcu(String seriesName, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.searchEcu(seriesName).execute(consumer);
    }

    @Override
    public void connectSearchEcu(String ecuSid, ExecuteConsumer<CarBoxDataModel> consumer) {
        controller.connectSearchEcu(ecuSid).execute(consumer);
    }
}
