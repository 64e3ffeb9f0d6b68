/*
 * Requests password retrieval for a username through the model and passes the resulting
 * ClientUserInfoDataModel to the view. retrievePassword starts the RETRIEVE_PASSWORD task, whose
 * factory runs the model call on the io scheduler and delivers the result on the Android main
 * thread to the view's onUpdateDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultRetrievePasswordModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultRetrievePasswordPresenterImpl extends DefaultPresenter<IDefaultRetrievePasswordFunction.View, IDefaultRetrievePasswordFunction.Model, ClientUserInfoDataModel> implements IDefaultRetrievePasswordFunction.Presenter {
    @Override
    protected IDefaultRetrievePasswordFunction.Model onCreateModel(Context context) {
        // Creates the DefaultRetrievePasswordModelImpl, bound to the given context, that serves as
        // this presenter's model.
        return new DefaultRetrievePasswordModelImpl(context);
    }

    @Override
    public void retrievePassword(String username) {
        start(TaskEnums.RETRIEVE_PASSWORD.ordinal(), username);
    }

    @Override
    protected void onCreateTask() {
        // Keeps any tasks the base class registers before adding this one.
        super.onCreateTask();

        restartableFirst(TaskEnums.RETRIEVE_PASSWORD.ordinal()
                , new Factory<Observable<ClientUserInfoDataModel>>() {
                    @Override
                    public Observable<ClientUserInfoDataModel> create(Object... args) {
                        String username = (String) args[0];

                        // The model call runs on the io scheduler and its result is observed on
                        // the main thread, so the view callback can touch the UI directly.
                        return $model().retrievePassword(username).get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }
                , new BiConsumer<IDefaultRetrievePasswordFunction.View, ClientUserInfoDataModel>() {
                    @Override
                    public void accept(IDefaultRetrievePasswordFunction.View view, ClientUserInfoDataModel dataModel) throws Exception {
                        view.onUpdateDataModel(dataModel);
                    }
                });
    }

    enum TaskEnums {
        /**
         * Its ordinal is the id used both to register and to start the task.
         */
        RETRIEVE_PASSWORD
    }
}
