/*
 * Customizes the expert detection page menu. It builds entries from module keys and inserts an
 * extra speed-arguments entry after the PowerType.Ini entry when the selected vehicle's
 * assemblyStyle is 9. It turns off remote support for the module keyed rxd/diagnosis/dpf and
 * returns no CAN bus entry in remote mode. Three builder methods create fixed, always-enabled
 * entries, each with its own title, icon and data string.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.privobex.fawjf.sdk.R;

import java.util.List;
import java.util.Map;

public class ExpertDetectionPageMenuControllerImpl extends DefaultDetectionPageMenuControllerImpl {

    @Override
    protected void onCreateMenuInfos(List<String> moduleKeys, List<MenuInfo> menuInfos) {
        //获取当前选择的车辆
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Missing target info leaves assemblyStyle null, and a null assemblyStyle disables the
        // extra entry.
        Integer assemblyStyle = diagnoseEcuInfoCompat == null ? null : diagnoseEcuInfoCompat.getAssemblyStyle();
        if (moduleKeys != null && moduleKeys.size() > 0) {
            // The null check comes first, so unboxing for the comparison with 9 cannot throw.
            boolean hasSpeedArgs = assemblyStyle != null && assemblyStyle == 9;
            String specialMenuKey = hasSpeedArgs ? PowerType.Ini.getPowerName() : null;
            for (String key : moduleKeys) {
                MenuInfo<?> menuInfo = buildMenuInfo(key);
                if (menuInfo != null) {
                    menuInfos.add(menuInfo);
                    // Suppose the keys are a, ini and b, where ini equals PowerType.Ini's power
                    // name and assemblyStyle is 9. The result is then a, ini, speed args, b. A key
                    // whose buildMenuInfo returns null is skipped, and so is any speed entry tied
                    // to it.
                    if (hasSpeedArgs && key.equals(specialMenuKey)) {
                        menuInfos.add(createSpeedArgsMenu());
                    }
                }
            }
        }
    }

    @Override
    protected void filterModule(Map<String, RXDModule> modules) {
        // Only that one module is changed; a null map or an absent key leaves everything as it is.
        if (modules != null) {
            RXDModule module = modules.get("rxd/diagnosis/dpf");
            if (module != null) {
                module.setSupportRemote(false);
            }
        }
    }

    @Override
    protected MenuInfo<?> createCanBusMenuInfo() {
        // In remote mode this returns null instead of the parent's CAN bus entry.
        if (RemoteAgency.getInstance().isRemoteMode()) {
            return null;
        }
        return super.createCanBusMenuInfo();
    }

    /**
     * Reuses the CAN menu icon, paired with the speed-args title and the data string
     * diagnosis$speed_args.
     */
    protected MenuInfo<?> createSpeedArgsMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_speed_args_title)
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withData("diagnosis$speed_args")
                .withEnable(true).build();
    }

    protected MenuInfo<?> createBatteryParamMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_battery_param_title)
                .withIconResId(R.mipmap.ic_battery_param)
                .withData("diagnosis$battery_param")
                .withEnable(true).build();
    }

    protected MenuInfo<?> createCarParamMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_car_param_title)
                .withIconResId(R.mipmap.ic_car_param)
                .withData("diagnosis$car_param")
                .withEnable(true).build();
    }


}
