/*
 * Fetches the current user's info through the model and passes it to the view, or passes null when
 * the model reports the fetch failed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUserInfoModelImpl;

public class DefaultUserInfoPresenterImpl
        extends DefaultPresenter<
                    IDefaultUserInfoFunction.View,
                    IDefaultUserInfoFunction.Model,
                    UserInfoDataModel>
        implements  IDefaultUserInfoFunction.Presenter{

    /**
     * The ordinal of this single constant is the task id used by both start and restartableFirst.
     */
    enum TaskEnums{
        GET_USER_INFO,
    }

    @Override
    protected IDefaultUserInfoFunction.Model onCreateModel(Context context) {
        return new DefaultUserInfoModelImpl(context);
    }

    @Override
    public void get() {
        // Triggers the task registered in onCreateTask; nothing happens until start is called.
        start(TaskEnums.GET_USER_INFO.ordinal());
    }

    @Override
    protected void onCreateTask() {
        // 获取用户信息
        restartableFirst(TaskEnums.GET_USER_INFO.ordinal(), objects -> {
                    return $model().get().withScheduler().get();
                },
                (view, dataModel) -> {
                    // On failure the view gets null instead of partial data, so showUser must
                    // handle null.
                    view.showUser(dataModel.isSuccessful() ? dataModel.obtainUserInfo() : null);
                });
    }
}
