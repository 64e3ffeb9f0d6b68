/*
 * Builds the diagnostic app's home page on top of the technician home page controller. It keeps
 * the menu items from the base menu builder, adds a data playback entry and an auxiliary diagnosis
 * entry, and handles taps. initHomePage sets up the data model, menu and footer before the page is
 * built. onSelectedItem maps tap positions 0 and 1 to router routes, and it blocks the auxiliary
 * diagnosis route when the saved connection mode is offline.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import android.os.Bundle;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultHomePageControllerImpl;

import java.util.List;

public class DefaultDiagnosticHomePageControllerImpl extends DefaultHomePageControllerImpl {

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model is initialised and the theme applied before getDataModel reads the model
        // and its menu builder below.
        this.initDataModel(activity).execute();
        activity.with(activity, activity.getThemeStyle());

        HomePageDataModel dataModel = this.getDataModel().execute();


        // The two new entries are appended after any items the builder already holds, and the
        // whole list is then handed to the activity.
        List<NavigationMenuItem> menuItems = dataModel.getMenuBuilder().getMenuItems();
        NavigationMenuItem navigationMenuItem1 = new NavigationMenuItem();
        // The playback label is resolved through the app context from BoxClientConfig, while the
        // diagnosis label below uses getContext().
        navigationMenuItem1.setName(BoxClientConfig.getInstance().getAppContext().getString(R.string.default_data_play_back));
        navigationMenuItem1.setIcon(R.drawable.icon_default_play_back);
        menuItems.add(navigationMenuItem1);
        NavigationMenuItem navigationMenuItem2 = new NavigationMenuItem();
        navigationMenuItem2.setName(getContext().getResources().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
        navigationMenuItem2.setIcon(R.drawable.icon_fzzd);
        menuItems.add(navigationMenuItem2);
        activity.setNavigationMenuItems(menuItems);

        // The footer is added before build, so build stays the last step of setup.
        appendDefaultFooter(activity);
        activity.build();
    }



    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int position) {
        // Any position other than 0 or 1 does nothing.
        if (position == 0) {
            Router.startActivity(activity, "app$play_back");
        }else if (position == 1) {
            try {
                // If reading the saved connection mode throws, the stack trace is printed and
                // navigation still goes ahead as if the device were online.
                ConnectionMode connectionMode = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
                if (connectionMode == ConnectionMode.OFFLINE_CONNECTION_MODE) {
                    new UiHelper(getContext()).showToast(getContext().getResources().getString(R.string.offline_login_tip));
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // This line is reached when the mode is not offline or when reading the mode failed.
            RouterWrapper.newBuilder(getContext()).setRouterName("app$auxiliary_diagnosis_query").build().start();
        }
    }
}
