/*
 * Declares the model-view-presenter contract for a car box connection screen: the presenter has
 * one init entry point, and the view receives the connection options as fragment menu entries
 * keyed by connection type.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.Map;

public interface IDefaultCarBoxConnectFunction {

    interface Model {
    }

    interface View extends IBaseView {
        /**
         * Because the options arrive as a Map, each connection type can carry at most one menu
         * entry.
         */
        void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> configs);
    }

    interface Presenter {
        void init();
    }
}
