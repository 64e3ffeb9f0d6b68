/*
 * Connects the dynamic-test screen to an injected dynamic-test controller. Most methods pass their
 * arguments to a controller call and run it with execute(consumer), so the consumer gets the
 * controller's DynamicTestDataModel unchanged. postStartCurveChartTestEvent instead builds its own
 * result: it reads the selected parameters from a second injected controller for the test template
 * and sets a success flag and message on this model's own data model. Both controllers are
 * field-injected, so methods can only use them once injection has filled them in after
 * construction.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class DefaultDynamicTestModelImpl extends DefaultModel<DynamicTestDataModel> implements IDefaultDynamicTestFunction.Model {
    /**
     * Set by injection under this name, not by the constructor, so it is null until then;
     * getController returns it and every forwarding method goes through it.
     */
    @ControllerInject(name = "dynamicTestController")
    protected RmiDynamicTestController controller;
    /**
     * Used only by postStartCurveChartTestEvent, to read which template parameters are currently
     * selected.
     */
    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController testTemplateController;


    public DefaultDynamicTestModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDynamicTestController getController() {
        return controller;
    }

    /**
     * Returns the instance DefaultModel already holds rather than a new one, so callers share the
     * object that postStartCurveChartTestEvent later changes.
     */
    @Override
    public DynamicTestDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void readTestInfos(ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController().readTestInfos().execute(consumer);
    }

    @Override
    public void changeTestTerm(Integer hour, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController().changeTestTerm(hour).execute(consumer);
    }

    @Override
    public void setting(DynamicInfoEntity entity, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController().setting(entity).execute(consumer);
    }

    @Override
    public void postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> consumer) {
        // Wrapping the check in DataModelObservable.put delivers the result through the same
        // execute(consumer) path as the controller calls.
        DataModelObservable.put((ObservableEmitter<DynamicTestDataModel> emitter) -> {
            DynamicTestDataModel dataModel = getDataModel();
            TestTemplateDataModel testTemplateDataModel = testTemplateController.$model();

            List<ParameterItemModel> items = testTemplateDataModel.getSelectedParamItems();
            // One or more selected items means success with no message. Otherwise a toast is set
            // only when the template has source entries to choose from. For example, 3 sources and
            // 0 selected gives a failure with the no-parameters toast, while 0 sources gives a
            // failure with MessageType.Null, so no message is shown.
            if (items != null && items.size() > 0) {
                dataModel.setSuccessful(Boolean.TRUE);
                dataModel.setMessageType(DataModel.MessageType.Null);
            }else {
                dataModel.setSuccessful(Boolean.FALSE);
                if(testTemplateDataModel.getSource().size() > 0){
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    dataModel.setMessage(getContext().getString(R.string.detection_dynamic_test_tips_no_parameters));
                }else {
                    dataModel.setMessageType(DataModel.MessageType.Null);
                }
            }

            // The same data model instance is emitted in every branch, carrying the flags just
            // set.
            emitter.onNext(dataModel);
        }).execute(consumer);
    }

    @Override
    public void getNotification(ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController().getNotification().execute(consumer);
    }

    /**
     * times, unitInterval and callback go to the controller unchanged; this model does not check
     * them.
     */
    @Override
    public void setNotificationCallback(int times, String unitInterval, boolean callback, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController().setNotificationCallback(times,unitInterval,callback).execute(consumer);
    }
}
