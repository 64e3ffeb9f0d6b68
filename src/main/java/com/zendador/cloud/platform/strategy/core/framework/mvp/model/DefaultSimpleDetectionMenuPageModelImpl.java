/*
 * Feeds a simple detection menu page from two injected controllers. The menu controller loads menu
 * entries and forwards a selected view, while the car box controller supplies box information for
 * the ECU check. Each call hands the controller's data model straight to the consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultSimpleDetectionMenuPageModelImpl extends DefaultModel<MenuInfoDataModel>
        implements IDefaultSimpleDetectionMenuPageFunction.Model
{
    /**
     * Reached through getController. The car box controller below has no accessor and is used
     * directly.
     */
    @ControllerInject(name = "menuController")
    protected RmiDetectionPageMenuController controller;

    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController rmiCarBoxController;

    public DefaultSimpleDetectionMenuPageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDetectionPageMenuController getController() {
        return controller;
    }

    @Override
    public void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> consumer) {
        // Delivers a CarBoxDataModel rather than this model's MenuInfoDataModel, so the consumer
        // type differs from the other methods.
        rmiCarBoxController.getBoxInfo().execute(consumer);
    }

    @Override
    public void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> consumer) {
        getController().loadMenuInfos()
                .execute(consumer);
    }

    @Override
    public void forward(String viewName, ExecuteConsumer<MenuInfoDataModel> consumer) {
        // The view name goes to forwardMenuItem unchanged, and the resulting data model is passed
        // to the consumer as is.
        getController().forwardMenuItem(viewName)
                .execute(consumer);
    }

}
