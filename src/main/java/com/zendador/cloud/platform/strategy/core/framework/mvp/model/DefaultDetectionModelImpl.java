/*
 * Serves the detection menu screen by passing each action to the injected detection menu
 * controller and delivering the resulting model to the caller's consumer. The router name stored
 * in a clicked menu item's data decides which controller forward call runs, with a generic forward
 * for any name not matched. initDataModel hands back the data model already held by the base class
 * instead of building a new one.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDetectionModelImpl extends DefaultModel<DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.Model {

    @ControllerInject(name = "detectionMenuController")
    protected RmiDetectionMenuController controller;

    public DefaultDetectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public DetectionMenuDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public RmiDetectionMenuController getController() {
        return controller;
    }

    @Override
    public void config(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().config().execute(consumer);
    }

    @Override
    public void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().forwardOneKey().execute(consumer);
    }

    @Override
    public void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().showMenuList().execute(consumer);
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menu, ExecuteConsumer<DetectionMenuDataModel> consumer) {
        String forwardRouter = menu.getData().getRouterName();
        // Names are checked in order: diagnosis, rewrite, the literal remote name, then the
        // fallback. The first equal name wins.
        if (RouterControllerBridge.RouterNameHelper.get_detection_diagnosis().equals(forwardRouter)) {
            getController().forwardDiagnosis().execute(consumer);
        } else if (RouterControllerBridge.RouterNameHelper.get_detection_rewrite().equals(forwardRouter)) {
            getController().forwardRewrite().execute(consumer);
        } else if ("detection$remote".equals(forwardRouter)) {
            getController().forwardRemote().execute(consumer);
        } else {
            // Any name that is not matched, including null, is passed unchanged to the generic
            // forward.
            getController().forward(forwardRouter).execute(consumer);
        }
    }

    @Override
    public void disconnect(final ExecuteConsumer<DetectionMenuDataModel> consumer) {
        // Disconnect adds no handling of its own, and the controller's result goes straight to the
        // consumer.
        getController().disconnect().execute(consumer);
    }
}
