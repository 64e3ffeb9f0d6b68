/*
 * Drives the home page's navigation drawer. initHomePage first builds the data model
 * synchronously, adding the navigation menu and the default fragment to the model from the
 * no-argument initDataModel. It then hands the menu items to the activity, adds the about and
 * exit-app footer and builds the activity. selectedItem maps drawer positions 1 to 3 to user info,
 * password change and logout, and passes higher positions to the subclass with 4 subtracted.
 * updateUserInfo and showDefaultFragment refresh single fields of the controller's model, and
 * subclasses supply the default fragment and handle extra items.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(HomePageDataModel.class)
public abstract class BaseHomePageControllerImpl extends DefaultController<HomePageDataModel>
        implements RmiHomePageController {

    protected DataModelObservable<HomePageDataModel> initDataModel(final Context ctx) {
        // Runs the no-argument initDataModel() first, then adds the menu builder and the default
        // fragment to the model it returns.
        return DataModelObservable.put(() -> {
            HomePageDataModel dataModel = initDataModel().execute();
            dataModel.setMenuBuilder(generateNavigationMenuItems(ctx));
            return dataModel.setDefaultFragment(getDefaultFragment());
        });
    }

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // Executed before the drawer is configured because the navigation items below are read
        // from the model's menu builder.
        initDataModel(activity).execute();
        // 初始化工作台导航
        activity.with(activity, activity.getThemeStyle());
        activity.setNavigationMenuItems($model().getMenuBuilder().getMenuItems());
        appendDefaultFooter(activity);
        activity.build();
    }

    @Override
    public DataModelObservable<HomePageDataModel> updateUserInfo() {
        return DataModelObservable.put(() -> {
            HomePageDataModel dataModel = $model();
            dataModel.setUserInfo(CommonUtils.get().obtainCurrentUserInfo());
            return dataModel;
        });
    }

    @Override
    public DataModelObservable<HomePageDataModel> showDefaultFragment() {
        return DataModelObservable.put(() -> {
            HomePageDataModel dataModel = $model();
            dataModel.setDefaultFragment(getDefaultFragment());
            return dataModel;
        });
    }

    protected NavigationMenuBuilder generateNavigationMenuItems(Context ctx) {
        // The order sets the positions selectedItem relies on: the separator first, then user
        // info, password change and logout at positions 1 to 3.
        return NavigationMenuBuilder.create()
                .addSeparator()
                .addNoCheck(ctx.getString(R.string.home_page_menu_item_user_info), R.drawable.ic_user_info)
                .addNoCheck(ctx.getString(R.string.home_page_menu_item_user_update_password), R.drawable.ic_user_update_password)
                .addNoCheck(ctx.getString(R.string.home_page_menu_item_user_logout), R.drawable.ic_exit_to_app);
    }

    @Override
    public void selectedItem(DefaultHomePageActivity activity, int position) {
        // Position 0, the separator, and negative positions do nothing.
        if (position <= 0) return;

        NavigationMenuBuilder menuBuilder = $model().getMenuBuilder();
        // Positions at or beyond the menu count are ignored; with a count of 6, position 5 reaches
        // onSelectedItem as 1.
        if (null != menuBuilder && menuBuilder.getMenuCount() > position) {
            if (position == 1) {
                onUserInfoAction(activity);
            } else if (position == 2) {
                onUpdatePasswordAction(activity);
            } else if (position == 3) {
                onExitAccountAction(activity);
            } else onSelectedItem(activity, position - 4);
        }
    }

    protected DefaultHomePageActivity appendDefaultFooter(DefaultHomePageActivity activity) {
        // The footer holds two fixed actions, about and exit app, whose click handlers capture
        // this activity.
        activity.footerItem(R.string.home_page_menu_item_about, R.drawable.ic_about_app)
                .setOnClickFooter(view -> onAboutAppAction(activity))
                .footerSecondItem(R.string.home_page_menu_item_exit_app, R.drawable.ic_exit_app)
                .setOnClickFooterSecond(view -> onExitAppAction(activity));

        return activity;
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_detail")
    protected void onUserInfoAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "user$detail");
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_update_password")
    protected void onUpdatePasswordAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "user$update_password");
    }

    @UmengBehaviorTrace(eventId = "app.home.action.exitAccount")
    protected void onExitAccountAction(DefaultHomePageActivity activity) {
        // The controller is looked up by the name "loginController" and cast, and logout runs
        // synchronously before the login screen opens and this activity finishes.
        RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        userInfoController.logout().execute();
        RouterWrapper.startActivity(activity, "user$login");
        activity.finish();
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.app_about")
    protected void onAboutAppAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "app$about");
    }

    @UmengBehaviorTrace(eventId = "app.home.action.exitApp")
    protected void onExitAppAction(DefaultHomePageActivity activity) {
        // Exiting only delegates to the activity's back-press handling.
        activity.onBackPressed();
    }

    /**
     * Called on every initDataModel(Context) and showDefaultFragment call, so each call can supply
     * a different fragment.
     */
    protected abstract Fragment getDefaultFragment();

    /**
     * Receives the drawer position minus 4, so the first entry after the built-in user items
     * arrives as 0.
     */
    public abstract void onSelectedItem(DefaultHomePageActivity activity, int position);

}
