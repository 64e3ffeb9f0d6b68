/*
 * Backs the about screen. Data loading goes to the injected about controller together with the
 * model's context, and the logo and app-name resource ids are looked up by name at run time in the
 * app's own package.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAboutModelImpl extends DefaultModel<AboutDataModel>
        implements IDefaultAboutFunction.Model {

    /**
     * Filled in by name through injection; until that happens the field is null and calls through
     * getController fail.
     */
    @ControllerInject(name = "aboutController")
    protected RmiAboutController controller;

    public DefaultAboutModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAboutController getController() {
        return controller;
    }

    @Override
    public void loadData(ExecuteConsumer<AboutDataModel> consumer) {
        getController()
                .loadData(getContext(), consumer);
    }

    @Override
    public int getAppLogoResId(){
        // getIdentifier returns 0 when the package has no drawable named app_logo, so callers must
        // treat 0 as "no logo".
        return getContext().getResources().getIdentifier("app_logo", "drawable", getContext().getPackageName());
    }

    @Override
    public int getAppNameResId(){
        // Same lookup for a string named app_name; 0 means it was not found.
        return getContext().getResources().getIdentifier("app_name", "string", getContext().getPackageName());
    }
}
