/*
 * Runs an annual survey check while streaming its progress to the view. subjectCheckProgress
 * subscribes to the model's status stream and forwards each event to the view on the main thread.
 * check starts a task that runs the model's check on an IO thread and reports success or the
 * failure message. The shared disposable ties the two together: the check result or onDestroy ends
 * the progress subscription.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCheckModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DefaultAnnualSurveyCheckPresenterImpl
        extends DefaultPresenter<IDefaultAnnualSurveyCheckFunction.View, IDefaultAnnualSurveyCheckFunction.Model, AnnualSurveyReportDataModel>
        implements IDefaultAnnualSurveyCheckFunction.Presenter {

    /**
     * CHECK's ordinal is the id used both to register and to start the check task.
     */
    protected enum TaskEnums {
        CHECK,
    }

    /**
     * Holds the progress subscription. It is created by subjectCheckProgress and disposed when the
     * check result arrives or the presenter is destroyed.
     */
    private Disposable disposable = null;

    @Override
    protected IDefaultAnnualSurveyCheckFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCheckModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(TaskEnums.CHECK.ordinal()
                , args -> $model().check().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , (view, value) -> {
                    if (value.isSuccessful()) {
                        view.checkFinished();
                    } else {
                        view.showFailMessage(value.getMessage());
                    }

                    // The check is over, so stop listening for progress updates
                    if (disposable != null) {
                        disposable.dispose();
                    }
                });
    }

    @Override
    public void subjectCheckProgress() {
        // Prevents a second subscription while one is live. Once disposed, for example after a
        // finished check, calling again subscribes afresh.
        if (disposable == null || disposable.isDisposed()) {
            disposable = $model()
                    .subjectCheckStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        IDefaultAnnualSurveyCheckFunction.View view = getViewType();
                        if (view != null) {
                            view.updateCheckState(event);
                        }
                    });
        }
    }

    @Override
    public void check() {
        start(TaskEnums.CHECK.ordinal());
    }

    @Override
    protected void onDestroy() {
        // The progress subscription is ended first, then the base teardown runs.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
