/*
 * Base screen for detection pages: on creation it sets a shared layout, places the subclass's
 * fragment, and drives a bottom area made of a control bar and an ECU/VIN info strip. Creation
 * runs through DetectionShotAspect, which receives a closure that calls initCreateBody with the
 * activity, saved state and join point. The control bar's remote buttons are set from the client
 * type and remote mode of the remote-mode bridge. The info strip reads ECU data from preference
 * settings and from the car box controller's model. Both parts subscribe to update events,
 * unregistering this activity first, and onResume/onPause flip a shared flag that gates car box
 * status updates.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateBottomEcuInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.BottomControlBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionShotAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseDetectionActivity<P extends DefaultPresenter, DM extends DataModel> extends BaseRemoteActivity<P, DM> {
    //initCreate的AspectJ连接点
    private static JoinPoint.StaticPart initCreateStaticPart = null;

    protected BottomControlBar mBottomControlBar;
    protected LinearLayout mBottomLinearLayout;
    //底部ECU/VIN信息
    protected LinearLayout mEcuInfoLinearLayout;
    //ECU名 + 协议
    protected TextView mTextViewEcuInfo;
    //显示VIN
    protected TextView mTextViewVin;

    /**
     * Gate for car box status events: true while resumed and false while paused, so status updates
     * arriving on a paused screen are dropped without touching the bar.
     */
    protected boolean isNeedUpdateBottomControlBar = true;

    /**
     * 是否显示底部ECU / VIN条
     */
    protected boolean isNeedShowEcuInfo = true;
    /**
     * 是否显示底部控制条
     */
    protected boolean isShowBottomControl = true;

    /**
     * Cached lazily by getLightController; it stays null if no controller is found under that key,
     * and callers check for that.
     */
    protected RmiStatusLightController lightController;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // The factory is keyed by source file name and class; the signature below describes
        // initCreate with one Bundle parameter and a void return.
        Factory factory = new Factory("BaseDetectionActivity.java", BaseDetectionActivity.class);
        initCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "initCreate",
                        "com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity", "android.os.Bundle",
                        "bundle", "", "void"), 102);
    }

    public RmiStatusLightController getLightController() {
        if (lightController == null) {
            lightController = (RmiStatusLightController) ControllerSupportWrapper
                    .getController("lightController");
        }
        return lightController;
    }

    /**
     * initCreate的实际逻辑，由DetectionShotAspect通过闭包调用
     */
    static final void initCreateBody(BaseDetectionActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The layout must be set before the findViewById calls below, otherwise every lookup
        // returns null.
        activity.setContentView(R.layout.activity_base_detection);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment itself, so replacing again would be redundant work.
        if (savedInstanceState == null) {
            Fragment fragment = activity.onProvideFragment();
            // Subclasses may return null to show no fragment.
            if (fragment != null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, fragment)
                        .commit();
            }
        }

        activity.mBottomControlBar = (BottomControlBar) activity.findViewById(R.id.bottomControlBar);
        activity.mBottomLinearLayout = (LinearLayout) activity.findViewById(R.id.bottomLinearLayout);

        activity.mEcuInfoLinearLayout = (LinearLayout) activity.findViewById(R.id.ll_detection_bottom_bar);
        activity.mTextViewEcuInfo = (TextView) activity.findViewById(R.id.tv_ecu_info);
        activity.mTextViewVin = (TextView) activity.findViewById(R.id.tv_vin);

        // Order matters: both updates use the views just looked up, and updateBottomControlBar
        // shows the ECU strip with the default flag before updateBottomEcuInfoBar recomputes it
        // from settings.
        activity.updateBottomControlBar();
        activity.updateBottomEcuInfoBar();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        try {
            // The join point carries this activity as both this and target, with the saved state
            // as its single argument.
            JoinPoint point = Factory.makeJP(initCreateStaticPart, this, this, savedInstanceState);
            DetectionShotAspect aspect = DetectionShotAspect.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            // The aspect's around advice receives the closure; the body in initCreateBody runs
            // when the advice proceeds.
            aspect.initCreate(new InitCreateAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves unchanged, including checked ones, without a
            // throws clause.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onResume() {
        // Re-enables car box status updates to the bottom bar, which are ignored while paused.
        isNeedUpdateBottomControlBar = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isNeedUpdateBottomControlBar = false;
        super.onPause();
    }

    /**
     * 是否显示ecu信息栏
     */
    public boolean isShowEcuInfo() {
        return isNeedShowEcuInfo;
    }

    /**
     * 是否显示底部控制条
     */
    public boolean isShowBottomControl() {
        return isShowBottomControl;
    }

    protected void updateBottomControlBar() {
        // The bar is null before initCreateBody has looked it up.
        if (mBottomControlBar == null) {
            return;
        }
        // Shows the bottom area first, which also refreshes the ECU strip and re-registers the
        // status listeners.
        enableBottomControlBar(true);
        // Technician with the remote button enabled by the subclass: reception shows operation,
        // local shows status. With the default isShowRemoteButton returning false, a technician
        // falls to the final else and remote is disabled.
        if (getRemoteModeBridge().obtainClientType() == ClientType.Technician && isShowRemoteButton()) {
            mBottomControlBar.setRemoteEnable(true);
            if (getRemoteModeBridge().isTechnicianRemote()) {//远程接待
                mBottomControlBar.enableRemoteOperation();
            } else {//技工端本地
                mBottomControlBar.enableRemoteStatus();
            }
        } else if (getRemoteModeBridge().obtainClientType() == ClientType.Expert) {//专家端
            // An expert outside remote reception leaves the bar's remote state as it was.
            if (getRemoteModeBridge().isExpertRemote()) {//远程接待
                mBottomControlBar.setRemoteEnable(true);
                if (getRemoteModeBridge().isRemoteMettingMode()) {//视频会议
                    // Meeting mode overrides the enable just set.
                    mBottomControlBar.setRemoteEnable(false);//禁用业务按钮
                } else {
                    if (isShowRemoteButton()) {//技工操作时在远程状态
                        mBottomControlBar.enableRemoteStatus();
                    } else {//专家自己操作
                        mBottomControlBar.enableRemoteOperation();
                    }
                }
            }
        } else {//普通单机模式
            mBottomControlBar.setRemoteEnable(false);
        }
        // Checked last so offline connection mode overrides every branch above.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {//脱机模式
            mBottomControlBar.setRemoteEnable(false);//禁用业务按钮
        }

        // Both listeners are replaced on each call; a remote tap records the new status on the bar
        // before opening the expert list route.
        mBottomControlBar.setRemoteListener((status) -> {
            mBottomControlBar.setRemoteStatus(status);
            RouterWrapper.startActivity(this, "user$expert_list");
        });
        mBottomControlBar.setOperationListener(() -> {
            RouterWrapper.startActivity(this, "remote$calling");
        });
    }

    protected void enableBottomControlBar(boolean show) {
        // Unregistering first keeps repeated calls from adding another status listener for this
        // activity.
        UpdateCarBoxStatusEvent carBoxStatusEvent = UpdateCarBoxStatusEvent.create();
        carBoxStatusEvent.unregister(this);
        isShowBottomControl = show;
        if (show) {
            enableBottomEcuInfoBar(isNeedShowEcuInfo);
            mBottomLinearLayout.setVisibility(View.VISIBLE);
            // Status events reach the bar only while isNeedUpdateBottomControlBar is true, that is
            // while resumed.
            carBoxStatusEvent.register(this, (status) -> {
                if (!isNeedUpdateBottomControlBar) {
                    return;
                }
                mBottomControlBar.setCarBoxStatus(status.getStatusCode());
            });
            // Registers the status light with an empty consumer, without the isRegister check that
            // registerLightStatus makes.
            if (getLightController() != null)
                lightController.registerStatusLight()
                        .execute((ExecuteConsumer<StatusLightDataModel>) (dataModel -> {
                        }));
        } else {
            enableBottomEcuInfoBar(false);
            mBottomLinearLayout.setVisibility(View.GONE);
        }
    }

    public void registerLightStatus() {
        // Registers only when the bottom bar is shown, a controller exists and its model reports
        // not registered, so a repeat call does nothing.
        if (isShowBottomControl && getLightController() != null && !lightController.$model().isRegister()) {
            lightController.registerStatusLight()
                    .execute((ExecuteConsumer<StatusLightDataModel>) (dataModel -> {
                    }));
        }
    }

    public void unregisterLightStatus() {
        // Mirror of registerLightStatus: unregisters only when the model reports registered.
        if (isShowBottomControl && getLightController() != null && lightController.$model().isRegister()) {
            lightController.unregisterStatusLight()
                    .execute((ExecuteConsumer<StatusLightDataModel>) (dataModel -> {
                    }));
        }
    }

    protected void enableBottomEcuInfoBar(boolean show) {
        // Both events are unregistered up front so the hide path leaves no listeners from this
        // activity and the show path starts fresh.
        UpdateBottomEcuInfoEvent iniEvent = UpdateBottomEcuInfoEvent.updateIni();
        iniEvent.unregister(this);
        UpdateBottomEcuInfoEvent ecuEvent = UpdateBottomEcuInfoEvent.updateEcu();
        ecuEvent.unregister(this);

        if (show) {
            // The flag is recomputed from data: with show true but no ECU name or protocol,
            // updateEcuInfo returns false, the strip hides and no events are registered, so later
            // ECU updates cannot bring it back until this method runs again.
            isNeedShowEcuInfo = updateEcuInfo();
            if (!isNeedShowEcuInfo) {
                mEcuInfoLinearLayout.setVisibility(View.GONE);
                return;
            }
            mEcuInfoLinearLayout.setVisibility(View.VISIBLE);
            // The ini event refreshes only the VIN; the ECU event recomputes name, protocol and
            // VIN and toggles the strip.
            iniEvent.register(this, unused -> updateVin());
            ecuEvent.register(this, (unused) -> {
                isNeedShowEcuInfo = updateEcuInfo();
                mEcuInfoLinearLayout.setVisibility(isNeedShowEcuInfo ? View.VISIBLE : View.GONE);
            });
        } else {
            mEcuInfoLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * VIN shown in the strip; filled from the assistant model or the VIN preference, then
     * overwritten by a non-empty VIN from stored ECU info.
     */
    protected String textVin;

    protected void updateBottomEcuInfoBar() {
        /*
     是否显示底部条
     1. 本地端：根据预置项来，没有配置为false,默认true
     2. 远程端：根据本地端源端action建立链接是否传过来，默认为第一次进页面看有无ECU信息展示
     3. 根据是否有ECU信息展示项
         */
        if (BoxClientConfig.getInstance().getClientType() == ClientType.Expert) {//专家端 接收源端数据
            // Expert side: VIN and banner flag come from the assistant model sent by the source
            // side; a null extra VIN keeps the previous textVin.
            RmiAssistantController assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
            AssistantDataModel dataModel = assistantController.$model();
            if (dataModel.getExtraVIN() != null) {
                textVin = dataModel.getExtraVIN();
            }
            isNeedShowEcuInfo = dataModel.isShowDetectionBottomBanner();
        } else {//技工端 接收预置项
            // Technician side: missing preferences keep the current values, so the banner stays
            // shown by default.
            Boolean isShowEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo("SHOW_DETECTION_BOTTOM_BANNER", Boolean.class);
            if (isShowEcuInfo != null) isNeedShowEcuInfo = isShowEcuInfo;
            String vin = PreferenceSettings.getInstance().obtainTargetInfo("VIN", String.class);
            if (vin != null) textVin = vin;
        }

        List<String> filterActivityName = BoxClientConfig.getInstance().getEcuInfoFilterClassList();
        // An activity whose simple class name is in the filter list never shows the strip,
        // whatever the settings say.
        if (filterActivityName != null && filterActivityName.size() > 0) {
            String currentActivityName = getClass().getSimpleName();
            for (String name : filterActivityName) {
                if (currentActivityName.equals(name)) {
                    isNeedShowEcuInfo = false;
                    break;
                }
            }
        }

        // ECU data is read only while the strip is still wanted, so a filtered or disabled screen
        // skips the text updates here.
        if (isNeedShowEcuInfo) {
            isNeedShowEcuInfo = updateEcuInfo();
        }

        //初始
        enableBottomEcuInfoBar(isNeedShowEcuInfo);
    }

    /**
     * 更新底部ECU信息
     */
    protected boolean updateEcuInfo() {
        // A non-empty VIN in the stored ECU info overrides textVin.
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance()
                .obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String ecuInfoName = null;
        String ecuInfoProtocol = null;
        if (ecuInfo != null) {
            if (!Check.isEmpty(ecuInfo.getVin())) {
                textVin = ecuInfo.getVin();
            }
            // Assembly mode labels the strip with the ECU name, other modes with the vehicle
            // configuration.
            if (CommonUtils.getClientMode() == ClientFunctionMode.Assembly) {
                if (ecuInfo.getEcuName() != null) {
                    ecuInfoName = ecuInfo.getEcuName();
                }
            } else {
                if (ecuInfo.getVehicleConfig() != null) {
                    ecuInfoName = ecuInfo.getVehicleConfig();
                }
            }
            if (ecuInfo.getProtocol() != null) {
                ecuInfoProtocol = ecuInfo.getProtocol();
            }
        }

        //首次进入没有ecu信息，如果协议有值，以协议层为准
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper
                .getController("carBoxController");
        CarBoxDataModel dataModel = carBoxController.$model();
        // A non-empty car box protocol wins over the stored one, so the strip can show before any
        // ECU info is saved.
        if (!Check.isEmpty(dataModel.getProtocol())) {
            ecuInfoProtocol = dataModel.getProtocol();
        }

        // Example: name empty and protocol set returns true with the name view hidden; name and
        // protocol set shows "name > protocol"; neither returns false and leaves the views
        // untouched.
        if (Check.isEmpty(ecuInfoName) && Check.isEmpty(ecuInfoProtocol)) {//如果没数据，不展示
            return false;
        } else {
            if (Check.isEmpty(ecuInfoName)) {
                mTextViewEcuInfo.setVisibility(View.GONE);
            } else {
                mTextViewEcuInfo.setVisibility(View.VISIBLE);
                mTextViewEcuInfo.setText(Check.isEmpty(ecuInfoProtocol) ? ecuInfoName
                        : String.format("%s > %s", ecuInfoName, ecuInfoProtocol));
            }

            // The VIN line hides on its own when empty, even while the ECU line shows.
            if (Check.isEmpty(textVin)) {
                mTextViewVin.setVisibility(View.GONE);
            } else {
                mTextViewVin.setVisibility(View.VISIBLE);
                mTextViewVin.setText(String.format("VIN：%s", textVin));
            }
            return true;
        }
    }

    /**
     * 设置VIN
     */
    protected void updateVin() {
        // Reads the VIN from stored ECU info only, not textVin; missing info leaves the view as it
        // was, and a blank VIN hides it.
        if (mTextViewVin != null) {
            DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            if (diagnoseEcuInfo == null) return;
            String vin = diagnoseEcuInfo.getVin();
            if (vin == null || vin.trim().isEmpty()) {
                mTextViewVin.setVisibility(View.GONE);
            } else {
                mTextViewVin.setText(String.format("VIN：%s", diagnoseEcuInfo.getVin()));
                mTextViewVin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The display callbacks do nothing here; subclasses override the ones they need.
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

    /**
     * Subclasses return true to show the remote button for technicians and to put an expert's
     * remote bar into status rather than operation mode.
     */
    protected boolean isShowRemoteButton() {
        return false;
    }

    //不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
