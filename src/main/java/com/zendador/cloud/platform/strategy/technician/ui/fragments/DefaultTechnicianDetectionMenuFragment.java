/*
 * Builds the technician edition of the detection main menu on top of the default menu fragment.
 * During configuration, after the base setup, it asks the hosting technician activity to check
 * firmware. Its menu list keeps the base entries and appends a maintenance-schedule entry that
 * routes to a hybrid page.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;

import java.util.List;

/**
 * @describe 检测主菜单功能列表视图
 */
public class DefaultTechnicianDetectionMenuFragment extends DefaultDetectionMenuFragment {

    @Override
    public void onConfig() {
        // Base configuration runs first, so the firmware check starts only after the default menu
        // is set up.
        super.onConfig();
        FragmentActivity activity = getActivity();
        // A null activity, as when detached, or any other host fails this check, so no firmware
        // check happens there.
        if (activity instanceof DefaultTechnicianDetectionMenuActivity) {
            ((DefaultTechnicianDetectionMenuActivity) activity).checkFirmWare();
        }
    }

    @Override
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        // The extra entry is appended after the base entries, so it always shows last; its target
        // parameter is the enum ordinal, so reordering MaintenanceScheduleType changes the value
        // sent.
        List<MenuInfo<DetectionMenuData>> list = super.getMenuInfoList();
        //扩充技师版的功能列表数据
        list.add(
                createMenuInfo(
                        R.drawable.ic_menu_vehicle_maintenance_schedule,
                        R.string.detection_main_menu_label_maintenance_schedule,
                        true,//是否启用
                        new DetectionMenuData()
                                .setRouterName("hybrid$maintenance_schedule")
                                .setParam(RouterWrapper.ParameterBuilder.create()
                                        .addParam("target", MaintenanceScheduleType.HANDLE_LIST.ordinal())
                                        .build())
                )
        );
        return list;
    }
}
