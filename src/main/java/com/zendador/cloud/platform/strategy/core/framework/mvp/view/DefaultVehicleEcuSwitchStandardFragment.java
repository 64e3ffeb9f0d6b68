/*
 * Drives the vehicle ECU connection form, where the user picks an assembly, a config (control unit
 * type) and a protocol from lists the presenter supplies, then presses a button that asks the
 * presenter to connect. Each selection clears the fields below it, and a list with exactly one
 * entry is picked automatically through the presenter, so the cascade can fill itself. A
 * connection event or a remote listener can also fill the form; the event path saves the OBD
 * stitch group in preferences, and onConnected reads it back into the data model before routing by
 * detection type. onDestroy passes through DetectionReminderAspect before the inherited teardown
 * runs.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultVehicleEcuSwitchPresenterImpl.class)
public class DefaultVehicleEcuSwitchStandardFragment
        extends DefaultEcuSwitchFragment<DefaultVehicleEcuSwitchPresenterImpl>
        implements IDefaultEcuSwitchFunction.View.Vehicle {

    /**
     * Static join point for onDestroy, filled once by the static initializer and reused on every
     * onDestroy call to build a runtime JoinPoint.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    /**
     * Holds the assembly, config and protocol views; it is null until onContentLayoutCreated runs,
     * which is why the event handler checks it before use.
     */
    protected DefaultVehicleEcuSwitchViewHolder mSwitchViewHolder;

    /**
     * Choices for each selector as last supplied by the presenter; a null or empty list makes the
     * matching selector show a tip instead of a dialog.
     */
    protected List<String> mAssemblyList, mProtocolList, mConfigList;
    /**
     * Filled lazily by getController and stays null while the named lookup returns nothing.
     */
    protected RmiCarBoxController controller;

    static {
        // Runs once at class load, so onDestroyStaticPart is ready before any instance can be
        // destroyed.
        initStaticParts();
    }

    // Join point describing onDestroy, handed to DetectionReminderAspect
    private static void initStaticParts() {
        Factory factory = new Factory("DefaultVehicleEcuSwitchStandardFragment.java",
                DefaultVehicleEcuSwitchStandardFragment.class);
        // The method signature describes a public, parameterless onDestroy of this class returning
        // void.
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment",
                        "", "", "", "void"), 359);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        super.onContentLayoutCreated(rootView);
        // Inflates the vehicle-specific form into the parent holder's ECU slot, then wraps it so
        // the rest of the class can reach its select views.
        View mAuthorizeLayout = mViewHolder.inflateEcuLayout(DefaultVehicleEcuSwitchViewHolder.LAYOUT_ID);
        this.mSwitchViewHolder = new DefaultVehicleEcuSwitchViewHolder(mAuthorizeLayout);

        // Validation stops at the first empty field, checked in the order assembly, config,
        // protocol, and shows that field's tip; only with all three filled does it show progress
        // and ask the presenter to connect, and the progress is dismissed later in startActivity
        // or onEcueConnectFail.
        this.mViewHolder.ecuSwitchButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(this.mSwitchViewHolder.assemblySelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);

            } else if (TextUtils.isEmpty(this.mSwitchViewHolder.configSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);

            } else if (TextUtils.isEmpty(this.mSwitchViewHolder.protocolSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);

            } else {
                getUiHelper().showProgress();
                getPresenter().connectEcu();
            }
        });

        // Called only after mSwitchViewHolder is assigned, because the view callbacks below
        // dereference it.
        getPresenter().initData();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // Unregistering first means repeated registerEvent calls still leave only one subscription
        // for this fragment.
        EcuConnectEvent event = EcuConnectEvent.jumpStandardConnect();
        event.unregister(this);
        // Copies the received connection entity field by field into a fresh data model; a CAN
        // resistance flag is on only when its stored value is exactly 1, so 0 or 2 both turn it
        // off.
        event.register(this, (Consumer<EcuConnectionInfoEntity>) entity -> {
                    if (null != entity && null != mSwitchViewHolder) {
                        CarBoxDataModel dataModel = new CarBoxDataModel();
                        dataModel.setBrand(entity.getBrand());
                        dataModel.setSeries(entity.getVehicleSeries());
                        dataModel.setModel(entity.getVehicleModel());
                        dataModel.setEcuModel(entity.getEcuModel());
                        dataModel.setAssembly(entity.getAssembly());
                        dataModel.setSupplier(entity.getSupplier());
                        dataModel.setConfig(entity.getVehicleConfig());
                        dataModel.setProtocol(entity.getProtocol());
                        // The connect time is the current clock formatted as yyyy-MM-dd HH:mm:ss,
                        // not a time taken from the entity.
                        dataModel.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        dataModel.setEnableCanResistance1(entity.getCan_resistance_1() == 1);
                        dataModel.setEnableCanResistance2(entity.getCan_resistance_2() == 1);

                        String obdChannel = entity.getObd_channels();
                        StitchTypeInfo mStitchTypeInfo = new StitchTypeInfo();
                        dataModel.setStitchGroup(obdChannel);
                        dataModel.setStitchType(entity.getObd_type());
                        mStitchTypeInfo.setParams(obdChannel);
                        mStitchTypeInfo.setStitchType(entity.getObd_type());
                        // The stitch group is saved whatever its content, even an empty channel or
                        // type -1, so onConnected later reads exactly what this entity carried.
                        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", mStitchTypeInfo);
                        // The channel is sent to the box controller only when a channel string
                        // exists and the type is not -1; the controller's result is ignored.
                        if(!TextUtils.isEmpty(obdChannel) && entity.getObd_type()!=-1 ){
                            RmiCarBoxController controller = getController();
                            if(controller != null)
                            controller.setObdChannel(obdChannel).execute((ExecuteConsumer<CarBoxDataModel>) result -> {});
                        }
                        // Hands the filled model to the presenter for display, which continues the
                        // normal connect flow from there.
                        getPresenter().displayConnect(dataModel);
                    }
                });
    }

    /**
     * Looks up the controller by name on first use and caches it; if the lookup yields null, the
     * next call tries again.
     */
    protected RmiCarBoxController getController() {
        if (controller == null) {
            controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return controller;
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        // Each selector opens a dialog over its current list and forwards the picked value to the
        // presenter; a null or empty list shows the same tip the connect button uses for that
        // field.
        this.mSwitchViewHolder.assemblySelectView.setOnClickListener(view -> {
            if (Check.isEmpty(mAssemblyList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
            } else {
                this.mSwitchViewHolder.showSelectDialog(
                        R.string.detection_switch_label_vehicle_config,
                        mAssemblyList, code -> getPresenter().selectAssembly(code));
            }
        });

        this.mSwitchViewHolder.configSelectView.setOnClickListener(view -> {
            if (Check.isEmpty(mConfigList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
            } else {
                this.mSwitchViewHolder.showSelectDialog(
                        R.string.detection_switch_label_control_unit_type,
                        mConfigList, code -> getPresenter().selectConfig(code));
            }
        });

        this.mSwitchViewHolder.protocolSelectView.setOnClickListener(view -> {
            if (Check.isEmpty(mProtocolList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
            } else {
                this.mSwitchViewHolder.showSelectDialog(
                        R.string.detection_switch_label_vehicle_protocol,
                        mProtocolList, code -> getPresenter().selectProtocol(code));
            }
        });
    }

    @Override
    public void onDisplayData(CarBoxDataModel dataModel) {
        if (null != dataModel) {
            this.onSelectedSeries(dataModel.getSeries());
            this.onSelectedModel(dataModel.getModel());
            Map<String, List<String>> selectListMap = dataModel.getSelectListMap();
            // Only the assembly list is always taken from the map; config and protocol lists are
            // taken only when the model already holds both values.
            mAssemblyList = selectListMap.get("assembly");
            String assembly = dataModel.getAssembly();

            // With both config and protocol stored, the fields are restored directly; when either
            // is missing, the assembly selection is replayed through the presenter instead.
            if (!TextUtils.isEmpty(assembly)) {
                this.onSelectedAssembly(assembly);
                //取出协议和系统
                String config = dataModel.getConfig();
                String protocol = dataModel.getProtocol();
                if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(protocol)) {
                    mProtocolList = selectListMap.get("protocol");
                    mConfigList = selectListMap.get("config");
                    // Config must be set before protocol, because onSelectedConfig clears the
                    // protocol field.
                    this.onSelectedConfig(config);
                    this.onSelectedProtocol(protocol);
                } else {
                    getPresenter().selectAssembly(assembly);
                }
            }

            // CAN resistance switches are shown from the model even when no assembly is stored.
            onShowCanResistance1(dataModel.isEnableCanResistance1());
            onShowCanResistance2(dataModel.isEnableCanResistance2());
        }
    }

    @Override
    public void onSelectedSeries(String series) {
        this.mSwitchViewHolder.seriesSelectView.setText(series);
    }

    @Override
    public void onSelectedModel(String model) {
        this.mSwitchViewHolder.modelSelectView.setText(model);
    }

    @Override
    public void onShowAssemblyList(List<String> assemblyList) {
        // A new assembly list drops the config and protocol lists through onShowConfigList(null);
        // a single-entry list such as ["A"] leads straight to selectAssembly("A").
        this.mAssemblyList = assemblyList;
        this.onShowConfigList(null);

        if (null != assemblyList && assemblyList.size() == 1) {
            getPresenter().selectAssembly(assemblyList.get(0));
        }
    }

    @Override
    public void onShowConfigList(List<String> configList) {
        this.mConfigList = configList;
        this.onShowProtocolList(null);

        // Same rule one level down: a single config entry is selected automatically, and a new
        // list first clears the protocol list.
        if (null != configList && configList.size() == 1) {
            getPresenter().selectConfig(configList.get(0));
        }
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        this.mProtocolList = protocolList;
    }

    @Override
    public void onSelectedAssembly(String assembly) {
        // Each level clears the one below it, so setting an assembly empties config, which in turn
        // empties protocol.
        this.mSwitchViewHolder.assemblySelectView.setText(assembly);
        this.onSelectedConfig(null);
    }

    @Override
    public void onSelectedConfig(String config) {
        this.mSwitchViewHolder.configSelectView.setText(config);
        this.onSelectedProtocol(null);
    }

    @Override
    public void onSelectedProtocol(String protocol) {
        this.mSwitchViewHolder.protocolSelectView.setText(protocol);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In technician remote mode a received model triggers progress and a real connect with
        // that model; the same listener is registered on both the remote bridge and the box
        // handler.
        OnCarBoxConnectEcuListener connectEcuListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel dataModel) {
                getUiHelper().showProgress();
                getPresenter().connectEcu(dataModel);
            }
        };
        this.getRemoteModeBridge().addRemoteMessageListener(connectEcuListener);
        // 魔盒连接监听
        CarBoxControllerHandler.registerConnectEcuListener(connectEcuListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In expert meeting mode the received model is only displayed, with no connect call.
        OnCarBoxConnectEcuListener connectEcuListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel dataModel) {
                getPresenter().displayConnect(dataModel);
            }
        };
        this.getRemoteModeBridge().addRemoteMessageListener(connectEcuListener);
        // 魔盒连接监听
        CarBoxControllerHandler.registerConnectEcuListener(connectEcuListener);
    }

    @Override
    public void onConnected(CarBoxDataModel dataModel) {

        // Restores the stitch group saved by the event handler; without saved params the model
        // gets stitch type -1 and an empty group.
        StitchTypeInfo mStitchTypeInfo = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);
        if(mStitchTypeInfo != null && !TextUtils.isEmpty(mStitchTypeInfo.getParams())){
            dataModel.setStitchType(mStitchTypeInfo.getStitchType());
            dataModel.setStitchGroup(mStitchTypeInfo.getParams());
        }else {
            dataModel.setStitchType(-1);
            dataModel.setStitchGroup("");
        }
        // Navigation starts before the connect time is stamped, and only technician clients save
        // the connection to the local table and post a history update.
        this.startActivity(ClientSettingsAgency.INSTANCE.get_detection_type());
        dataModel.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (CommonUtils.getClientType() == ClientType.Technician) {
            EcuConnectionDefaultTableDao.getInstance().saveEcuConnection(dataModel);
            EcuConnectEvent.updateConnectHistory().post();
        }
    }

    protected void startActivity(DetectionType detectionType) {
        // Diagnosis and Rewrite each resolve a route name, open it, dismiss progress and finish
        // the host activity; any other type just dismisses progress and finishes, unless remote
        // mode is on, in which case the page stays open with progress still showing.
        if (detectionType == DetectionType.Diagnosis) {
            RouterControllerBridge
                    .router()
                    .forward(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis())
                    .execute((ExecuteConsumer<RouterDataModel>) result -> {
                        RouterWrapper.startActivity(getContext(), result.getRouterName());
                        getUiHelper().dismissProgress();
                        gainActivity().finish();
                    });
        } else if (detectionType == DetectionType.Rewrite) {
            RouterControllerBridge
                    .router()
                    .forward(RouterControllerBridge.RouterNameHelper.get_detection_rewrite())
                    .execute((ExecuteConsumer<RouterDataModel>) result -> {
                        RouterWrapper.startActivity(getContext(), result.getRouterName());
                        getUiHelper().dismissProgress();
                        gainActivity().finish();
                    });
        } else {
            if (!RemoteAgency.getInstance().isRemoteMode()) {
                getUiHelper().dismissProgress();
                gainActivity().finish();
            }
        }
    }

    @Override
    public void onEcueConnectFail(CarBoxDataModel dataModel) {
        // A failure resets the saved stitch group to type -1 with empty params, so a later
        // onConnected falls back to the defaults.
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
        getUiHelper().dismissProgress();
        // In arbitration or remote mode no dialog is shown; instead the model is flagged for a
        // message alert and passed to onUpdateDataModel.
        if (dataModel.isArbitration() || RemoteAgency.getInstance().isRemoteMode()) {//不弹框处理
            dataModel.setMessageAlert(true);
            onUpdateDataModel(dataModel);
        } else {
            showEcuConnFailDialog(dataModel.getMessage());
        }
    }

    public void showEcuConnFailDialog(String tips) {
        // The message falls back to a generic failure string when empty; the confirm button opens
        // the "stitch_can" page when the protocol text starts with "CAN", otherwise the "stitch_k"
        // page.
        getUiHelper().showTips(
                "", !TextUtils.isEmpty(tips) ? tips : getString(R.string.failure_of_device_connection),
                getString(R.string.config_stitch_group_with_pins),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if(mSwitchViewHolder.protocolSelectView.getText().toString().startsWith("CAN")){
                        RouterWrapper.startActivity(getContext(), "stitch_can");
                    }else {
                        RouterWrapper.startActivity(getContext(), "stitch_k");
                    }
                },
                getString(R.string.action_cancel),
                (dialogInterface, i) -> dialogInterface.dismiss()
        );
    }

    /**
     * Body that the aspect's closure runs when it proceeds; it reaches the inherited onDestroy
     * through superOnDestroy.
     */
    static final void onDestroyAroundBody(DefaultVehicleEcuSwitchStandardFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
    }

    // onDestroy runs around DetectionReminderAspect, which proceeds to the original body
    @Override
    public void onDestroy() {
        try {
            // Packs this fragment and the join point into the closure state, in the order the
            // closure unpacks them, and hands the closure to the aspect.
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new DefaultVehicleEcuSwitchStandardFragmentOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged through the unchecked
            // generic cast in rethrow.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static around-body access to the inherited onDestroy, which a static method cannot
     * call through super.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
