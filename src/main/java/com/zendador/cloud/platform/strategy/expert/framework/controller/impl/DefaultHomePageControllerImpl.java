/*
 * Builds the expert home page: it initialises the data model, applies the activity theme, takes
 * the navigation menu from the model's menu builder and appends a play-back entry, then adds the
 * default footer, builds the activity and routes menu selections.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class DefaultHomePageControllerImpl extends BaseHomePageControllerImpl {


    @Override
    protected Fragment getDefaultFragment() {
        return null;
    }


    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model is executed first because the menu builder read below comes from
        // $model().
        initDataModel(activity).execute();

        activity.with(activity, activity.getThemeStyle());
        List<NavigationMenuItem> menuItems = $model().getMenuBuilder()
                                                     .getMenuItems();
        NavigationMenuItem playBackMenuItem = new NavigationMenuItem();
        // The label is resolved through the context returned by LanguageManager rather than the
        // plain context.
        playBackMenuItem.setName(LanguageManager.attachBaseContext(getContext()).getString(R.string.default_data_play_back));
        playBackMenuItem.setIcon(R.drawable.icon_default_play_back);
        menuItems.add(playBackMenuItem);
        activity.setNavigationMenuItems(menuItems);

        appendDefaultFooter(activity);
        activity.build();
    }

    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int position) {
        // Only position 0 is handled and starts the play_back route; every other position does
        // nothing here.
        if (position == 0) {
            Router.startActivity(activity, "app$play_back");
        }
    }
}
