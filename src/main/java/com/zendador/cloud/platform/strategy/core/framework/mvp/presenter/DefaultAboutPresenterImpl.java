/*
 * Drives an About screen: the app logo and name come straight from the model, then version infos
 * and menu items load asynchronously and go to the view. The model is built in onCreateModel and
 * reached through $model(). The view may be detached, so every view call is null-guarded.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAboutModelImpl;

public class DefaultAboutPresenterImpl
        extends DefaultPresenter<IDefaultAboutFunction.View, IDefaultAboutFunction.Model, AboutDataModel>
        implements IDefaultAboutFunction.Presenter {

    @Override
    protected IDefaultAboutFunction.Model onCreateModel(Context context) {
        return new DefaultAboutModelImpl(context);
    }

    @Override
    public void initUi() {
        if (getViewType() != null) {
            getViewType().showAppInfo($model().getAppLogoResId(), $model().getAppNameResId());
        }

        // The progress shown here is closed only in the load callback, which dismisses it before
        // the view null check so it closes even when no view is attached.
        getUiHelper().showProgress();
        $model().loadData(new ExecuteConsumer<AboutDataModel>() {
            @Override
            public void accept(AboutDataModel aboutDataModel) throws Exception {
                getUiHelper().dismissProgress();
                if (getViewType() != null) {
                    // Version infos and menu items are shown independently; a null list just skips
                    // that part.
                    if (aboutDataModel.getVersionInfos() != null) {
                        getViewType().showVersionInfos(aboutDataModel.getVersionInfos());
                    }

                    if (aboutDataModel.getItems() != null) {
                        getViewType().showMenuItems(aboutDataModel.getItems());
                    }
                }
            }
        });
    }
}
