/*
 * Sets up the technician home page: it chooses the default fragment by client mode, builds the
 * navigation menu and routes menu selections. initHomePage runs in a fixed order: the data model
 * is initialised, the theme is applied, the menu items are set, the footer is added and build is
 * called last. onSelectedItem opens the playback route for position 0.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultVehicleHomeFragment;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultHomePageFragment;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class DefaultHomePageControllerImpl extends BaseHomePageControllerImpl {

    @Override
    protected Fragment getDefaultFragment() {
        // Vehicle mode gets the vehicle home fragment, and every other client mode gets the
        // general home fragment.
        if (CommonUtils.getClientMode() == ClientFunctionMode.Vehicle) {
            return DefaultVehicleHomeFragment.newInstance();
        }
        return DefaultHomePageFragment.newInstance();
    }


    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model is initialised first because the menu items read below come from its menu
        // builder.
        initDataModel(activity).execute();

        // apply theme style.
        activity.with(activity, activity.getThemeStyle());

        // The playback item is appended to the end of the list the builder returns, which changes
        // that list directly. Its name is read through the language-adjusted context so it follows
        // the chosen language.
        List<NavigationMenuItem> navigationMenuItems = $model().getMenuBuilder().getMenuItems();
        NavigationMenuItem secondPageMenuItem =
                new NavigationMenuItem();
        secondPageMenuItem.setName(LanguageManager.attachBaseContext(getContext()).getResources().getString(R.string.default_data_play_back));
        secondPageMenuItem.setIcon(R.drawable.icon_default_play_back);
        navigationMenuItems.add(secondPageMenuItem);

        activity.setNavigationMenuItems(navigationMenuItems);


        appendDefaultFooter(activity);


        // build runs only after the menu items and footer have been set on the activity.
        activity.build();
    }


    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int position) {
        // Only position 0 opens the playback route, and every other position is ignored.
        switch (position) {
            case 0:
                Router.startActivity(activity, "app$play_back");
                break;
        }
    }
}
