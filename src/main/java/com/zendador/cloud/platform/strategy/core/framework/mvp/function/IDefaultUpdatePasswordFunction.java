/*
 * Declares the model, view and presenter of the password change screen. The presenter hands the
 * old and new passwords to the model, which answers through an ExecuteConsumer placed first in its
 * parameter list; the view's updateState takes no arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

/**
 * Contract of the update password screen: its model, view and presenter.
 */
public interface IDefaultUpdatePasswordFunction {

    interface Model extends IDefaultModel<DefaultDataModel> {

        void update(ExecuteConsumer<DefaultDataModel> executeConsumer, String oldPassword, String newPassword);
    }

    interface View extends IDefaultView<DefaultDataModel> {

        void updateState();
    }

    interface Presenter {

        void update(String oldPass, String newPass);
    }
}
