/*
 * Reads basic info on request. readBasicInfo starts a task that wraps the model's read callback in
 * an Observable emitting one value. The view then receives the whole data model and its info list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultBasicInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public class DefaultBasicInfoPresenterImpl
        extends DefaultPresenter<IDefaultBasicInfoFunction.View, IDefaultBasicInfoFunction.Model, BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.Presenter {

    protected enum TaskEnums {
        READ_BASIC_INFO
    }

    @Override
    protected IDefaultBasicInfoFunction.Model onCreateModel(Context context) {
        return new DefaultBasicInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.READ_BASIC_INFO.ordinal()
                , args -> Observable.<BasicInfoDataModel>create(emitter -> $model().readBasicInfo(value -> {
                    emitter.onNext(value);
                    emitter.onComplete();
                }))
                , (view, value) -> {
                    // The data model is handed to the view before the info list taken from it is
                    // shown.
                    view.onUpdateDataModel(value);
                    view.showBasicInfo(value.getInfos());
                });
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.basic_info.action.read")
    public void readBasicInfo() {
        start(TaskEnums.READ_BASIC_INFO.ordinal());
    }
}
