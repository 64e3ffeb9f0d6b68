/*
 * Runs a curve-chart monitoring test: a controller looked up by name is handed to the model, and
 * the model's start, stop and recording callbacks are wrapped in Observables registered as tasks
 * keyed by TaskEnums ordinals. start() and stop() log a behaviour event chosen by the controller
 * name and then run their task; a successful start may open a monitor screen picked from the
 * controller's monitor type. startRecord() runs a periodic RECORDING task that posts every result
 * on the recording event, and stopRecord() or onDestroy() disposes it. In the expert client
 * outside remote meeting mode, this presenter also consumes that event and feeds the data into the
 * controller's delegate. The controller field is only set in onCreateModel, so the tasks depend on
 * the model having been created.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCurveChartTestModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 曲线图表测试Presenter
 */
public class DefaultCurveChartTestPresenterImpl<DM extends DefaultTestDataModel>
        extends DefaultPresenter<IDefaultCurveChartTestFunction.View<DM>,
            IDefaultCurveChartTestFunction.Model<DM>, DM>
        implements IDefaultCurveChartTestFunction.Presenter {

    /**
     * Static and non-final, so a change here applies to every later startRecord call in every
     * instance; it is passed as the first argument of ObservableHelper.interval, and
     * MONITOR_PERIOD as the second.
     */
    public static long               MONITOR_INITIAL_DELAY = 500;
    public static long               MONITOR_PERIOD            = 500;
    /**
     * Set in onCreateModel through an unchecked cast and shared with the model; it may be null,
     * which the START handler checks before reading the monitor type.
     */
    protected RmiCurveChartTestController<DM>   controller;
    /**
     * Non-null only while a RECORDING subscription exists; stopRecord uses this to decide whether
     * there is anything to stop.
     */
    protected Disposable                recordingDisposable;

    /**
     * Each ordinal is the id a task is registered and started under, so reordering the constants
     * changes the ids.
     */
    protected enum TaskEnums{START, STOP, RECORDING}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 注册事件
     */
    @Override
    protected void onRegisterEvent() {
        // Only an expert client that is not in remote meeting mode consumes recorded data here;
        // otherwise results are posted with no consumer registered by this presenter.
        if(CommonUtils.getClientType() == ClientType.Expert && !RemoteAgency.getInstance().isRemoteMeetingMode()){
            CurveChartTestEvent event = CurveChartTestEvent.recording();
            // Unregisters this presenter before registering it again, so that running this method
            // again re-registers the subscriber rather than only adding to it.
            event.unregister(this);
            event.register(this, (Consumer<ParameterMonitorDataModel>) data -> {
                        // The controller is read from the model on each event: parameter-test and
                        // dynamic-test controllers pass the data to their delegate's
                        // acceptRecording, and any other controller type drops it.
                        RmiController controller = $model().getController();
                        if(controller instanceof RmiParameterTestController){
                            ((DefaultParameterTestControllerDelegate)((RmiParameterTestController) controller).getDelegate()).acceptRecording(data);
                        }else if(controller instanceof RmiDynamicTestController){
                            ((DefaultDynamicTestControllerDelegate)((RmiDynamicTestController) controller).getDelegate()).acceptRecording(data);
                        }
                    });
        }
    }

    /**
     * 取消注册事件
     */
    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected IDefaultCurveChartTestFunction.Model<DM> onCreateModel(Context context) {
        // The name comes from an overridable method, so a subclass picks a different controller;
        // the same instance is kept in the field and given to the model.
        controller = (RmiCurveChartTestController<DM>) ControllerSupportWrapper.getController(getCurveChartTestControllerName());
        return new DefaultCurveChartTestModelImpl<>(context, controller);
    }

    /**
     * 创建执行任务
     */
    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.START.ordinal(),
                o -> Observable.<DM>create(emitter -> $model().start(emitter::onNext)),
                (view, out) -> {
                    if (out.isSuccessful()) {
                        // A success clears the message type to Null and may open a monitor screen;
                        // a failure gets Toast instead. In both cases the progress is dismissed
                        // before the view receives the data model.
                        out.setMessageType(DataModel.MessageType.Null);
                        if(controller != null){
                            ParameterMonitorType type = controller.getParameterMonitorType();
                            if(type != null){
                                showMonitorActivity(type);
                            }
                        }
                    } else {
                        out.setMessageType(DataModel.MessageType.Toast);
                    }
                    getUiHelper().dismissProgress();
                    view.onUpdateDataModel(out);
                },
                (view, throwable) -> view.onError(throwable));

        restartableFirst(TaskEnums.STOP.ordinal(),
                o -> Observable.<DM>create(emitter -> $model().stop(emitter::onNext)),
                (view, out) -> {
                    // onPrepareReturn is called only after a successful stop, and only after the
                    // view has already received the updated data model.
                    boolean isSuccessful = out.isSuccessful();

                    if (isSuccessful) {
                        out.setMessageType(DataModel.MessageType.Null);
                    }else{
                        out.setMessageType(DataModel.MessageType.Toast);
                    }

                    view.onUpdateDataModel(out);

                    if (isSuccessful) {
                        view.onPrepareReturn();
                    }
                },
                (view, throwable) -> view.onError(throwable));

        // 参数: 初始延迟, 周期
        restartable(TaskEnums.RECORDING.ordinal(),
                o -> recordingDisposable =
                        ObservableHelper.interval(Long.parseLong(String.valueOf(o[0])),  Long.parseLong(String.valueOf(o[1])))
                                .subscribe((out) -> $model().recording(result -> {
                                    // Each tick calls the model's recording; o[0] and o[1] are
                                    // parsed through String.valueOf, so startRecord's 500 and 500
                                    // become an initial delay of 500 and a period of 500. A failed
                                    // result with a non-empty message ends recording, and the view
                                    // is told only if it is still attached.
                                    if(!result.isSuccessful() && !TextUtils.isEmpty(result.getMessage())){
                                        IDefaultCurveChartTestFunction.View view = getViewType();
                                        if(view != null){//页面未退出
                                            // The result is copied into the presenter's data
                                            // model, and recording is disposed before the view
                                            // update, so no further tick runs after the failure is
                                            // shown.
                                            DM dataModel = $dataModel();
                                            dataModel.setResult(result);
                                            stopRecord();
                                            view.onUpdateDataModel(dataModel);
                                        }
                                    }
                                    // Posted for every result, failed or not, and even after
                                    // stopRecord; the consumer registered in onRegisterEvent
                                    // receives it.
                                    CurveChartTestEvent.recording().post(result);
                                })));
    }

    /**
     * Only GeneralMonitoring and DynamicTesting open a route; any other type opens nothing.
     */
    protected void showMonitorActivity(ParameterMonitorType type) {
        if(type == ParameterMonitorType.GeneralMonitoring){
            RouterWrapper.startActivity(getContext(),"detection$diagnosis$parameter_test_monitor");
        }else if(type == ParameterMonitorType.DynamicTesting){
            RouterWrapper.startActivity(getContext(),"detection$diagnosis$dynamic_test_monitor");
        }
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        // Matching is case-insensitive. The default name "curveChartTestController" matches
        // neither branch, so no behaviour event is logged unless a subclass returns one of these
        // names.
        if("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())){
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IParameterTestBehaviorHandler.StartMonitor())
                    .exec();
        }else if("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())){
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IDynamicTestBehaviorHandler.StartMonitor())
                    .exec();
        }
        start(TaskEnums.START.ordinal());
    }

    /**
     * 结束
     */
    @Override
    public void stop() {
        if("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())){
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IParameterTestBehaviorHandler.StopMonitor())
                    .exec();
        }else if("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())){
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IDynamicTestBehaviorHandler.StopMonitor())
                    .exec();
        }
        start(TaskEnums.STOP.ordinal());
    }


    @Override
    public void startRecord() {
        // Reads the static delay and period at call time, so changes to them apply to later calls.
        start(TaskEnums.RECORDING.ordinal(), MONITOR_INITIAL_DELAY, MONITOR_PERIOD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; if no recording is active, stopRecord does nothing.
        stopRecord();
    }

    @Override
    public void stopRecord() {
        // The null guard makes repeated calls harmless. Resetting the field to null lets the next
        // startRecord store a fresh subscription.
        if(recordingDisposable != null){
            stop(TaskEnums.RECORDING.ordinal());
            recordingDisposable.dispose();
            recordingDisposable = null;
        }
    }

    /**
     * Subclasses override this; the value selects both the controller in onCreateModel and the
     * behaviour event in start and stop.
     */
    protected String getCurveChartTestControllerName(){
        return "curveChartTestController";
    }
}
