/*
 * Lets the user choose a control-unit type, model and protocol, checks the choices and asks the
 * presenter to connect to the ECU, then routes onward once connected. onContentLayoutCreated
 * builds the switch view holder and the connect button handler. onDisplay asks the presenter for
 * data and wires the selection dialogs, whose picks go back to the presenter, which answers
 * through the onShow and onSelected callbacks. Those list callbacks cascade: a new assembly list
 * clears the config list, and that clears the protocol list. The remote-mode hooks register
 * connect listeners, and showConnectLayout switches between the failure panel and the selection
 * controls.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.framework.mvp.holder.VehicleEcuSwitchViewHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.VehicleEcuSwitchPresenterImpl;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.util.List;

@RequiresPresenter(VehicleEcuSwitchPresenterImpl.class)
public class VehicleEcuSwitchStandardFragment extends DefaultVehicleEcuSwitchStandardFragment {

    /**
     * Failure panel shown by showConnectLayout(false); it is assigned in onContentLayoutCreated,
     * so showConnectLayout must not run before that.
     */
    private LinearLayout connectFailureLayout;
    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        // mViewHolder is set up by the superclass call above, so this has to come after it; every
        // later handler reads the selection views from mSwitchViewHolder.
        View ecuLayout = mViewHolder.inflateEcuLayout(DefaultVehicleEcuSwitchViewHolder.LAYOUT_ID);
        mSwitchViewHolder = new VehicleEcuSwitchViewHolder(ecuLayout);
        VehicleEcuSwitchStandardFragment bindData = this;
        // Retry only hides the failure panel and restores the selection controls; it does not
        // start a new connection.
        contentView.findViewById(R.id.btn_retry).setOnClickListener(view -> bindData.showConnectLayout(true));
        connectFailureLayout = contentView.findViewById(R.id.connect_failure);
        mViewHolder.canResistancesLayout.setVisibility(View.GONE);
        mViewHolder.ecuSwitchButton.setOnClickListener(view -> {
            CharSequence assemblySelectText = mSwitchViewHolder.assemblySelectView.getText();
            // Checks run in the order type, model, protocol; the first empty one shows its tip and
            // stops the connect.
            if (TextUtils.isEmpty(assemblySelectText)) {
                bindData.getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }

            CharSequence configSelectText = mSwitchViewHolder.configSelectView.getText();
            // The literal is the placeholder that onSelectedConfig writes when no model is chosen,
            // so it counts as no selection here.
            if (TextUtils.isEmpty(configSelectText) || "请选择控制器型号".contentEquals(configSelectText)) {
                bindData.getUiHelper().showTips(R.string.detection_switch_tips_control_unit_num_invalid);
                return;
            }

            CharSequence protocolSelectText = mSwitchViewHolder.protocolSelectView.getText();
            if (TextUtils.isEmpty(protocolSelectText)) {
                bindData.getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }

            // Some controller types need a confirmation before connecting
            int oldId = BoxClientConfig.getInstance().matchIdByName(assemblySelectText.toString().trim());
            boolean showTips = false;
            int ecuType = 0;
            switch (oldId) {
                case 1:
                case 3:
                    ecuType = R.string.controller_ecu_similar_tips;
                    showTips = true;
                    break;
                case 6:
                case 9:
                case 24:
                    ecuType = R.string.controller_ecu_current_tips;
                    showTips = true;
                    break;
                default:
                    break;
            }
            // When a confirmation is needed, progress and connectEcu run only from the confirm
            // button's listener.
            if (showTips) {
                bindData.getUiHelper().showTips(
                        R.string.sdk_tips,
                        ecuType,
                        R.string.label_dialog_button_confirm,
                        (dialog, which) -> {
                            bindData.getUiHelper().showProgress();
                            bindData.getPresenter().connectEcu();
                        });
            } else {
                bindData.getUiHelper().showProgress();
                bindData.getPresenter().connectEcu();
            }
        });

    }

    @Override
    protected void onDisplay() {
        // initData loads the data that the presenter callbacks deliver; the dialog listeners are
        // set again on each display, replacing the earlier ones.
        getRemoteModeBridge().onDisplay();
        getPresenter().initData();

        VehicleEcuSwitchStandardFragment bindData = this;
        mSwitchViewHolder.assemblySelectView.setOnClickListener(view -> {
            // A null or empty list shows the same tip as a missing selection instead of opening an
            // empty dialog.
            if (Check.isEmpty(mAssemblyList)) {
                bindData.getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(
                    R.string.detection_switch_label_control_unit_type,
                    mAssemblyList,
                    name -> getPresenter().selectAssembly(name));
        });
        mSwitchViewHolder.configSelectView.setOnClickListener(view -> {
            if (Check.isEmpty(mConfigList)) {
                bindData.getUiHelper().showTips(R.string.detection_switch_tips_control_unit_num_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(
                    R.string.detection_switch_tips_control_unit_num,
                    mConfigList,
                    name -> getPresenter().selectConfig(name));
        });
    }

    @Override
    public void onDisplayData(CarBoxDataModel carBoxDataModel) {
        super.onDisplayData(carBoxDataModel);
        // Replays a saved selection in the order assembly, config, protocol. With no saved
        // assembly, the first list entry is chosen: for the list [A, B], A is selected and nothing
        // else is set here.
        if (carBoxDataModel != null) {
            String assembly = carBoxDataModel.getAssembly();
            if (assembly != null) {
                String config = carBoxDataModel.getConfig();
                String protocol = carBoxDataModel.getProtocol();
                getPresenter().selectAssembly(assembly);
                if (config != null) {
                    getPresenter().selectConfig(config);
                }

                if (protocol != null) {
                    getPresenter().selectProtocol(protocol);
                }
            } else if (mAssemblyList != null && mAssemblyList.size() > 0) {
                getPresenter().selectAssembly(mAssemblyList.get(0));
            }
        }
    }

    @Override
    public void onShowAssemblyList(List<String> assemblyList) {
        // Setting a new assembly list nulls the config and protocol lists, so the config dialog
        // shows its tip until the presenter supplies a fresh list.
        this.mAssemblyList = assemblyList;
        onShowConfigList(null);
    }

    @Override
    public void onShowConfigList(List<String> configList) {
        this.mConfigList = configList;
        onShowProtocolList(null);
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        this.mProtocolList = protocolList;
    }


    @Override
    public void onSelectedConfig(String config) {
        // A null or empty config shows the placeholder instead of reaching super, and the connect
        // check then treats it as missing.
        if (null == config || config.isEmpty()) {
            mSwitchViewHolder.configSelectView.setText("请选择控制器型号");
        } else {
            super.onSelectedConfig(config);
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        VehicleEcuSwitchStandardFragment bindData = this;
        // In technician remote mode, a connect request from either source restores the selection
        // layout, shows progress and connects with the received model; the same listener is
        // registered with both sources.
        OnCarBoxConnectEcuListener mBoxConnectEcuListener = new OnCarBoxConnectEcuListener() {

            @Override
            public void onConnectEcu(CarBoxDataModel presenterModel) {
                showConnectLayout(true);
                bindData.getUiHelper().showProgress();
                getPresenter().connectEcu(presenterModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(mBoxConnectEcuListener);
        CarBoxControllerHandler.registerConnectEcuListener(mBoxConnectEcuListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCarBoxConnectEcuListener mBoxConnectEcuListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel presenterModel) {
                // In expert meeting mode, this listener does not connect. It only mirrors the
                // reported result in the layout and passes the model to displayConnect.
                showConnectLayout(presenterModel.isSuccessful());
                getPresenter().displayConnect(presenterModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(mBoxConnectEcuListener);
        CarBoxControllerHandler.registerConnectEcuListener(mBoxConnectEcuListener);
    }

    @Override
    public void onConnected(CarBoxDataModel presenterModel) {
        // Stitch settings from preferences apply only when their params are non-empty; otherwise
        // the type becomes -1 and the group an empty string.
        StitchTypeInfo stitchTypeInfo = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);
        if (stitchTypeInfo != null && !TextUtils.isEmpty(stitchTypeInfo.getParams())) {
            presenterModel.setStitchType(stitchTypeInfo.getStitchType());
            presenterModel.setStitchGroup(stitchTypeInfo.getParams());
        } else {
            presenterModel.setStitchType(-1);
            presenterModel.setStitchGroup("");
        }

        String detectionMenuRouterName;
        boolean isTechnicianMode = com.zendador.cloud.platform.strategy.core.tools.CommonUtils.getClientType() == ClientType.Technician;
        presenterModel.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis()));

        boolean isRemoteMode = getRemoteModeBridge().isRemoteMode();
        // Rewrite detection goes to rewrite_fota_apply only for a technician in local mode on a
        // VHG device, and to the eol_offline route in every other rewrite case. Any other
        // detection type goes to vehicle diagnosis.
        if(ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite){
            if (isTechnicianMode && !isRemoteMode && DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
                detectionMenuRouterName = "rewrite_fota_apply";
            } else {
                detectionMenuRouterName = "detection$rewrite$eol_offline";
            }
        }else {
            detectionMenuRouterName = "detection$diagnosis$vehicle";
        }
        // Technicians navigate only when not in remote mode, but the connection is always saved
        // and a history update event is posted.
        if (isTechnicianMode) {
            if (!isRemoteMode){
                RouterWrapper.newBuilder(this)
                        .setRouterName(detectionMenuRouterName)
                        .build().start();
            }
            EcuConnectionDefaultTableDao.getInstance().saveEcuConnection(presenterModel);
            EcuConnectEvent.updateConnectHistory().post();
        } else if(!getRemoteModeBridge().isRemoteMettingMode()){
            VehicleEcuSwitchStandardFragment viewModel = this;
            RouterControllerBridge.router().forward(detectionMenuRouterName).execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
                    viewModel.getUiHelper().showToastError(dataModel.getMessage());
                }
                RouterWrapper.newBuilder(viewModel)
                        .setRouterName(dataModel.getRouterName())
                        .build().start();
                viewModel.getUiHelper().dismissProgress();
                dataModel.clearResult();
                viewModel.onBackPressed();
            });
            return;
        }
        // Reached by technicians and by other clients in remote meeting mode.
        getUiHelper().dismissProgress();
        onBackPressed();
    }

    @Override
    public void onEcueConnectFail(CarBoxDataModel dataModel) {
        // The failure panel is shown before the superclass handles the failure.
        showConnectLayout(false);
        super.onEcueConnectFail(dataModel);
    }

    /**
     * Progress is always dismissed first. With true, the failure panel is hidden and the button
     * and selection layouts are shown. With false, the panel is shown and those layouts become
     * INVISIBLE, which keeps their space in the layout.
     */
    public void showConnectLayout(boolean isSuccess){
        getUiHelper().dismissProgress();
        connectFailureLayout.setVisibility(isSuccess?View.GONE:View.VISIBLE);
        mViewHolder.buttonLayout.setVisibility(isSuccess?View.VISIBLE:View.INVISIBLE);
        mViewHolder.ecuSelectLayout.setVisibility(isSuccess?View.VISIBLE:View.INVISIBLE);
    }
}
