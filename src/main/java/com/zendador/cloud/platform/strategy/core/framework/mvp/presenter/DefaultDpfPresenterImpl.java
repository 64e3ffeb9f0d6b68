/*
 * Drives the DPF screen by registering one task per TaskEnums value in onCreateTask and chaining
 * them through the after-callbacks: reading test info, reading parameters, reading the data
 * stream, recording, stopping, reading DTCs and starting a test. DPF_STYLE holds the current mode:
 * 1 is set by dpfCondition, 2 by startDpf, 3 by readDtc, and -1 by stopNotification. Each callback
 * branches on this mode, and dynamicInfo keeps the entity that setTest resends. isReadDataStream
 * blocks overlapping stream reads. The recording, notification and dpfCondition fields hold
 * interval subscriptions that are disposed before being replaced. Recording is stopped through
 * STOP_DATA_STREAM before a condition check or DTC read, and afterStopDataStream then resumes the
 * pending mode.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDpfModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultDpfPresenterImpl
        extends DefaultPresenter<
            IDefaultDpfFunction.View
            , IDefaultDpfFunction.Model
            , DpfDataModel>
        implements
            IDefaultDpfFunction.Presenter
{

    /**
     * Initial delay and period passed to ObservableHelper.interval for the recording poll and for
     * the wait in dpfCondition; they are static and non-final, so a change affects every instance.
     */
    public static long MONITOR_INITIAL_DELAY = 500;
    public static long MONITOR_PERIOD = 500;

    /**
     * Subscription that polls GET_NOTIFICATION; startNotification only sets it for Technician
     * clients.
     */
    protected Disposable notification;
    /**
     * Non-null while a recording poll is active; isRecording and stopRecording rely on it.
     */
    protected Disposable recording;
    /**
     * Pending wait that delays a condition check until a running stream read has finished.
     */
    protected Disposable dpfCondition;
    /**
     * Current mode. Callbacks copy it into a local first, because stopNotification resets this
     * field to -1 partway through them.
     */
    public volatile int DPF_STYLE = -1;
    /**
     * Counts repeated setTest calls made when the condition table comes back empty; dpfCondition
     * resets it to 0.
     */
    public volatile int retry = 0;
    /**
     * Guards against starting READ_DATA_STREAM twice. It is set in readDataStream() and cleared
     * in afterReadDataStream() or when the read task fails.
     */
    public volatile boolean isReadDataStream = false;
    /**
     * Entity from the last dpfCondition or startDpf call; callbacks pass it to setTest.
     */
    public volatile DynamicInfoEntity dynamicInfo;

    @Override
    protected IDefaultDpfFunction.Model onCreateModel(Context context) {
        return new DefaultDpfModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // On success this chains straight into READ_PARAM_INFO without dismissing progress, so the
        // spinner from readDpfTestInfo stays up until the parameter info is loaded.
        restartableFirst(
                TaskEnums.READ_TEST_INFO.ordinal(),
                args -> $model().readDpfTestInfo().withScheduler().get(),
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        start(TaskEnums.READ_PARAM_INFO.ordinal());
                    } else {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(dataModel.getMessage());
                    }
                },
                this::onError
        );
        restartableFirst(
                TaskEnums.READ_PARAM_INFO.ordinal(),
                args -> ((RmiDpfController) $model().getController()).readParamInfo().withScheduler().get(),
                (view, dataModel) -> {
                    getUiHelper().dismissProgress();
                    if (dataModel.isSuccessful()) {
                        // Keeps the items whose sid appears in the comma-separated list, in the
                        // order of parameterItemModelList. For example, "12,7" adds the item with
                        // sid 7 before the one with sid 12 if it comes first in that list, and
                        // "12,12" adds sid 12 twice.
                        List<String> sids = new ArrayList<>(Arrays.asList(dataModel.dpfDynamicInfoEntity.selectMonitorParameterSids.split(",")));
                        for (ParameterItemModel parameterItemModel : dataModel.parameterItemModelList) {
                            for (String sid : sids) {
                                if (sid.equals(String.valueOf(parameterItemModel.sid))) {
                                    dataModel.selectedParamItems.add(parameterItemModel);
                                }
                            }
                        }
                        view.showDataStream(dataModel.selectedParamItems);
                    } else {
                        getUiHelper().showTips(R.string.alert_get_dpf_param_uncessfully);
                    }
                },
                this::onError
        );
        restartableFirst(
                TaskEnums.READ_DATA_STREAM.ordinal(),
                args -> $model().readDataStream().withScheduler().get(),
                this::afterReadDataStream,
                (view, error) -> {
                    // Clears the guard so that a later readDataStream call can start again after a
                    // failure.
                    isReadDataStream = false;
                    onError(view, error);
                }
        );
        // Uses restartable rather than restartableFirst; the factory starts an interval
        // subscription, and each tick asks the model for one recording sample.
        restartable(
                TaskEnums.RECORDING.ordinal(),
                args -> recording = ObservableHelper
                        .interval(MONITOR_INITIAL_DELAY, MONITOR_PERIOD)
                        .subscribe(i -> $model()
                                .recording(model -> {
                                    // A failure that carries a message stops recording and pushes
                                    // the result into the view's data model. A failure without a
                                    // message keeps polling.
                                    if (!model.isSuccessful() && !TextUtils.isEmpty(model.getMessage())) {
                                        // While no view is attached, recording is not stopped even
                                        // on failure.
                                        IDefaultDpfFunction.View view = getViewType();
                                        if (view != null) {
                                            stopRecording();
                                            DpfDataModel dpfDataModel = $dataModel();
                                            dpfDataModel.setResult(model);
                                            view.onUpdateDataModel(dpfDataModel);
                                        }
                                    }
                                    // Every sample, whether it succeeded or failed, is posted to
                                    // the chart event.
                                    CurveChartTestEvent.recording().post(model);
                                })));
        restartableFirst(
                TaskEnums.STOP_DATA_STREAM.ordinal(),
                args -> $model().stopDataStream((boolean) args[0]).withScheduler().get(),
                this::afterStopDataStream,
                this::onError
        );
        restartableFirst(
                TaskEnums.READ_DTC.ordinal(),
                args -> $model().readDtc().withScheduler().get(),
                this::afterReadDtc,
                this::onError
        );
        restartableFirst(
                TaskEnums.START_TEST.ordinal(),
                args -> $model().startTest(DPF_STYLE, (DynamicInfoEntity) args[0]).withScheduler().get(),
                this::afterSetTest,
                (view, error) -> {
                    // Local copy, because stopNotification on the next line sets the field to -1.
                    int DPF_STYLE = this.DPF_STYLE;
                    stopNotification();
                    // In mode 1 a failure still restarts the stream read and shows the condition
                    // as not met, with the error message appended. In mode 2 the DPF run is
                    // finished as failed.
                    if (DPF_STYLE == 1) {
                        readDataStream();
                        DpfDataModel dpfDataModel = $dataModel();
                        dpfDataModel.dpfCondition = getContext().getString(R.string.tips_dpf_condition_no_match) + error.getMessage();
                        dpfDataModel.isDpfConditionOk = false;
                        dpfDataModel.dpfTableConfig.clear();
                        view.updateDpfCondition(dpfDataModel);
                    } else if (DPF_STYLE == 2) {
                        view.finishDpf(false);
                    }
                    onError(view, error);
                }
        );

        restartableFirst(
                TaskEnums.GET_NOTIFICATION.ordinal(),
                args -> $model().getNotification().withScheduler().get(),
                this::updateNotification,
                IDefaultView::onError
        );

        restartableFirst(
                TaskEnums.SET_NOTIFICATION_CALLBACK.ordinal(),
                args -> $model().setNotificationCallback((int) args[0], (String) args[1]).withScheduler().get(),
                (view, dataModel) -> {
                    if (!dataModel.isSuccessful()) getUiHelper().showToastError(dataModel.getMessage());
                },
                this::onError
        );
    }

    /**
     * Dismisses any progress before forwarding, so a failed task never leaves the spinner showing.
     */
    public void onError(IDefaultDpfFunction.View view, Throwable error) {
        getUiHelper().dismissProgress();
        view.onError(error);
    }

    public void afterReadDataStream(IDefaultDpfFunction.View view, DpfDataModel dataModel) {
        isReadDataStream = false;
        getUiHelper().dismissProgress();
        if (dataModel.isSuccessful()) {
            // In mode 2 the test start is sent once the stream is open, before recording begins.
            if (DPF_STYLE == 2) setTest(dynamicInfo);
            startRecord();
            view.setStopBtn();
        } else {
            dataModel.setMessageAlert(true);
            view.onUpdateDataModel(dataModel);
        }
    }

    public void afterStopDataStream(IDefaultDpfFunction.View view, DpfDataModel dataModel) {
        stopRecording();
        // An isFinish stop, which comes from onDestroy, only dismisses progress and does not
        // resume any mode.
        if (dataModel.isFinish) {
            getUiHelper().dismissProgress();
            return;
        }
        view.setReadBtn();
        // Resumes the mode that asked for the stop: mode 1 sends the condition test, and mode 3
        // reads DTCs while keeping a progress message shown.
        if (DPF_STYLE == 1) {
            setTest(dynamicInfo);
        } else if (DPF_STYLE == 3) {
            getUiHelper().showProgress(R.string.tips_dpf_read_dtc);
            start(TaskEnums.READ_DTC.ordinal());
        } else {
            getUiHelper().dismissProgress();
        }
    }

    public void afterReadDtc(IDefaultDpfFunction.View view, DpfDataModel dataModel) {
        if (dataModel.isSuccessful()) {
            // A successful DTC read reopens the data stream.
            readDataStream();
            List<String> dfcCodes = new ArrayList<>();
            if (dataModel.dtcItems != null && dataModel.dtcItems.size() > 0) {
                for (DtcInfoEntity dtcInfoEntity : dataModel.dtcItems) {
                    // Each entry becomes code and content joined by a space, such as "P0001 X". A
                    // null or empty list gives the view an empty list.
                    dfcCodes.add(dtcInfoEntity.code + " " + dtcInfoEntity.content);
                }
            }
            view.updateViewWithDtc(dfcCodes);
            Integer type = dataModel.getMessageType();
            // A Toast-type message is shown once and then cleared from the model.
            if (type != null && type == DataModel.MessageType.Toast.ordinal()) {
                getUiHelper().showToastError(dataModel.getMessage());
                dataModel.clearResult();
            }
        } else {
            view.onUpdateDataModel(dataModel);
        }
    }

    public void afterSetTest(IDefaultDpfFunction.View view, DpfDataModel dataModel) {
        // Local copy, because the stopNotification calls below reset the field to -1.
        int DPF_STYLE = this.DPF_STYLE;
        if (dataModel.isSuccessful()) {
            if (DPF_STYLE == 1) {
                CommonUtils.get().dispose(notification);
                if (Check.isEmpty(dataModel.dpfTableConfig)) {
                    // retry starts at 0. The first and second empty tables resend the test (retry
                    // 1 and 2). The third makes retry 3, which is over the limit, so the condition
                    // is marked as not met with a fixed suffix.
                    if (++retry <= 2) {
                        setTest(dynamicInfo);
                        return;
                    }
                    dataModel.dpfCondition = getContext().getString(R.string.tips_dpf_condition_no_match) + "未获取到条件信息";
                    dataModel.isDpfConditionOk = false;
                    dataModel.dpfTableConfig.clear();
                }
                stopNotification();
                view.updateDpfCondition(dataModel);
            } else if (DPF_STYLE == 2) {
                // Mode 2 returns here, so the data stream is not reopened after a successful test
                // start.
                stopNotification();
                view.finishDpf(true);
                getUiHelper().dismissProgress();
                return;
            }
            // Reached in mode 1 and in any mode other than 2.
            readDataStream();
        } else {
            stopNotification();
            if (DPF_STYLE == 1) {
                readDataStream();
                dataModel.dpfCondition = getContext().getString(R.string.tips_dpf_condition_no_match) + dataModel.getMessage();
                dataModel.isDpfConditionOk = false;
                dataModel.dpfTableConfig.clear();
                view.updateDpfCondition(dataModel);
            } else if (DPF_STYLE == 2) {
                view.finishDpf(false);
            }
            // Reached on every failure, whatever the mode.
            view.onUpdateDataModel(dataModel);
        }
    }

    /**
     * Handles each GET_NOTIFICATION tick. In mode 1 polling stops once a non-empty condition table
     * arrives; in mode 2 every result is forwarded and progress is dismissed; other modes ignore
     * the result.
     */
    public void updateNotification(IDefaultDpfFunction.View view, DpfDataModel dataModel) {
        if (DPF_STYLE == 1) {
            if (!Check.isEmpty(dataModel.dpfTableConfig)) {
                stopNotification();
                view.updateDpfCondition(dataModel);
            }
        } else if (DPF_STYLE == 2) {
            view.updateDpf(dataModel);
            getUiHelper().dismissProgress();
        }
    }

    @Override
    public void readDpfTestInfo() {
        getUiHelper().showProgress();
        start(TaskEnums.READ_TEST_INFO.ordinal());
    }
    @Override
    public void readDtc() {
        // The mode is set before stopping, so afterStopDataStream continues with READ_DTC.
        DPF_STYLE = 3;
        if (isRecording()) {
            stopDataStream(false);
        } else {
            getUiHelper().showProgress(R.string.tips_dpf_read_dtc);
            start(TaskEnums.READ_DTC.ordinal());
        }
    }
    @Override
    public void readDataStream() {
        // A second call while a read is in flight does nothing.
        if (!isReadDataStream) {
            isReadDataStream = true;
            getUiHelper().showProgress(R.string.tips_dpf_read_data_stream);
            start(TaskEnums.READ_DATA_STREAM.ordinal());
        }
    }
    @Override
    public void startRecord() {
        // Stops any current poll first, so two interval subscriptions never run side by side.
        stopRecording();
        start(TaskEnums.RECORDING.ordinal());
    }
    @Override
    public boolean isRecording() {
        // True if this presenter holds a recording subscription or the data model reports
        // recording. $dataModel may return null.
        return recording != null || ($dataModel() != null && $dataModel().isRecording());
    }

    @Override
    public DpfDataModel $dataModel() {
        // Any exception from the superclass is swallowed and null is returned instead.
        DpfDataModel dpfDataModel = null;
        try {
            dpfDataModel = super.$dataModel();
        } catch (Exception ignore) {
        }
        return dpfDataModel;
    }

    @Override
    public void stopDataStream(boolean isFinish) {
        // With isFinish, recording stops at once and no progress is shown. Otherwise recording
        // stops in afterStopDataStream.
        if (isFinish) {
            stopRecording();
        } else {
            getUiHelper().showProgress(R.string.tips_dpf_stop_data_stream);
        }
        start(TaskEnums.STOP_DATA_STREAM.ordinal(), isFinish);
    }

    @Override
    public void dpfCondition(DynamicInfoEntity dynamicInfoEntity) {
        retry = 0;
        DPF_STYLE = 1;
        dynamicInfo = dynamicInfoEntity;
        // While a stream read is in flight, the presenter polls until the guard clears and then
        // runs the check once (take(1)). Any earlier wait is disposed first.
        if (isReadDataStream) {
            dpfCondition = CommonUtils.get().dispose(dpfCondition);
            dpfCondition = ObservableHelper
                    .interval(MONITOR_INITIAL_DELAY, MONITOR_PERIOD)
                    .filter(l -> !isReadDataStream)
                    .take(1)
                    .subscribe(l -> dpfCondition());
        } else {
            dpfCondition();
        }
    }

    public void dpfCondition() {
        // If recording, the stream is stopped first, and afterStopDataStream sends setTest because
        // the mode is 1.
        dpfCondition = CommonUtils.get().dispose(dpfCondition);
        if (isRecording()) {
            stopDataStream(false);
        } else {
            setTest(dynamicInfo);
        }
    }

    @Override
    public void startDpf(DynamicInfoEntity dynamicInfoEntity) {
        DPF_STYLE = 2;
        dynamicInfo = dynamicInfoEntity;
        // If not recording, readDataStream runs first, and its success in mode 2 calls setTest.
        if (isRecording()) {
            setTest(dynamicInfoEntity);
        } else {
            readDataStream();
        }
    }

    public void setTest(DynamicInfoEntity dynamicInfoEntity) {
        // Notification polling starts before START_TEST, so condition or progress updates can
        // arrive while the test runs.
        getUiHelper().showProgress(DPF_STYLE == 1 ? R.string.tips_dpf_start_condition : R.string.tips_dpf_start_test);
        startNotification();
        start(TaskEnums.START_TEST.ordinal(), dynamicInfoEntity);
    }

    @Override
    public void startNotification() {
        // Only Technician clients poll notifications: first after 500, then every 1000.
        if (CommonUtils.getClientType() != ClientType.Technician) return;
        CommonUtils.get().dispose(notification);
        notification = ObservableHelper
                .interval(500, 1000)
                .subscribe(l -> start(TaskEnums.GET_NOTIFICATION.ordinal()));
    }

    @Override
    public void setNotificationCallback(int sid, String value) {
        // sid and value reach the task as args[0] and args[1].
        start(TaskEnums.SET_NOTIFICATION_CALLBACK.ordinal(), sid, value);
    }

    @Override
    public void stopNotification() {
        // Also resets the mode to -1, which later callbacks then see.
        DPF_STYLE = -1;
        if (notification != null) notification = CommonUtils.get().dispose(notification);
    }

    public void stopRecording() {
        if (recording != null) {
            // The task is stopped before the subscription is disposed. The field takes the value
            // dispose returns, and isRecording reads it.
            stop(TaskEnums.RECORDING.ordinal());
            recording = CommonUtils.get().dispose(recording);
        }
    }

    @Override
    protected void onDestroy() {
        // Passes true, so the stop ends without resuming any mode.
        if (isRecording()) stopDataStream(true);
        stopNotification();
        super.onDestroy();
    }

    /**
     * Ordinals serve as the task ids given to restartableFirst, restartable and start, so each
     * constant maps to exactly one registered task.
     */
    public enum TaskEnums {
        READ_TEST_INFO,
        READ_PARAM_INFO,
        READ_DTC,
        READ_DATA_STREAM,
        RECORDING,
        STOP_DATA_STREAM,
        START_TEST,
        GET_NOTIFICATION,
        SET_NOTIFICATION_CALLBACK
    }

}
