/*
 * Backs the screen for applying a FOTA rewrite: it fetches the rewrite package and hands it to the
 * view, returns the policy id through a caller-supplied listener, and creates a rewrite task.
 * After a task exists, queryRewriteState stores its id and starts a timer that fires at once and
 * then every 30 seconds, polling the model for progress. The timer handle and task id are the only
 * shared state. Polling stops when a new task id is polled, when a tick finds no attached view, or
 * when the presenter is destroyed.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IFotaRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.model.FotaRewriteApplyModelImpl;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FotaRewriteApplyPresenter
        extends DefaultPresenter<
        IFotaRewriteApplyFunction.View,
        IFotaRewriteApplyFunction.Model,
        FotaRewriteApplyDataModel>
        implements IFotaRewriteApplyFunction.Presenter {

    /**
     * Handle of the active polling timer, or null when no poll is running; only disposeTimer
     * clears it.
     */
    Disposable timerSubscribe;

    /**
     * Read by every poll tick, so it is assigned before the timer subscribes and the immediate
     * first tick at 0 seconds sees the new id.
     */
    String taskId;

    @Override
    protected IFotaRewriteApplyFunction.Model onCreateModel(Context context) {
        return new FotaRewriteApplyModelImpl(context);
    }

    @Override
    public void queryRewritePackage() {
        // With no attached view, the package result is dropped and only the progress indicator is
        // dismissed.
        $model()
                .queryRewritePackage()
                .execute(dataModel -> {
                    IFotaRewriteApplyFunction.View view = getViewType();
                    if (view != null) {
                        view.showRewritePackage(dataModel);
                    } else {
                        getUiHelper().dismissProgress();
                    }
                });
    }

    @Override
    public void queryPolicyId(ExecuteConsumer<FotaRewriteApplyDataModel> listener) {
        // The result goes straight to the caller's listener; this presenter keeps nothing from it.
        $model().queryPolicyId().execute(listener);
    }

    @Override
    public void createRewriteTask(FotaRewriteTaskEntity taskEntity) {
        $model().createRewriteTask(taskEntity)
                .execute(dataModel -> {
                    // The early return skips the final dismissProgress only when the task
                    // succeeded and a view is attached. A success with no view, or any failure,
                    // falls through and dismisses it. A failure shows a tip only when the message
                    // is non-empty.
                    if (dataModel.isSuccessful()) {
                        IFotaRewriteApplyFunction.View view = getViewType();
                        if (view != null) {
                            FotaRewriteTaskEntity entity = dataModel.getCurrentRewriteTask();
                            if (entity != null) {
                                view.showRewriteProgress(entity);
                            }
                            return;
                        }
                    } else {
                        String message = dataModel.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            getUiHelper().showTips(message);
                        }
                    }
                    getUiHelper().dismissProgress();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so ticks do not keep querying the model after the presenter is gone.
        disposeTimer();
    }

    @Override
    public void queryRewriteState(String taskId) {
        // Disposing first keeps a second call from leaving two timers polling different task ids.
        disposeTimer();
        this.taskId = taskId;

        //0秒起始 每隔30秒执行一次 obtainRewriteProgress()
        timerSubscribe = ObservableHelper
                .interval(0, 30, TimeUnit.SECONDS)
                .subscribe(another -> obtainRewriteProgress());
    }

    /**
     * Safe to call repeatedly: nulling the handle makes later calls no-ops, which lets onDestroy,
     * queryRewriteState and a poll tick all call it.
     */
    protected void disposeTimer() {
        if (timerSubscribe != null) {
            timerSubscribe.dispose();
            timerSubscribe = null;
        }
    }

    /**
     * 查询刷写进度并更新界面；界面已不存在时停止定时器
     */
    protected void obtainRewriteProgress() {
        IFotaRewriteApplyFunction.View view = getViewType();
        // A tick that finds the view gone cancels its own timer, so polling ends without an
        // explicit stop call.
        if (view == null) {
            disposeTimer();
            return;
        }
        $model().queryRewriteState(taskId)
                .withScheduler()
                .execute(dataModel -> {
                    // The view is read again because it can detach while the state query is
                    // running.
                    IFotaRewriteApplyFunction.View innerView = getViewType();
                    if (innerView != null) {
                        innerView.updateRewriteProgress(dataModel.getRewriteProgress());
                    }
                });
    }

}
