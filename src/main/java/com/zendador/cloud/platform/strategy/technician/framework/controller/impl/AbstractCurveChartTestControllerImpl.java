/*
 * Runs a parameter-monitoring session on the car box and turns each batch of readings into chart
 * data models. start sends the selected parameters, taken by default from the test template
 * controller, to the box's parameter test action and then marks the shared model as recording.
 * stop ends monitoring. recording fetches one batch of readings, first checking the arbitration
 * state when the client config asks for it, and sends each model it emits to the remote side as a
 * RecordingMethod message. A sample counter is reset by start and stop and advanced once per
 * non-empty batch, under the instance lock.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor type that start sends to the box is whatever getParameterMonitorType returns for the
 * concrete controller.
 */
public abstract class AbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
        extends AbstractDetectionController<M>
        implements RmiCurveChartTestController<M> {

    @Override
    public DataModelObservable<M> changeTag(Integer position) {
        // Only stores the tab position on the shared model and emits it once with success set; the
        // box is not contacted.
        return DataModelObservable.put(emitter -> {
            M dataModel = $model();
            dataModel.setSelectedTab(position);
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }

    /**
     * Looked up by the name "testTemplateController" on first use and then cached; if the lookup
     * returns null, it is tried again on the next call.
     */
    private RmiTestTemplateController testTemplateController;
    public RmiTestTemplateController getTestTemplateController(){
        if(testTemplateController == null){
            testTemplateController = ControllerSupportWrapper.getController("testTemplateController");
        }
        return testTemplateController;
    }

    @Override
    public DataModelObservable<M> start() {
        return start(getSelectedParamItems());
    }

    /**
     * Reads the template controller's current selection on every call.
     * obtainParameterMonitorResult uses it to map values, even when start was given its own list.
     */
    public List<ParameterItemModel> getSelectedParamItems() {
        TestTemplateDataModel dataModel = getTestTemplateController().$model();
        return dataModel.getSelectedParamItems();
    }

    public DataModelObservable<M> start(List<ParameterItemModel> selectedParamItems) {
        // 启动记录模式，则对该计数器进行复位，准备开始计数。
        resetTime();
        // resetTime above runs as soon as start is called, outside the emitter lambda, and not
        // when the box request is made.
        return DataModelObservable.put(emitter -> {
            // With no parameters selected, a failed model carrying a toast message is emitted and
            // completed, and no monitor request is sent.
            if (Check.isEmpty(selectedParamItems)) {
                DefaultTestDataModel dataModel = $model();
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getResources().getString(R.string.parameter_test_tips_no_parameters));
                dataModel.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext((M) dataModel);
                emitter.onComplete();
                return;
            }

            // The selection is copied into a new list, so later changes to the caller's list do
            // not alter this request.
            $carbox().getParameterTestAction().startParameterMonitor(
                    getParameterMonitorType(),
                    new ArrayList<>(selectedParamItems))
                    .execute(new DefaultCarBoxResultConsumer(emitter) {
                        @Override
                        public void onSuccessful(JsonResult result) {
                            // The recording flag is set only after the base consumer has handled
                            // the successful result.
                            super.onSuccessful(result);
                            DefaultTestDataModel dataModel = $model();
                            dataModel.setRecording(true);
                        }
                    });
        });
    }


    @Override
    public DataModelObservable<M> stop() {
        // 停止记录模式，则对该计数器进行复位，准备开始计数。
        resetTime();
        return DataModelObservable.put(emitter -> {
            // The result content is ignored. Once the box answers, the model is always reported as
            // not recording and successful.
            $carbox().getParameterTestAction()
                    .stopParameterMonitor()
                    .execute((JsonResult result) -> {
                        DefaultTestDataModel dataModel = $model();
                        dataModel.setRecording(false);
                        dataModel.setSuccessful(true);
                        emitter.onNext((M) dataModel);
                        emitter.onComplete();
                    });
        });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // With arbitration enabled in BoxClientConfig, the arbitration state is checked before
        // readings are fetched; otherwise readings are fetched directly.
        DataModelObservable<ParameterMonitorDataModel> observable =
                BoxClientConfig.getInstance().hasArbitrationOperation()
                        ? obtainArbitrationMonitorResult()
                        : obtainParameterMonitorResult();
        return observable.transform(
                new RemoteConversationFunc<ParameterMonitorDataModel>(){
                    @Override
                    protected void apply(ParameterMonitorDataModel dataModel) {
                        // Null models skip the base handling.
                        if (dataModel != null) {
                            super.apply(dataModel);
                        }
                    }

                    @Override
                    protected void accept(ParameterMonitorDataModel dataModel) {
                        RemoteMessage recordingMessage =
                                ConversationFactory.RemoteMessageGenerator
                                        .create(new CurveChartTestControllerHandler.Methods.RecordingMethod(dataModel))
                                        .withController(getControllerName())
                                        .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(recordingMessage);
                    }
                });
    }

    /**
     * If the box's error code reports arbitration, a failed model with an alert message and empty
     * data is emitted and completed. Otherwise the reading fetch runs on the same emitter, which
     * emits and completes.
     */
    protected DataModelObservable<ParameterMonitorDataModel> obtainArbitrationMonitorResult() {
        return DataModelObservable.put(emitter -> {
            $carbox().getAssistantAction().getArbitrationState()
                    .execute(result -> {
                        ErrorCode errorCode = result.getErrorCode();
                        if (errorCode.isArbitration()) {
                            ParameterMonitorDataModel dataModel = new ParameterMonitorDataModel();
                            List<ParameterMonitorInfoItemEntity> temp = new ArrayList<>();

                            dataModel.setMessage(getContext().getString(errorCode.getDesc()));
                            dataModel.setMessageAlert(true);
                            dataModel.setSuccessful(false);
                            // The same empty list is used for both source and infos, so
                            // traversalValue sees no readings.
                            dataModel.setSource(temp);
                            dataModel.setInfos(temp);
                            dataModel.traversalValue();

                            emitter.onNext(dataModel);
                            emitter.onComplete();
                        } else {
                            obtainParameterMonitorResult(emitter);
                        }
                    });
        });
    }

    /**
     * For each reading, the raw item goes into source and a copy with a possibly mapped value goes
     * into infos. A null result emits nothing and only completes. An empty infos list emits a
     * model that has no success flag set and does not advance the counter.
     */
    protected void obtainParameterMonitorResult(ObservableEmitter<ParameterMonitorDataModel> emitter) {
        $carbox().getParameterTestAction()
                .obtainParameterMonitorResult()
                .execute((ParameterMonitorInfoResult result) -> {
                    if (result != null) {
                        // Locks the controller instance, the same monitor resetTime uses, so a
                        // reset cannot interleave with the counter increment below.
                        synchronized (this) {
                            ParameterMonitorDataModel dataModel = new ParameterMonitorDataModel();
                            List<ParameterMonitorInfoItemEntity> infos = result.infos;
                            if (infos != null && infos.size() > 0) {
                                List<ParameterMonitorInfoItemEntity> source = new ArrayList<>();
                                List<ParameterMonitorInfoItemEntity> temp = new ArrayList<>();

                                List<ParameterItemModel> selectedParamItems = getSelectedParamItems();
                                boolean hasSelectedItems = selectedParamItems != null && selectedParamItems.size() > 0;

                                for (ParameterMonitorInfoItemEntity current : infos) {
                                    source.add(current);

                                    int sid = current.sid;
                                    String value = current.value;

                                    // The do/while(false) block lets each break skip the rest of
                                    // the mapping. The copy is still added with whatever value was
                                    // reached.
                                    do {
                                        if (!hasSelectedItems) break;
                                        if (value == null) break;

                                        try {
                                            // Only the first selected item with the same sid is
                                            // used. For example, reading sid 7 with value "a1" and
                                            // an entry whose value is "A1" takes that entry's
                                            // content as its value, and isOn(contentEn) goes into
                                            // the switch map for sid 7.
                                            for (ParameterItemModel selectedItem : selectedParamItems) {
                                                if (sid != selectedItem.sid) continue;

                                                if (selectedItem.isMultipleStyle() && selectedItem.content != null && selectedItem.content.size() > 0) {
                                                    for (ContentEntity ceItem : selectedItem.content) {
                                                        if (!value.equalsIgnoreCase(ceItem.value)) continue;

                                                        value = ceItem.content;
                                                        boolean open = SwitchValueConfig.isOn(ceItem.contentEn);
                                                        if (open) {
                                                            dataModel.getSwitchMap().put(sid, true);
                                                        } else {
                                                            dataModel.getSwitchMap().put(sid, false);
                                                        }
                                                        break;
                                                    }
                                                }
                                                // Leaves the loop after the first sid match, whether
                                                // or not a content entry matched.
                                                break;
                                            }
                                        } catch (Exception e) {
                                        }
                                    } while (false);

                                    ParameterMonitorInfoItemEntity tempParameterMonitorInfoItemEntity = new ParameterMonitorInfoItemEntity();
                                    tempParameterMonitorInfoItemEntity.value = value;
                                    tempParameterMonitorInfoItemEntity.sid = sid;
                                    temp.add(tempParameterMonitorInfoItemEntity);
                                }

                                // The timestamp comes from the box. The time field is the local
                                // sample index.
                                dataModel.setTimeStamp(result.time);
                                // nextTime pre-increments, so subtracting one makes the samples
                                // zero-based: after a reset, the first batch gets 0 and the second
                                // gets 1.
                                dataModel.setTime(nextTime() - 1);
                                dataModel.setSuccessful(true);
                                dataModel.setSource(source);
                                dataModel.setInfos(temp);
                                dataModel.traversalValue();
                            }

                            emitter.onNext(dataModel);
                        }
                    }

                    // Completion runs on every callback, including a null result that emitted
                    // nothing.
                    emitter.onComplete();
                });
    }

    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
        // The cast fixes the target type, so the method reference binds to the overload that takes
        // an emitter.
        return DataModelObservable.put((ObservableOnSubscribe<ParameterMonitorDataModel>) this::obtainParameterMonitorResult);
    }

    /**
     * Incremented inside the lock in obtainParameterMonitorResult and reset under the same lock.
     */
    private long time;

    protected synchronized void resetTime() {
        time = 0L;
    }

    /**
     * Not synchronized itself; its only caller already holds the instance lock.
     */
    protected long nextTime() {
        return ++time;
    }

    protected long getTime() {
        return time;
    }
}
