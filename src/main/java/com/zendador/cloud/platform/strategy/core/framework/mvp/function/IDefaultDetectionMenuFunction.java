/*
 * Declares the detection menu screen as Model, View and Presenter. Five presenter actions (forward
 * one key, config, disconnect, menu click, show menu list) each have a Model method that reports a
 * DetectionMenuDataModel, plus a matching View callback whose name starts with on. Menu items are
 * MenuInfo values carrying DetectionMenuData.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

/**
 * Contract of the detection menu screen: its model, view and presenter.
 */
public interface IDefaultDetectionMenuFunction {

    interface Model extends IDefaultModel<DetectionMenuDataModel> {

        void config(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void disconnect(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onMenuClick(MenuInfo<DetectionMenuData> menu, ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer);
    }

    interface View extends IDefaultView<DetectionMenuDataModel> {

        /**
         * This is the one view callback with no matching model or presenter method, and it takes
         * the error as a String.
         */
        void onCheckBoxFailure(String error);

        void onConfig();

        void onDisconnect();

        void onForwardOneKey();

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

        void onShowMenuList();
    }

    interface Presenter {

        void forwardOneKey();
        void config();

        void disconnect();

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

        void onShowMenuList();
    }
}
