/*
 * Lets the user pick an assembly, a controller config and a protocol, then asks the presenter to
 * connect to the ECU and, on success, routes onward. onViewCreated runs its base body through the
 * detection reminder aspect, using a closure that calls handleViewCreated; that method also hides
 * the reminder tips view. The list callbacks cascade: a new assembly list clears the config list,
 * and a new config list clears the protocol list. After a connection, the stitch settings, client
 * type, remote mode and detection type choose the next route. Unless reverse is set, the page then
 * closes itself.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.event.FinishPageMenuEvent;
import com.privobex.fawjf.ids.framework.mvp.holder.VehicleEcuSwitchViewHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.VehicleEcuSwitchPresenterImpl;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(VehicleEcuSwitchPresenterImpl.class)
public class VehicleEcuSwitchStandardFragment extends DefaultVehicleEcuSwitchStandardFragment {
    /**
     * Static description of onViewCreated's execution. It is built once in the static initializer
     * and reused to create each join point.
     */
    private static JoinPoint.StaticPart viewCreatedJoinPoint = null;
    private LinearLayout connectFailureLayout;
    /**
     * Text of the arbitration error. It is looked up the first time a connection fails and then
     * reused.
     */
    private String arbitration;
    /**
     * When false, the page calls onBackPressed after a connection is handled. It is set through
     * setReverse.
     */
    private boolean reverse;

    static {
        initJoinPoints();
    }

    // Describes the execution of onViewCreated for the detection reminder aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("VehicleEcuSwitchStandardFragment.java",
                VehicleEcuSwitchStandardFragment.class);
        viewCreatedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                        "com.privobex.fawjf.sdk.framework.mvp.view.VehicleEcuSwitchStandardFragment", "android.view.View",
                        "view", "", "void"), 72);
    }

    /**
     * Holds the original onViewCreated body that the aspect proceeds into. The base setup must run
     * first; only then can the reminder tips view be found inside the cached view and hidden. A
     * missing tips view is simply ignored.
     */
    static void handleViewCreated(VehicleEcuSwitchStandardFragment fragment, View cachedView, JoinPoint joinPoint) {
        fragment.superOnViewCreated(cachedView);
        // 关闭 帮助中心>>检测提醒 对话框
        final View titleReminderTips = cachedView.findViewById(R.id.title_reminder_tips);
        if (titleReminderTips != null) titleReminderTips.setVisibility(View.GONE);
    }

    @Override
    protected void onViewCreated(View cachedView) {
        try {
            // The join point carries this fragment as both this and target, with the cached view
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(viewCreatedJoinPoint, this, this, cachedView);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            // The order matters: ViewCreatedClosure reads index 0 as the fragment, 1 as the view
            // and 2 as the join point.
            Object[] closureState = {this, cachedView, joinPoint};
            // the aspect runs around the original body held by the closure
            aspect.onViewCreated(new ViewCreatedClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown inside the aspect, checked or not, propagates unchanged instead of
            // being wrapped, even though onViewCreated declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns this so the call can be chained right after construction, as the host fragment does.
     */
    public VehicleEcuSwitchStandardFragment setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        // The ECU layout inflated by the base view holder is wrapped in this package's view
        // holder. That holder replaces mSwitchViewHolder for all later selection handling.
        View inflateLayout = mViewHolder.inflateEcuLayout(DefaultVehicleEcuSwitchViewHolder.LAYOUT_ID);
        mSwitchViewHolder = new VehicleEcuSwitchViewHolder(inflateLayout);
        // Retry only restores the normal layout and dismisses progress; it does not start a new
        // connection.
        contentView.findViewById(com.privobex.fawjf.ids.R.id.btn_retry).setOnClickListener((clickedView) -> {
            showConnectLayout(true);
        });
        connectFailureLayout = contentView.findViewById(com.privobex.fawjf.ids.R.id.connect_failure);
        mViewHolder.canResistancesLayout.setVisibility(View.GONE);
        // Checks the three selections in order, shows the tip for the first one that is missing,
        // and stops there. The config check also rejects the placeholder text that
        // onSelectedConfig writes when no config is chosen.
        mViewHolder.ecuSwitchButton.setOnClickListener((clickedView) -> {
            CharSequence selectedAssembly = mSwitchViewHolder.assemblySelectView.getText();
            if (TextUtils.isEmpty(selectedAssembly)) {
                getUiHelper().showTips(com.privobex.fawjf.ids.R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }
            CharSequence selectedConfig = mSwitchViewHolder.configSelectView.getText();
            if (TextUtils.isEmpty(selectedConfig) || "请选择控制器型号".contentEquals(selectedConfig)) {
                getUiHelper().showTips(com.privobex.fawjf.ids.R.string.detection_switch_tips_control_unit_num_invalid);
                return;
            }
            CharSequence selectedProtocol = mSwitchViewHolder.protocolSelectView.getText();
            if (TextUtils.isEmpty(selectedProtocol)) {
                getUiHelper().showTips(com.privobex.fawjf.ids.R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }
            // The trimmed assembly name is mapped to an id. For example, an id of 3 shows the
            // first confirmation dialog and connects only after the user confirms. An id of 9
            // shows the second dialog. Any other id, such as 2, shows progress and connects at
            // once.
            int videiTypeId = BoxClientConfig.getInstance().matchIdByName(selectedAssembly.toString().trim());
            switch (videiTypeId) {
                case 1:
                case 3: {
                    getUiHelper().showTips(com.privobex.fawjf.ids.R.string.sdk_tips, com.privobex.fawjf.ids.R.string.controller_ecu_similar_tips, com.privobex.fawjf.ids.R.string.label_dialog_button_confirm, (dialog, which) -> {
                        getUiHelper().showProgress();
                        DefaultVehicleEcuSwitchPresenterImpl presenter = getPresenter();
                        presenter.connectEcu();
                    });
                    return;
                }
                case 6:
                case 9:
                case 24: {
                    getUiHelper().showTips(com.privobex.fawjf.ids.R.string.sdk_tips, com.privobex.fawjf.ids.R.string.controller_ecu_current_tips, com.privobex.fawjf.ids.R.string.label_dialog_button_confirm, (dialog, which) -> {
                        getUiHelper().showProgress();
                        DefaultVehicleEcuSwitchPresenterImpl presenter = getPresenter();
                        presenter.connectEcu();
                    });
                    return;
                }
                default: {
                    getUiHelper().showProgress();
                    DefaultVehicleEcuSwitchPresenterImpl presenter = getPresenter();
                    presenter.connectEcu();
                    return;
                }
            }
        });

    }

    @Override
    protected void onDisplay() {
        getRemoteModeBridge().onDisplay();
        getPresenter().initData();
        // Each picker opens only when its list is non-empty; otherwise the matching tip is shown.
        // The chosen entry is passed to the presenter.
        mSwitchViewHolder.assemblySelectView.setOnClickListener((v) -> {
            if (Check.isEmpty(mAssemblyList)) {
                getUiHelper().showTips(com.privobex.fawjf.ids.R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(com.privobex.fawjf.ids.R.string.detection_switch_label_control_unit_type,
                    mAssemblyList,
                    s -> {
                        getPresenter().selectAssembly(s);
                    });
        });
        mSwitchViewHolder.configSelectView.setOnClickListener((v) -> {
            if (Check.isEmpty(mConfigList)) {
                getUiHelper().showTips(com.privobex.fawjf.ids.R.string.detection_switch_tips_control_unit_num_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(com.privobex.fawjf.ids.R.string.detection_switch_tips_control_unit_num,
                    mConfigList,
                    s -> {
                        getPresenter().selectConfig(s);
                    });
        });
    }

    @Override
    public void onDisplayData(CarBoxDataModel carBoxDataModel) {
        super.onDisplayData(carBoxDataModel);
        // When the model arrives without an assembly, the first entry of a non-empty assembly list
        // is selected automatically. A null model, or a null or empty list, leaves the selection
        // blank.
        if (carBoxDataModel != null && carBoxDataModel.getAssembly() == null) {
            if (mAssemblyList != null && mAssemblyList.size() > 0) {
                getPresenter().selectAssembly(mAssemblyList.get(0));
            }
        }
    }

    @Override
    public void onShowAssemblyList(List<String> assemblyList) {
        // A new assembly list invalidates everything that depends on it. The chain clears the
        // config list, which in turn clears the protocol list.
        mAssemblyList = assemblyList;
        onShowConfigList(null);
    }

    @Override
    public void onShowConfigList(List<String> configList) {
        mConfigList = configList;
        onShowProtocolList(null);
    }

    @Override
    public void onSelectedConfig(String config) {
        // A null or empty config shows the placeholder text instead of calling the base method.
        // The connect button then treats this text as no selection.
        if (config == null || config.isEmpty()) {
            mSwitchViewHolder.configSelectView.setText("请选择控制器型号");
        } else {
            super.onSelectedConfig(config);
        }
    }


    @Override
    public void onDisplayTechnicianRemote() {
        // In technician remote mode, a connection requested remotely resets the layout to its
        // normal state, shows progress and connects using the received model. The listener is
        // registered both with the remote bridge and with CarBoxControllerHandler.
        OnCarBoxConnectEcuListener remoteMessageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel carBoxControllerModel) {
                showConnectLayout(true);
                getUiHelper().showProgress();
                getPresenter().connectEcu(carBoxControllerModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(remoteMessageListener);
        CarBoxControllerHandler.registerConnectEcuListener(remoteMessageListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In an expert meeting, the received result is only displayed: the layout follows its
        // success flag, the presenter shows the result, and no connection is started here.
        OnCarBoxConnectEcuListener remoteMessageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel carBoxControllerModel) {
                showConnectLayout(carBoxControllerModel.isSuccessful());
                getPresenter().displayConnect(carBoxControllerModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(remoteMessageListener);
        CarBoxControllerHandler.registerConnectEcuListener(remoteMessageListener);
    }

    @Override
    public void onConnected(CarBoxDataModel ecuConnectDataModel) {
        // A stored stitch group with non-empty params is copied into the model. Otherwise the
        // model gets stitch type -1 and an empty group.
        StitchTypeInfo stitchInfo = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);
        if (stitchInfo != null && !TextUtils.isEmpty(stitchInfo.getParams())) {
            ecuConnectDataModel.setStitchType(stitchInfo.getStitchType());
            ecuConnectDataModel.setStitchGroup(stitchInfo.getParams());
        } else {
            ecuConnectDataModel.setStitchType(-1);
            ecuConnectDataModel.setStitchGroup("");
        }
        boolean isTechnician = CommonUtils.getClientType() == ClientType.Technician;
        ecuConnectDataModel.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis()));
        boolean isRemoteMode = getRemoteModeBridge().isRemoteMode();
        String router;
        // Example with detection type Rewrite: a technician outside remote mode, for whom
        // SdkDataHelper reports isVhg, gets "rewrite_fota_apply". Every other Rewrite case gets
        // "brush_writing_home", and both Rewrite cases post FinishPageMenuEvent. Any other
        // detection type gets the diagnosis route.
        if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite) {
            if (isTechnician && !isRemoteMode && SdkDataHelper.get().isVhg()) {
                router = "rewrite_fota_apply";
            } else {
                router = "brush_writing_home";
            }
            FinishPageMenuEvent.get().post();
        } else {
            router = "detection$diagnosis$vehicle";
        }
        // Technicians save the connection and post a history update, but start the route only when
        // not in remote mode.
        if (isTechnician) {
            EcuConnectionDefaultTableDao.getInstance().saveEcuConnection(ecuConnectDataModel);
            EcuConnectEvent.updateConnectHistory().post();
            if (!isRemoteMode) {
                startRouter(router);
            }
        } else if (!getRemoteModeBridge().isRemoteMettingMode()) {
            // Other clients outside meeting mode resolve the route asynchronously through the
            // router bridge. An error message is shown as a toast, yet the returned router name is
            // still started. Progress, closing and clearing all happen inside the callback, which
            // is why the method returns before the shared tail below.
            RouterControllerBridge.router().forward(router).execute((ExecuteConsumer<RouterDataModel>) result -> {
                if (!result.isSuccessful() && !TextUtils.isEmpty(result.getMessage())) {
                    getUiHelper().showToastError(result.getMessage());
                }
                startRouter(result.getRouterName());
                getUiHelper().dismissProgress();
                if (!reverse) onBackPressed();
                result.clearResult();
            });
            return;
        }
        // Reached by technicians, and by other clients in meeting mode.
        getUiHelper().dismissProgress();
        if (!reverse) onBackPressed();
    }

    /**
     * Builds a route launch from this fragment for the given router name and starts it.
     */
    protected void startRouter(String routerName) {
        RouterWrapper.newBuilder(this)
                .setRouterName(routerName)
                .build()
                .start();
    }

    @Override
    protected void onBackPressed() {
        // Progress is dismissed first so that no progress dialog remains after the page is left.
        getUiHelper().dismissProgress();
        super.onBackPressed();
    }

    @Override
    public void onEcueConnectFail(CarBoxDataModel carBoxDataModel) {
        showConnectLayout(false);
        if (arbitration == null) {
            arbitration = getString(ErrorCode.ARBITRATION.getDesc());
        }
        String message = carBoxDataModel.getMessage();
        // A message containing the arbitration text is shown as it is. Every other failure,
        // including one with an empty message, falls back to the base handling.
        if (!TextUtils.isEmpty(message) && message.contains(arbitration)) {
            getUiHelper().showTips(message);
        } else {
            super.onEcueConnectFail(carBoxDataModel);
        }
    }

    /**
     * Also called by retry and by the remote listeners, and it always dismisses progress first. On
     * failure, the button and selection rows are made INVISIBLE rather than GONE, so they keep
     * their space while the failure panel shows.
     */
    public void showConnectLayout(boolean isSuccess) {
        getUiHelper().dismissProgress();
        connectFailureLayout.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        mViewHolder.buttonLayout.setVisibility(isSuccess ? View.VISIBLE : View.INVISIBLE);
        mViewHolder.ecuSelectLayout.setVisibility(isSuccess ? View.VISIBLE : View.INVISIBLE);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static handleViewCreated reach the base onViewCreated, which this class's own
     * override would otherwise hide.
     */
    private void superOnViewCreated(View cachedView) {
        super.onViewCreated(cachedView);
    }
}
