/*
 * Base presenter for OBD info screens, with four restartable tasks: read method change, loop
 * toggle, data read and clean/reset. Each task is started by its TaskEnum ordinal, runs through
 * the model or controller on the io scheduler and delivers its result on the main thread. A
 * volatile isReading flag makes read() skip while a read is pending; the read task's success or
 * error clears it, and resetReading can clear it by force. On non-expert clients startLoop also
 * polls read() on a timer, while expert clients only send the loop flag to the controller. The
 * filter and monitor menu hooks do nothing here and are left for subclasses.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.os.SystemClock;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class AbsBasePresenterImpl<
        V extends IDefaultOBDInfoBaseFunction.View<DM>,
        M extends IDefaultOBDInfoBaseFunction.Model<DM>,
        DM extends DefaultOBDInfoBaseDataModel>
        extends DefaultPresenter<V, M, DM>
        implements IDefaultOBDInfoBaseFunction.Presenter {

    /**
     * 读取状态标志（true 正在读取中，false 读取完毕）
     */
    private volatile boolean isReading = false;

    /**
     * Polling subscription made by startLoop on non-expert clients; disposed by stopLoop,
     * onDestroy, and after an arbitration read.
     */
    private volatile Disposable loopDisposable = null;

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        /*
         * [读取方式] 默认读取方式 变更任务
         * */
        restartableFirst(TaskEnum.SET_READ_METHOD.ordinal(), args -> {
            // args[0] is the ReadMethod passed by setReadMethod; on success the view gets the new
            // method and the stored result is cleared.
            OBDInfoKey.ReadMethod readMethod = (OBDInfoKey.ReadMethod) args[0];
            return getController().setReadMethod(readMethod)
                    .get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, dataModel) -> {
            view.setReadMethod(dataModel.getReadMethod());
            dataModel.clearResult();
        }, IDefaultView::onError);
        /*
         * [是否循环读取] 变更任务
         * */
        restartableFirst(TaskEnum.SET_LOOP.ordinal(), args -> MutableObservable.create(Observable.just(args[0]).map(arg -> (Boolean) arg).flatMap(isLooping -> {
            // args[0] is the Boolean from startLoop or stopLoop. When a Technician client turns
            // the loop off, this waits in one-second steps until the pending read clears
            // isReading, so the controller is not told to stop mid-read.
            if (!isLooping && CommonUtils.getClientType() == ClientType.Technician) {
                // 如果关闭循环，但当前正在读取中，则阻塞等待关闭
                while (isReading) {
                    SystemClock.sleep(1000);
                }
            }
            return getController().setLoop(isLooping).get();
        })).withScheduler().get(), (view, dataModel) -> {
            view.setLoop(dataModel.isLooping());
            // Success clears the result; on failure the data model is pushed to the view so it can
            // show the failure.
            if (dataModel.isSuccessful()) {
                dataModel.clearResult();
            } else {
                view.onUpdateDataModel(dataModel);
            }
        }, IDefaultView::onError);
        /*
         * 读取数据 任务
         * */
        restartableFirst(TaskEnum.READ.ordinal(), args -> {
            Log.d("OBD_INFO", "read：" + $dataModel().getClassify() + "，currentThread：" + Thread.currentThread().getName());
            return $model().read().get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, dataModel) -> {
            // An arbitration result stops polling once this data has been taken.
            if (dataModel.isArbitration()) {
                // 取完数据后，关闭自动读取工作
                CommonUtils.get().dispose(loopDisposable);
            }
            // Clearing the flag first releases a SET_LOOP wait and lets the next poll tick start a
            // read.
            isReading = false;
            setReadData(view, dataModel);
            view.onUpdateDataModel(dataModel);
        }, (view, throwable) -> {
            // The error path must also clear the flag, or read() would refuse every later call.
            isReading = false;
            view.onError(throwable);
        });

        /*
         * 清空或复位 任务
         * */
        restartableFirst(TaskEnum.CLEAN_OR_RESET.ordinal(), args -> $model().cleanOrReset().get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), (view, dataModel) -> {
            view.cleanOrResetResult();
            view.onUpdateDataModel(dataModel);
        }, IDefaultView::onError);
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped before the base teardown so no read() is started on a destroyed
        // presenter.
        CommonUtils.get().dispose(loopDisposable);
        super.onDestroy();
    }

    /**
     * 读取数据
     */
    @Override
    public void read() {
        Log.i("OBD_INFO", "isReading");
        // A repeated call while a read is pending does nothing, so each poll tick adds at most one
        // read.
        if (isReading) return;
        isReading = true;
        start(TaskEnum.READ.ordinal());
    }

    /***
     * 重置读取状态
     */
    public void resetReading() {
        // 强制停止阻塞
        if (isReading) isReading = false;
    }

    public boolean isReading() {
        return isReading;
    }

    @Override
    public void startLoop() {
        Log.i("OBD_INFO", "startLoop");
        // Expert clients do not poll locally; they only send the loop flag to the controller.
        if (CommonUtils.getClientType() == ClientType.Expert) {
            start(TaskEnum.SET_LOOP.ordinal(), true);
        } else {
            // When polling is already running, the call returns without restarting it or sending
            // SET_LOOP again.
            if (loopDisposable != null && !loopDisposable.isDisposed()) {
                return;
            }
            // 自动读取轮询
            loopDisposable = ObservableHelper.interval(0, 1000)
                    .filter(time -> !isReading)
                    .doOnNext(time -> read())
                    .subscribe();
            start(TaskEnum.SET_LOOP.ordinal(), true);
        }
    }

    @Override
    public void stopLoop() {
        Log.i("OBD_INFO", "stopLoop");
        // Polling is disposed first, then the controller is told false; on Technician clients that
        // task waits for any pending read.
        CommonUtils.get().dispose(loopDisposable);
        start(TaskEnum.SET_LOOP.ordinal(), false);
    }

    /**
     * 创建过滤菜单
     */
    @Override
    public void createFilterMenu(List<ValueFormData> filterParamList) {
        // 默认不处理
    }

    /**
     * 关闭过滤菜单
     */
    @Override
    public void closeFilterMenu(List<ValueFormData> filterParamList) {
        // 默认不处理
    }

    /**
     * 设置过滤参数
     */
    @Override
    public void setFilterParamList(List<ValueFormData> filterParamList) {
        // 默认不处理
    }

    /**
     * 创建监控参数选择菜单
     */
    @Override
    public void createMonitorParamSelectMenu() {
        // 默认不处理
    }

    /**
     * 设置监控参数
     */
    @Override
    public void setMonitorParamList(List<ValueFormData> monitorParamList) {
        // 默认不处理
    }

    /**
     * 设置分类
     */
    @Override
    public void setClassify(String classify) {
        Log.i("OBD_INFO", "setClassify：" + classify);
        // Unchanged classify is skipped; the data model's current classify must be non-null for
        // this comparison.
        if (this.$dataModel().getClassify().equals(classify)) return;
        this.$model().setClassify(classify).execute();
    }

    @Override
    public void setFuelType(String fuelType) {
        Log.i("OBD_INFO", "setFuelType：" + fuelType);
        // Unlike classify, the fuel type is always forwarded without comparing it to the current
        // value.
        this.$model().setFuelType(fuelType).execute();
    }

    /**
     * 设置读取方式
     */
    @Override
    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        Log.i("OBD_INFO", "setReadMethod：" + readMethod.name());
        // An unchanged method starts no task; readMethod must be non-null because the log line
        // above calls name() on it.
        if (readMethod == $dataModel().getReadMethod()) return;
        start(TaskEnum.SET_READ_METHOD.ordinal(), readMethod);
    }

    /**
     * 清空 / 复位
     */
    @Override
    public void cleanOrReset() {
        Log.i("OBD_INFO", "cleanOrReset");
        start(TaskEnum.CLEAN_OR_RESET.ordinal());
    }

    public RmiDefaultOBDInfoBaseController<DM> getController() {
        // Assumes the model's controller is an RmiDefaultOBDInfoBaseController; any other type
        // fails the cast.
        return (RmiDefaultOBDInfoBaseController<DM>) $model().getController();
    }

    /**
     * 根据读取结果设置数据，读取失败时停止循环并重置状态
     */
    protected void setReadData(V view, DM dataModel) {
        // On a failed read while looping, stopLoop disposes polling and sends SET_LOOP false
        // before the view re-enables its controls.
        if (dataModel.isSuccessful()) {
            view.setDataList(dataModel.getValueList());
        } else {
            // 重置状态
            if (dataModel.isLooping()) stopLoop();
            view.resetEnabled();
        }
    }
}
