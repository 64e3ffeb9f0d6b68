/*
 * Builds the detection page menu from the stored target ECU info. loadMenuInfos saves the client
 * version and marks the dpf module as not supporting remote. It derives the supported power names
 * through CustomEcuSupportFunctionFixFunc, using an empty list when no target info is stored.
 * onCreateMenuInfos then turns each power into a menu entry and adds extra entries chosen by
 * assembly style, pre-diagnose state, detection type, remote mode, ECU code and device type. The
 * power names and menus are stored in this controller's model and emitted.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.function.CustomEcuSupportFunctionFixFunc;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TechnicianDetectionPageMenuControllerImpl extends DefaultDetectionPageMenuControllerImpl {

    @Override
    protected void onCreateMenuInfos(List<String> powers, List<MenuInfo> menuInfos) {
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // style stays null when no target info is stored, which disables every style-based entry
        // below.
        Integer style = info == null ? null : info.getAssemblyStyle();
        if (powers != null && powers.size() > 0) {
            // When style is 9, a speed args entry is inserted directly after the menu built for
            // the Ini power name.
            boolean oilExpert = style != null && style == 9;
            String iniType = null;
            if (oilExpert) {
                iniType = PowerType.Ini.getPowerName();
            }

            for (String power : powers) {
                // "eol" never produces an entry.
                if (power.equals("eol")) {
                    continue;
                }
                // Powers that buildMenuInfo can build are added as is. The named special cases
                // below are reached only when it returns null, and any other unbuildable power is
                // dropped.
                MenuInfo menuInfo = buildMenuInfo(power);
                if (menuInfo != null) {
                    menuInfos.add(menuInfo);
                    if (oilExpert && power.equals(iniType)) {
                        menuInfos.add(createSpeedArgsMenu());
                    }
                } else if (power.equals("eol-new")) {
                    // The data rewrite entry is left out in pre-diagnose mode.
                    if (!SdkDataHelper.get().isPreDiagnose()) {
                        menuInfos.add(createDataRewriteMenu());

                    }
                } else if (power.equals("actualVehicleData")) {
                    menuInfos.add(createCarParamMenu());
                }
            }

        }

        // The tail entries are added outside remote mode, or in remote mode only when the
        // detection type is Diagnosis. The OBD info entry is always added within this branch.
        if (DetectionType.Diagnosis == ClientSettingsAgency.INSTANCE.get_detection_type()
                || !RemoteAgency.getInstance().isRemoteMode()) {
            // Style 36 adds the battery parameter entry before OBD info.
            if (style != null && style == 36) {
                menuInfos.add(createBatteryParamMenu());
            }

            menuInfos.add(createObdInfoMenu());
            if (style != null && style == 1) {
                // The target info is non-null here because style is non-null. The consumer loan
                // entry needs style 1, ECU code "J7_DL_EMS" and a VCI device.
                String ecuCode = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuCode();
                boolean isVci = DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VCI;
                if ("J7_DL_EMS".equals(ecuCode) && isVci) {
                    menuInfos.add(createConsumerLoanMenu());
                }
            }

        }

    }

    @Override
    protected void filterModule(Map<String, RXDModule> moduleMap) {
        if (moduleMap != null) {
            // Only the "rxd/diagnosis/dpf" module is changed. A null map or a missing key leaves
            // everything as is.
            RXDModule module = moduleMap.get("rxd/diagnosis/dpf");
            if (module != null) {
                module.setSupportRemote(false);
            }
        }
    }

    @Override
    protected MenuInfo<?> createCanBusMenuInfo() {
        // In remote mode this returns null instead of the base CAN bus entry.
        return RemoteAgency.getInstance().isRemoteMode() ? null : super.createCanBusMenuInfo();
    }

    /**
     * Each builder below creates an enabled entry from a name, an icon and a data string; the data
     * string is what tells the entries apart.
     */
    protected MenuInfo<?> createSpeedArgsMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_speed_args_title)
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withData("diagnosis$speed_args")
                .withEnable(true)
                .build();
    }

    protected MenuInfo<?> createBatteryParamMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_battery_param_title)
                .withIconResId(R.mipmap.ic_battery_param)
                .withData("diagnosis$battery_param")
                .withEnable(true)
                .build();
    }

    protected MenuInfo<?> createCarParamMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_car_param_title)
                .withIconResId(R.mipmap.ic_car_param)
                .withData("diagnosis$car_param")
                .withEnable(true)
                .build();
    }

    protected MenuInfo<?> createObdInfoMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_main_menu_label_obd_info)
                .withIconResId(R.drawable.ic_detection_main_menu_obd_info)
                .withData("detection$obd_info")
                .withEnable(true)
                .build();
    }


    protected MenuInfo<?> createDataRewriteMenu() {
        return MenuInfo.newBuilder()
                .withNameResId(R.string.detection_eol_rewrite_title)
                .withIconResId(R.drawable.ic_menu_sjsx)
                .withData("detection$rewrite$vehicle")
                .withEnable(true)
                .build();
    }

    /**
     * Unlike the other builders, this one is typed with String data.
     */
    protected MenuInfo<String> createConsumerLoanMenu(){
        return MenuInfo.<String>newBuilder()
                .withNameResId(R.string.consumer_loan_flag)
                .withIconResId(R.drawable.icon_consumer_loans)
                .withData("vci_consumer_loan_flag_activity")
                .withEnable(true)
                .build();
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos(int clientVersion) {
        // The client version is persisted before the menu is built.
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CLIENT_VERSION, clientVersion);

        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        filterModule(moduleMap);
        // With no stored ECU info the power list is empty. Only the tail entries can then appear,
        // and with style null that is just OBD info when the mode check passes.
        Observable<List<String>> powersSource = ecuInfo == null
                ? Observable.just(new ArrayList<String>())
                : Observable.just(ecuInfo).map(new CustomEcuSupportFunctionFixFunc());
        return DataModelObservable.put(powersSource
                .map(list -> {
                    ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
                    onCreateMenuInfos(list, menus);
                    // The same list is kept as the model's power names, alongside the built menus.
                    MenuInfoDataModel model = $model();
                    model.setPowerNames(list);
                    model.setMenuInfos(menus);
                    return model;
                }));
    }
}
