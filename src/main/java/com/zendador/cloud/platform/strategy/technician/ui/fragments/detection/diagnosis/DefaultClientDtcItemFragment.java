/*
 * A DTC detail page that adds a "more" title-bar menu item for creating a maintenance schedule.
 * When tapped, the item reads the selected DTC code from the presenter's data model and opens the
 * "hybrid$maintenance_schedule" route. The route gets the CREATE target, that code, and
 * is_connected_ecu set to true.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;

public class DefaultClientDtcItemFragment extends DefaultDtcItemFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The more-menu action is enabled before the item is added to the menu wrapper at the end
        // of this method.
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem popMenuItem = new PopMenuItem<>().setContent(getString(R.string.label_action_add_maintenance_schedule))
                .setAction(menuItem -> { // 添加维护点回调函数

                        // Stays "" if any link in the chain to the selected item fails, because
                        // the exception is swallowed and the route still opens.
                        String code = "";
                        try {
                            DefaultDtcItemPresenterImpl presenter = getPresenter();
                            code =  presenter.$model().getDataModel().getSelectedItem().code;
                        }catch (Exception e){

                        }

                        RouterWrapper.newBuilder(getContext()).setRouterName("hybrid$maintenance_schedule")
                                .setParams(
                                        RouterWrapper.ParameterBuilder.create()
                                                .addParam("target", MaintenanceScheduleType.CREATE.ordinal())
                                                .addParam("code", code)
                                                .addParam("is_connected_ecu", true)
                                                .build()
                                ).build().start();
                });


        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

}
