/*
 * Builds and runs the vehicle detection home screen: a menu of entries taken from the module
 * config, plus a one-key button, a config event and a disconnect event. Config keys that start
 * with "rxd/vehicleNavPage/" are kept, filtered by whether the app is in remote or local mode, and
 * sorted by index. Each one is mapped to an icon, a label and a router name. Each user action or
 * event shows a progress indicator and hands off to the presenter. The View callbacks then route
 * to another screen, store the chosen detection type, or post a finish event. The isConfig flag is
 * shared between the config event handler and onConfig, so only one config request runs at a time.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDetectionVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDetectionMenuPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ActionHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDetectionMenuPresenterImpl.class)
public class DefaultDetectionMenuFragment extends BaseRemoteFragment<
        DefaultDetectionMenuPresenterImpl,
        DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.View {

    /**
     * Stays null until onContentLayoutCreated binds it, which is why onShowMenuList checks it
     * first.
     */
    protected DefaultDetectionVehicleHomeViewHolder mViewHolder;
    /**
     * True from the moment a config event starts a request until onConfig clears it. Config events
     * that arrive in between are ignored.
     */
    protected boolean isConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetectionVehicleHomeEvent configEvent = DetectionVehicleHomeEvent.config();
        // Unregistering first stops a second onCreate on this instance from stacking a duplicate
        // config handler.
        configEvent.unregister(this);
        configEvent.register(this, $ignored -> {
                    if( !isConfig ) {
                        isConfig = true;
                        // Progress is shown before the presenter call. The failure path in
                        // onCheckBoxFailure dismisses it.
                        getUiHelper().showProgress();
                        getPresenter().config();
                    }
                });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        DetectionVehicleHomeEvent disconnectEvent = DetectionVehicleHomeEvent.disconnect();
        // Same unregister-then-register pattern as the config event. Unlike config there is no
        // guard here, so every disconnect event sends a new disconnect request.
        disconnectEvent.unregister(this);
        disconnectEvent.register(this, $ignored -> {
                    getUiHelper().showProgress();
                    getPresenter().disconnect();
                });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_main_menu_label_rapid_diagnosis);
    }

    @Override
    protected int onBindContentLayoutId() {
        // The view holder supplies the layout id, so the inflated layout always matches the holder
        // that onContentLayoutCreated binds to it.
        return DefaultDetectionVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mViewHolder = ViewHolderProviders.of(view).get(DefaultDetectionVehicleHomeViewHolder.class);
        // The one-key button goes through forwardOneKey, so subclasses can override what a press
        // does.
        mViewHolder.oneKeyButton.setOnClickListener(view1 -> forwardOneKey());
    }

    protected void forwardOneKey() {
        getUiHelper().showProgress();
        getPresenter().forwardOneKey();
    }

    @Override
    public void onResume() {
        // Resets the stored detection type to NONE every time the menu returns to the foreground,
        // before the base resume runs. A later menu click then stores a fresh type only for
        // diagnosis or rewrite.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.NONE);
        super.onResume();
    }

    @Override
    protected boolean isShowNetworkLatency() {
        return true;
    }

    @Override
    protected void dismissNetworkLatencyActionView() {
    }

    @Override
    protected void onDisplay() {
        // Each display asks the presenter to rebuild the menu. The config is read again through
        // getMenuInfoList, so changes in module config or remote mode show up.
        getPresenter().onShowMenuList();
    }

    /**
     * The four display-mode callbacks are no-ops in this class.
     */
    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onConfig() {
        // Clearing the flag lets the next config event start a new request. The light status is
        // registered only when the host is a BaseDetectionActivity; any other host skips it.
        isConfig = false;
        FragmentActivity context = getActivity();
        if ( context instanceof BaseDetectionActivity ) {
            ((BaseDetectionActivity) context).registerLightStatus();
        }
    }

    @Override
    public void onForwardOneKey() {
        RouterWrapper.newBuilder(this)
                .setRouterName("detection$one_key")
                .build().start();
    }

    @Override
    public void onShowMenuList() {
        if ( mViewHolder != null ) {
            // The list is rebuilt from config and the click listener is reattached on every call.
            mViewHolder.showMenuList(getMenuInfoList());
            mViewHolder.setOnMenuClickListener(menuInfo -> {
                // Clicks are dropped entirely while ActionHelper reports a restricted state, so
                // the presenter never sees them.
                if( ActionHelper.get().isRestricted() ) return;
                getPresenter().onMenuClick(menuInfo);
            });
        }
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        String stitchTypeName;
        DetectionMenuData menuData = menuInfo.getData();
        // An item without data does nothing when clicked.
        if ( menuData == null ) return;

        String routeName = menuData.getRouterName();

        // Diagnosis and rewrite both open the shared route "detection$connect$vehicle" and record
        // which of the two was picked. Every other item opens its own router name unchanged; for
        // example, the "obdInfo" item starts "detection$obd_info" directly.
        if (RouterControllerBridge.RouterNameHelper.get_detection_diagnosis().equals(routeName)) {
            stitchTypeName = "detection$connect$vehicle";
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
        } else if (RouterControllerBridge.RouterNameHelper.get_detection_rewrite().equals(routeName)) {
            stitchTypeName = "detection$connect$vehicle";
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        } else {
            stitchTypeName = routeName;
        }

        RouterWrapper.newBuilder(this)
                .setRouterName(stitchTypeName)
                .setParams(menuData.getParam())
                .build().start();
    }

    @Override
    public void onDisconnect() {
        // Overwrites the "stitch_group" preference with a StitchTypeInfo of -1 before the finish
        // event is posted.
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group",new StitchTypeInfo(-1,""));
        DetectionVehicleHomeEvent.finish().post();
    }

    @Override
    public void onCheckBoxFailure(String error) {
        // Progress is dismissed before the error tip appears. Confirming the tip posts the finish
        // event, so a failed check always ends this screen.
        getUiHelper().dismissProgress();
        getUiHelper().showTips(error, getString(R.string.dialog_button_confirm),
                (dialog, which) ->{
                    DetectionVehicleHomeEvent.finish().post();
                });
    }

    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        //获取所有入口配置
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        List<RXDModule> configList = new ArrayList<>();
        for (Map.Entry<String, RXDModule> entry : moduleMap.entrySet()) {
            String key = entry.getKey();
            // Only entries under the vehicle nav page prefix become menu candidates. Other modules
            // in the map are ignored.
            if (key.startsWith("rxd/vehicleNavPage/")) {
                configList.add(entry.getValue());
            }
        }

        // Mode filtering runs before sorting, so only the surviving modules are sorted.
        configList = filterMenuConfigList(configList);
        //根据入口index从小到大排序
        Collections.sort(configList, (module1, module2) -> module1.getIndex() - module2.getIndex());

        List<MenuInfo<DetectionMenuData>> menuList = new ArrayList<>();
        for (RXDModule module : configList) {
            // The module's enabled flag is passed through as is. Names that createMenuInfoByKey
            // does not know return null and are left out of the menu.
            MenuInfo<DetectionMenuData> menuInfo = createMenuInfoByKey(module.getName(), module.isEnabled());
            if (menuInfo != null) {
                menuList.add(menuInfo);
            }
        }
        return menuList;
    }

    protected List<RXDModule> filterMenuConfigList(List<RXDModule> originMenus) {
        List<RXDModule> configList = new ArrayList<>();
        // A null or empty input gives a new empty list rather than the input itself.
        if (originMenus == null || originMenus.size() <= 0) {
            return configList;
        }
        // Remote mode is read once per call, so every module in one pass is judged against the
        // same mode.
        boolean isRemote = RemoteAgency.getInstance().isRemoteMode();
        for (RXDModule module : originMenus) {
            if (isRemote) {
                // In remote mode only modules that support remote are kept; otherwise only those
                // that support local are kept.
                if (!module.isSupportRemote()) continue;
            } else {
                if (!module.isSupportLocal()) continue;
            }
            configList.add(module);
        }
        return configList;
    }

    /**
     * Maps each of the eight known module names to a fixed icon, label and router name. Diagnosis
     * and rewrite take their router names from RouterNameHelper, and those are the same names
     * onMenuClick compares against.
     */
    private MenuInfo<DetectionMenuData> createMenuInfoByKey(String key, Boolean isEnabled) {
        if ("diagnosis".equals(key)) {
            return createMenuInfo(R.drawable.ic_menu_vehicle_diagnosis, R.string.detection_main_menu_label_diagnosis,
                    isEnabled, new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis()));
        } else if ("rewrite".equals(key)) {
            return createMenuInfo(R.drawable.ic_menu_vehicle_rewrite, R.string.detection_main_menu_label_rewrite,
                    isEnabled, new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_rewrite()));
        } else if ("remote".equals(key)) {
            return createMenuInfo(R.drawable.ic_menu_vehicle_remote, R.string.detection_main_menu_label_remote,
                    isEnabled, new DetectionMenuData().setRouterName("detection$remote"));
        } else if ("obdAnnualSurvey".equals(key)) {
            return createMenuInfo(R.drawable.ic_detection_main_menu_annual_survey, R.string.detection_main_menu_label_annual_survey,
                    isEnabled, new DetectionMenuData().setRouterName("detection$annual_survey"));
        } else if ("obdInfo".equals(key)) {
            return createMenuInfo(R.drawable.ic_detection_main_menu_obd_info, R.string.detection_main_menu_label_obd_info,
                    isEnabled, new DetectionMenuData().setRouterName("detection$obd_info"));
        } else if ("auxiliaryDiagnosis".equals(key)) {
            return createMenuInfo(R.drawable.icon_detection_main_menu_fzzd, R.string.detection_main_menu_label_auxiliary_diagnosis,
                    isEnabled, new DetectionMenuData().setRouterName("app$auxiliary_diagnosis_query"));
        } else if ("auxCloudDiagnosis".equals(key)) {
            return createMenuInfo(R.drawable.icon_detection_main_menu_fzyd, R.string.detection_main_menu_label_aux_cloud_diagnosis,
                    isEnabled, new DetectionMenuData().setRouterName("app$aux_cloud_diagnostic_query"));
        } else if ("intelligentInspection".equals(key)) {
            return createMenuInfo(R.drawable.icon_detection_main_menu_znzj, R.string.detection_main_menu_label_intelligent_inspection,
                    isEnabled, new DetectionMenuData().setRouterName("app$intelligent_inspection_query"));
        }
        // Any other module name, including one that matches only by case, gives null.
        return null;
    }

    protected MenuInfo<DetectionMenuData> createMenuInfo(int iconResId, int nameResId,
                                                         Boolean isEnabled, DetectionMenuData menuData) {
        // Fills the builder with icon, label, enabled flag and data. It is protected so subclasses
        // can build items the same way.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withIconResId(iconResId)
                .withNameResId(nameResId)
                .withEnable(isEnabled)
                .withData(menuData)
                .build();
    }
}
