/*
 * Adds an entry to the "more" menu of the one-key diagnosis DTC detail title bar. The entry opens
 * the maintenance schedule screen in create mode and passes the code of the currently selected DTC
 * item.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseDtcDetailFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;

public class DefaultClientVehicleDtcItemFragment extends DefaultOneKeyDiagnoseDtcDetailFragment {
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The more-menu action is enabled before the item is added to the menu wrapper below.
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem<?> menuItem = new PopMenuItem<>().setContent(getString(R.string.label_action_add_maintenance_schedule)).setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                String code = "";
                try {
                    // This chain of lookups can throw when no DTC item is selected, for example
                    // when a link in it is null. In that case code keeps its empty default.
                    code = getPresenter().$model().getDataModel().getSelectedDtcItem().code;
                } catch (Exception e) {
                    // no selected DTC item: open the schedule with an empty code
                }
                // The target is sent as the CREATE ordinal, and the code is sent under the key
                // "code". DefaultMaintenanceScheduleFragment reads both keys through @RouterParam
                // fields.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("hybrid$maintenance_schedule")
                        .setParams(RouterWrapper.ParameterBuilder.create().addParam("target", MaintenanceScheduleType.CREATE.ordinal()).addParam("code", code).build())
                        .build().start();
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }
}
