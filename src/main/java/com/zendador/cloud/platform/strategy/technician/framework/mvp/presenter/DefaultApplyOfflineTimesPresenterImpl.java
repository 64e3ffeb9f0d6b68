/*
 * Sends a request to apply a count of offline times to a user and passes the resulting user info
 * to the view. applyOfflineTimes starts the one task registered in onCreateTask. That task asks
 * the model for the request, subscribes to it on the IO scheduler and delivers the result on the
 * Android main thread to view.onUpdateDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultApplyOfflineTimesModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultApplyOfflineTimesPresenterImpl extends DefaultPresenter<IDefaultApplyOfflineTimesFunction.View, IDefaultApplyOfflineTimesFunction.Model, ClientUserInfoDataModel> implements IDefaultApplyOfflineTimesFunction.Presenter{

    /**
     * The constant's ordinal is the task id. onCreateTask registers under that id and
     * applyOfflineTimes starts it, so both must use the same constant.
     */
    enum TaskEnums {
        APPLY_OFFLINE_TIMES
    }

    @Override
    protected IDefaultApplyOfflineTimesFunction.Model onCreateModel(Context context) {
        // A new model is built from the context the presenter is given.
        return new DefaultApplyOfflineTimesModelImpl(context);
    }

    @Override
    public void applyOfflineTimes(String userId, int offlineTimes) {
        // The argument order, user id then count, must match the params[0] and params[1] casts in
        // the factory. Swapping them would throw a ClassCastException when the task runs.
        start(TaskEnums.APPLY_OFFLINE_TIMES.ordinal(), userId, offlineTimes);
    }

    @Override
    protected void onCreateTask() {
        // The parent's task setup runs before this presenter adds its own task.
        super.onCreateTask();

        restartableFirst(TaskEnums.APPLY_OFFLINE_TIMES.ordinal(),
                new Factory<Observable<ClientUserInfoDataModel>>() {
                    @Override
                    public Observable<ClientUserInfoDataModel> create(Object... params) {
                        String user_id = (String) params[0];
                        // The int passed to start is autoboxed by the varargs call, so this cast
                        // unboxes the Integer again.
                        int offline_times = (int) params[1];
                        // Work subscribes on the IO scheduler and results are observed on the main
                        // thread, so the view callback below runs on the UI thread.
                        return $model()
                                .applyOfflineTimes(user_id, offline_times)
                                .get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<IDefaultApplyOfflineTimesFunction.View, ClientUserInfoDataModel>() {
                    @Override
                    public void accept(IDefaultApplyOfflineTimesFunction.View view,
                                       ClientUserInfoDataModel response)
                            throws Exception {
                        // Only a success handler is given for this task, and the response goes to
                        // the view unchanged.
                        view.onUpdateDataModel(response);
                    }
                });
    }
}
