/*
 * Builds the detection page menu from the functions the current ECU supports. loadMenuInfos stores
 * the client version, adjusts the DPF module's flags in the shared module map and reads the saved
 * target info. It then maps that info through EcuSupportFunctionFixFunc to a list of power names
 * and turns each name into a MenuInfo via buildMenuInfo. Each MenuInfo carries an icon, a label, a
 * data string and an enabled flag from checkModulePermission. The menu list and the power names
 * are written into the controller's MenuInfoDataModel, and subclasses can override the hooks or
 * single factories to change the menu.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresDataModel(MenuInfoDataModel.class)
public abstract class BaseDetectionPageMenuControllerImpl extends DefaultController<MenuInfoDataModel>
        implements RmiDetectionPageMenuController {

    /**
     * Category string exposed through getCurrentCategory; it starts null, changes only via
     * setCurrentCategory, and nothing in this class reads it while building the menu.
     */
    private String mCurrentCategory = null;

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos() {
        // Defaults the client version to 1, which the overload below saves before building
        // anything.
        return loadMenuInfos(1);
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos(int clientVersion) {
        // The version is saved as target info under CLIENT_VERSION before the target info is read,
        // and this happens at call time rather than at subscription.
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CLIENT_VERSION, clientVersion);
        // Read eagerly when loadMenuInfos is called; Observable.just captures this value, so a
        // later change to the stored target info does not affect this observable.
        DiagnoseEcuInfoCompat targetInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Mutates module objects held by BoxClientConfig straight away, before the observable is
        // built, so the DPF flags change even if the result is never executed.
        filterModule(BoxClientConfig.getInstance().getModuleMap());
        // The two map steps are RxJava operators and only run when the wrapped Observable is
        // subscribed; the first turns the target info into the list of supported power names.
        return DataModelObservable.put(
                Observable.just(targetInfoCompat)
                        .map(new EcuSupportFunctionFixFunc())
                        .map(supportFunctions -> {
                            List<MenuInfo> menuInfos = new ArrayList<>();

                            // Fills menuInfos in the order of supportFunctions; names that map to
                            // no entry are left out.
                            onCreateMenuInfos(supportFunctions, menuInfos);

                            // The model from $model() receives both the raw power names and the
                            // built menu, and is returned as the emitted value.
                            MenuInfoDataModel dataModel = $model();
                            dataModel.setPowerNames(supportFunctions);
                            dataModel.setMenuInfos(menuInfos);
                            return dataModel;
                        })
        );
    }

    @Override
    public List<String> getSupportedFunctions() {
        // Returns every name known to PowerType, not the ECU-specific list built in loadMenuInfos.
        return PowerType.getPowerNames();
    }

    @Override
    public String getCurrentCategory() {
        return mCurrentCategory;
    }

    public void setCurrentCategory(String currentCategory) {
        this.mCurrentCategory = currentCategory;
    }

    protected void onCreateMenuInfos(List<String> supportFunctions, List<MenuInfo> menuInfos) {
        // A null or empty list adds nothing, so the model ends up with an empty menu list.
        if (null == supportFunctions || supportFunctions.size() <= 0) return;
        for (String powerName : supportFunctions) {
            MenuInfo<?> menuInfo = buildMenuInfo(powerName);
            // Null means the power name has no menu entry in buildMenuInfo, so it is skipped
            // rather than added.
            if (null == menuInfo) continue;

            menuInfos.add(menuInfo);
        }
    }

    protected MenuInfo<?> buildMenuInfo(String powerName) {
        MenuInfo<?> menuInfo = null;
        // Only the listed types produce an entry; any other type, for example CLOUD or INSPECTION,
        // leaves menuInfo null and the caller drops it.
        PowerType powerType = PowerType.valueOfType(powerName);
        switch (powerType) {
            case EngineCar:
                menuInfo = createBasicInfoMenuInfo();
                break;

            case Ini:
                menuInfo = createIniInfoMenuInfo();
                break;

            case Can:
                menuInfo = createCanBusMenuInfo();
                break;

            case QrIQa:
                menuInfo = createCodeInfoMenuInfo();
                break;

            case ParameterTest:
                menuInfo = createParameterTestMenuInfo();
                break;

            case DynamicTest:
                menuInfo = createDynamicTestMenuInfo();
                break;

            case DtcCode:
                menuInfo = createDtcMenuInfo();
                break;

            case Eol:
                menuInfo = createEolRewriteMenuInfo();
                break;

            case EolOffline:
                menuInfo = createEolOfflineRewriteMenuInfo();
                break;

            case EolRemote:
                menuInfo = createEolRemoteRewriteMenuInfo();
                break;

            case DPF:
                menuInfo = createDpfMenuInfo();
                break;
        }
        return menuInfo;
    }

    protected void filterModule(Map<String, RXDModule> moduleMap) {
        if (null != moduleMap) {
            // Only the module stored under the key "rxd/diagnosis/dpf" is touched; a null map or a
            // missing entry leaves everything unchanged.
            RXDModule rxdModule = moduleMap.get("rxd/diagnosis/dpf");
            if (null != rxdModule) {
                // Remote support is always switched off, and local support is on for every device
                // type except VHG, so a VHG box ends with both flags false.
                rxdModule.setSupportRemote(false);
                rxdModule.setSupportLocal(DeviceConnectHelper.getInstance().getCurrentDeviceType() != CarBoxDeviceType.VHG);
            }
        }
    }

    protected boolean isEnableSecurityRole() {
        // Global switch read on each check; when it is off, every menu entry is enabled.
        return BoxClientConfig.getInstance().isEnabledSecurityRole();
    }

    protected boolean checkModulePermission(PowerType supportFunction) {
        // Delegates by the enum's power name, so enum and string checks share one path.
        return checkModulePermission(supportFunction.getPowerName());
    }

    protected boolean checkModulePermission(String supportFunction) {
        // With role security disabled this returns true without asking the permission manager;
        // otherwise the manager decides by the function name.
        if (false == isEnableSecurityRole()) return true;
        return RoleUserPermissionManager.getInstance().hasPermission(supportFunction);
    }

    protected MenuInfo<?> createBasicInfoMenuInfo() {
        // Each factory sets icon, label, a data string and the enabled flag; an entry without
        // permission is still built and listed, only with enable set to false.
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_basic)
                .withNameResId(R.string.detection_menu_label_basic_info)
                .withData("detection$diagnosis$basic_info")
                .withEnable(checkModulePermission(PowerType.EngineCar))
                .build();
    }

    protected MenuInfo<?> createIniInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$diagnosis$ini_info")
                .withEnable(checkModulePermission(PowerType.Ini))
                .build();
    }

    protected MenuInfo<?> createDtcMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dtc)
                .withNameResId(R.string.detection_menu_label_dtc_code)
                .withData("detection$diagnosis$dtc_info")
                .withEnable(checkModulePermission(PowerType.DtcCode))
                .build();
    }

    protected MenuInfo<?> createCanBusMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withNameResId(R.string.detection_menu_label_can_bus)
                .withData("detection$diagnosis$can_bus")
                .withEnable(checkModulePermission(PowerType.Can))
                .build();
    }

    protected MenuInfo<?> createParameterTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_parameter_test)
                .withNameResId(R.string.detection_menu_label_parameter_test)
                .withData("detection$diagnosis$parameter_test")
                .withEnable(checkModulePermission(PowerType.ParameterTest))
                .build();
    }

    protected MenuInfo<?> createDynamicTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dynamic_test)
                .withNameResId(R.string.detection_menu_label_dynamic_test)
                .withData("detection$diagnosis$dynamic_test")
                .withEnable(checkModulePermission(PowerType.DynamicTest))
                .build();
    }

    protected MenuInfo<?> createCodeInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_code)
                .withNameResId(R.string.detection_menu_label_code_info)
                .withData("detection$diagnosis$code_info")
                .withEnable(checkModulePermission(PowerType.QrIQa))
                .build();
    }

    /**
     * The three EOL entries share one icon and differ only in label, data string and the PowerType
     * whose permission they check.
     */
    protected MenuInfo<?> createEolRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol)
                .withData("detection$rewrite$eol_rewrite")
                .withEnable(checkModulePermission(PowerType.Eol))
                .build();
    }

    protected MenuInfo<?> createEolOfflineRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_offline)
                .withData("detection$rewrite$eol_offline")
                .withEnable(checkModulePermission(PowerType.EolOffline))
                .build();
    }

    protected MenuInfo<?> createEolRemoteRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_remote)
                .withData("detection$rewrite$eol_remote")
                .withEnable(checkModulePermission(PowerType.EolRemote))
                .build();
    }

    /**
     * Checks permission by the literal name "iniRewrite" instead of a PowerType, and no case in
     * buildMenuInfo returns this entry.
     */
    protected MenuInfo<?> createIniInfoRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$rewrite$ini_info")
                .withEnable(checkModulePermission("iniRewrite"))
                .build();
    }

    /**
     * Built only when the ECU's power names include DPF; its enabled flag depends on permission
     * alone, not on the module flags set in filterModule.
     */
    protected MenuInfo<?> createDpfMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_menu_label_dpf)
                .withData("detection$diagnosis$dpf")
                .withEnable(checkModulePermission(PowerType.DPF))
                .build();
    }

    /**
     * Reuses the DPF icon; its data string uses the "app$" prefix rather than the "detection$"
     * prefix used by the entries built in buildMenuInfo.
     */
    protected MenuInfo<?> createCloudMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_main_menu_label_aux_cloud_diagnosis)
                .withData("app$aux_cloud_diagnostic_query")
                .withEnable(checkModulePermission(PowerType.CLOUD))
                .build();
    }

    /**
     * Same shape as the cloud entry: DPF icon, "app$" data string, and permission checked against
     * PowerType.INSPECTION.
     */
    protected MenuInfo<?> createInspectMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_main_menu_label_intelligent_inspection)
                .withData("app$intelligent_inspection_query")
                .withEnable(checkModulePermission(PowerType.INSPECTION))
                .build();
    }

}
