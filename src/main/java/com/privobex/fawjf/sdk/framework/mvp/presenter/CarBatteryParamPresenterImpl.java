/*
 * The presenter for reading battery parameters. START_READ turns the model's callback into an
 * Observable, shows the parameters and, on success, starts periodic recording. STOP_READ runs
 * after recording has been stopped and posts a chart finish event on success. Recording polls the
 * model on a timer and posts each sample as a chart event. The `recording` field is the shared
 * marker of an active poll: it is set when the timer is subscribed and cleared by `stopRecord`.
 * When the presenter is destroyed, an active recording is stopped through `stopRead`.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.CarBatteryParamModelImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CarBatteryParamPresenterImpl extends DefaultPresenter<ICarBatteryParamFunction.View, ICarBatteryParamFunction.Model,
        ParamDataModel> implements ICarBatteryParamFunction.Presenter {
    /**
     * Both timing values are public, non-final statics, so a change applies to the next recording
     * that starts and is shared by every instance.
     */
    public static long MONITOR_INITIAL_DELAY = 500L;// 钟表的暂停时长,单位毫秒(millisecond)
    public static long MONITOR_PERIOD = 500L;// 钟表的间隔周期,单位毫秒(millisecond)
    /**
     * Non-null only between a started recording and `stopRecord`, and also read by `isRecording`
     * as the recording flag.
     */
    protected Disposable recording;

    @Override
    protected ICarBatteryParamFunction.Model onCreateModel(Context context) {
        return new CarBatteryParamModelImpl(context);
    }


    @Override
    protected void onCreateTask() {
        // `args[0]` is the bus type string from `startRead`. The emitter forwards every model
        // callback and never completes.
        restartableFirst(TaskEnums.START_READ.ordinal(), args -> {
            return Observable.<ParamDataModel>create(emitter -> {
                $model().startRead((String) args[0], (ParamDataModel paramDataModel) -> {
                    emitter.onNext(paramDataModel);
                });
            });
        }, (view, paramDataModel) -> {
            // Closes the progress indicator that `startRead` opened.
            getUiHelper().dismissProgress();
            boolean isSuccess = paramDataModel.isSuccessful();
            view.onShowParams(paramDataModel.getParameterItems());
            view.onUpdateDataModel(paramDataModel);
            if (isSuccess) {
                startRecord();
            }
        }, IDefaultView::onError);

        restartableFirst(TaskEnums.STOP_READ.ordinal(), args -> {
            return Observable.<ParamDataModel>create(emitter -> {
                $model().stopRead((ParamDataModel paramDataModel) -> {
                    emitter.onNext(paramDataModel);
                });
            });
        }, (view, paramDataModel) -> {
            getUiHelper().dismissProgress();
            boolean isSuccess = paramDataModel.isSuccessful();
            view.onUpdateDataModel(paramDataModel);
            if (isSuccess) {
                CurveChartTestEvent.finish().post();
            }
        }, IDefaultView::onError);

        // The task factory subscribes the timer itself, stores the `Disposable` in `recording` and
        // returns it. With the default values, the first poll runs after 500 ms and then every 500
        // ms.
        restartable(TaskEnums.RECORDING.ordinal(), args -> {
            return recording = ObservableHelper.interval(MONITOR_INITIAL_DELAY, MONITOR_PERIOD)
                    .subscribe(interval -> {
                        $model().recording((ParameterMonitorDataModel dataModel) -> {
                            // Polling stops only on a failure that carries a non-empty message; a
                            // failure without a message keeps polling. The sample is posted to the
                            // chart in both cases.
                            if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
                                ICarBatteryParamFunction.View view = getViewType();
                                if (view != null) {
                                    ParamDataModel paramDataModel = $dataModel();
                                    paramDataModel.setResult(dataModel);
                                    stopRecord();
                                    view.onUpdateDataModel(paramDataModel);
                                }
                            }
                            CurveChartTestEvent.recording().post(dataModel);
                        });
                    });
        });
    }

    @Override
    public void startRead(String busType) {
        getUiHelper().showProgress();
        start(TaskEnums.START_READ.ordinal(), busType);
    }

    @Override
    public void stopRead() {
        getUiHelper().showProgress();
        // Stopping the poll before STOP_READ keeps timer ticks from calling the model while it is
        // being stopped.
        stopRecord();
        start(TaskEnums.STOP_READ.ordinal());
    }

    public void startRecord() {
        // Only technician clients record. For other client types this does nothing, including not
        // stopping an existing recording.
        if (CommonUtils.getClientType() == ClientType.Technician) {
            // Cancelling any earlier timer first prevents two intervals polling at once.
            stopRecord();
            start(TaskEnums.RECORDING.ordinal());
        }
    }

    public void stopRecord() {
        // A second call finds `recording` null and does nothing.
        if (this.recording != null) {
            stop(TaskEnums.RECORDING.ordinal());
            recording.dispose();
            recording = null;
        }
    }


    /**
     * Reports true for a live local timer, or when the data model itself says recording is active
     * even though no timer is held here.
     */
    public boolean isRecording() {
        if (recording != null) {
            return true;
        }
        ParamDataModel paramDataModel = $dataModel();
        if (paramDataModel == null || !paramDataModel.isRecording()) {
            return false;
        }
        return true;
    }


    @Override
    public ParamDataModel $dataModel() {
        // Returns null instead of throwing when the base lookup fails, so callers such as
        // `isRecording` must handle null.
        ParamDataModel dataModel = null;
        try {
            dataModel = super.$dataModel();
        } catch (Exception e) {
        }
        return dataModel;
    }

    @Override
    protected void onDestroy() {
        // Ensures the device read is stopped when the screen goes away mid-recording.
        if (isRecording()) {
            stopRead();
        }
        super.onDestroy();
    }
}
