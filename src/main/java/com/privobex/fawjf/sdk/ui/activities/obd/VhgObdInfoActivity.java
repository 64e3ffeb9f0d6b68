/*
 * Adds an order-number badge and ECU-connect-on-exit behaviour to the VHG OBD information screen.
 * On creation, a draggable button may show the stored order number. Closing the screen or using
 * the remote back menu runs connectEcu, which connects the stored vehicle through the
 * carBoxController and then either opens the vehicle diagnosis route or shows the error before
 * finishing. In the technician and expert remote modes, a connect-ECU listener instead merges the
 * incoming connection data into the controller's model through displayConnect and closes the
 * screen. SdkDataHelper's vehicle info is the state these paths share and reset.
 */
package com.privobex.fawjf.sdk.ui.activities.obd;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.AbstractCurveChartTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGObdInfoActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

import java.util.List;

@RequiresViewPnl("detection$obd_info")
@UmengPageTrace
public class VhgObdInfoActivity extends DefaultVHGObdInfoActivity {
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        Activity activity = this;
        // The button appears only when this activity matches one of the listed screen types and a
        // non-empty order number is stored.
        if (activity instanceof DefaultBasicInfoActivity //基本信息
                || activity instanceof DefaultDpfActivity// 尾气净化
                || activity instanceof DefaultOBDInfoActivity // OBD信息
                || activity instanceof DefaultIniInfoActivity // 基本设置
                || activity instanceof AbstractCurveChartTestActivity //曲线图
        ) {
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            if (!TextUtils.isEmpty(orderNumber)) {
                DragButtonView mDragButtonView = new DragButtonView(activity);
                // The button is attached to the window's decor view, with the order number as its
                // first line and an empty second line.
                mDragButtonView.setContentView(activity.getWindow().getDecorView());
                mDragButtonView.setContent1(orderNumber);
                mDragButtonView.setContent2("");
                mDragButtonView.show();
            }
        }
    }

    @Override
    protected void updateBottomControlBar() {
        // No stored vehicle means the parent bar update never runs.
        if (SdkDataHelper.get().getVehicleInfo() == null) {
            return;
        }
        super.updateBottomControlBar();
    }

    @Override
    protected void onRemoteBackMenu() {
        // When a connection is started, its callback owns closing, so this handler returns without
        // finishing.
        if (connectEcu()) {
            return;
        }
        ClientFunctionMode functionMode = fragment.getPresenter().$model()
                .getDataModel().getClientFunctionMode();
        // Assembly mode switches to the remote calling route and keeps this screen; other modes
        // close it.
        if (functionMode == ClientFunctionMode.Assembly) {
            RouterWrapper.startActivity(this, "remote$calling");
            return;
        }
        super.finish();
    }

    @Override
    public void finish() {
        // Remote mode skips the ECU connection and closes straight away.
        if (getRemoteModeBridge().isRemoteMode()) {
            super.finish();
            return;
        }

        // A pending connection postpones closing until its callback runs.
        if (connectEcu()) {
            return;
        }
        super.finish();
    }

    /**
     * Starts an ECU connection for the vehicle stored in SdkDataHelper and reports whether it did.
     * True means the screen will be closed from the callback; false means the caller decides. A
     * stored vehicle with no carBoxController is discarded before false is returned.
     */
    protected boolean connectEcu() {
        VehicleInfoEntity vehicleInfo = SdkDataHelper.get().getVehicleInfo();
        if (vehicleInfo != null) {
            RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
            if (carBoxController != null) {

                getUiHelper().showProgress(R.string.ecu_connect_tips_connecting);
                List<VehicleProtocolEntity> protocols = vehicleInfo.protocols;
                // The target saved for diagnosis is built from the first protocol only. With no
                // protocols no target is saved, though connectEcu still runs.
                if (protocols != null && protocols.size() > 0) {
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, protocols.get(0));
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                }
                carBoxController.connectEcu(vehicleInfo).execute((ExecuteConsumer<CarBoxDataModel>) vehicleModel -> {
                    if (vehicleModel.isSuccessful()) {
                        // A successful connection is followed by a router lookup. Progress is
                        // dismissed and the next screen started only when that lookup answers.
                        RouterControllerBridge.router().forward("detection$diagnosis$vehicle").execute((ExecuteConsumer<RouterDataModel>) routerModel -> {
                            routerModel.clearResult();
                            getUiHelper().dismissProgress();
                            // Once the vehicle is cleared, a later finish sees no vehicle and
                            // closes normally.
                            SdkDataHelper.get().saveVehicleInfo(null);

                            RouterWrapper.startActivity(this, routerModel.getRouterName());

                            // Unqualified super in this lambda targets the parent finish, so the
                            // overriding finish and its connect attempt are skipped.
                            super.finish();
                        });
                    } else {
                        // On failure the vehicle is forgotten and the screen closes, with a toast
                        // shown only for a non-empty message.
                        getUiHelper().dismissProgress();
                        String message = vehicleModel.getMessage();
                        SdkDataHelper.get().saveVehicleInfo(null);
                        if (!TextUtils.isEmpty(message)) {
                            getUiHelper().showToastError(message);
                        }
                        super.finish();
                    }
                });
                return true;
            }
            SdkDataHelper.get().saveVehicleInfo(null);
        }
        return false;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnCarBoxConnectEcuListener messageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                // Proceeds only when both the message and SdkDataHelper hold vehicle info; the
                // stored entity is the one connected.
                VehicleInfoEntity vehicleInfo = model.getVehicleInfo();
                if (vehicleInfo != null) {
                    vehicleInfo = SdkDataHelper.get().getVehicleInfo();
                }
                if (vehicleInfo != null) {
                    RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    if (carBoxController != null) {
                        getUiHelper().showProgress(R.string.ecu_connect_tips_connecting);
                        List<VehicleProtocolEntity> protocols = vehicleInfo.protocols;
                        if (protocols != null && protocols.size() > 0) {
                            DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, protocols.get(0));
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                        }
                        carBoxController.connectEcu(vehicleInfo).execute((ExecuteConsumer<CarBoxDataModel>) ecuModel -> {
                            // Values come from the message model but are written into the
                            // connection result, and the screen closes regardless of success.
                            displayConnect(model, model.getDeviceInfo(), ecuModel);
                            getUiHelper().dismissProgress();
                            VhgObdInfoActivity.super.finish();
                        });
                    }
                }
            }
        };
        // Registering on both the remote bridge and CarBoxControllerHandler lets either source
        // deliver the connect-ECU message. A new listener object is created on each call of this
        // method.
        getRemoteModeBridge().addRemoteMessageListener(messageListener);
        CarBoxControllerHandler.registerConnectEcuListener(messageListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCarBoxConnectEcuListener messageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel carBoxModel) {
                DeviceInfoEntity deviceInfoEntity = carBoxModel.getDeviceInfo();
                // A target is saved only on success, converted from the message's device info.
                // displayConnect and closing happen either way.
                if (carBoxModel.isSuccessful()) {
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfoEntity);
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                }
                // Without a carBoxController nothing is copied, but the screen still closes.
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                if (carBoxController != null) {
                    displayConnect(carBoxModel, deviceInfoEntity, carBoxController.$model());
                }
                VhgObdInfoActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(messageListener);
        CarBoxControllerHandler.registerConnectEcuListener(messageListener);
    }

    /**
     * Merges the message model into model field by field, and does nothing if either is null.
     * Supplier, config and protocol keep the message's own value. They use device info only when
     * that value is null or empty and device info exists. For example, an empty protocol with
     * device info reporting a protocol takes the device's protocol. Connect time and both CAN
     * resistance flags are copied unconditionally.
     */
    protected void displayConnect(CarBoxDataModel carBoxModel, DeviceInfoEntity deviceInfoEntity, CarBoxDataModel model) {
        if (model != null && carBoxModel != null) {
            model.setBrand(carBoxModel.getBrand());
            model.setSeries(carBoxModel.getSeries());
            model.setModel(carBoxModel.getModel());
            model.setAssembly(carBoxModel.getAssembly());
            model.setVehicleInfo(carBoxModel.getVehicleInfo());
            String supplier = carBoxModel.getSupplier();
            model.setSupplier(deviceInfoEntity != null && TextUtils.isEmpty(supplier) ?
                    deviceInfoEntity.getAssemblyBrandName() : supplier);

            String vehicleConfig = carBoxModel.getConfig();
            model.setConfig(deviceInfoEntity != null && TextUtils.isEmpty(vehicleConfig) ?
                    deviceInfoEntity.getVehicleConfig() : vehicleConfig);

            String protocol = carBoxModel.getProtocol();
            model.setProtocol(deviceInfoEntity != null && TextUtils.isEmpty(protocol) ?
                    deviceInfoEntity.getProtocol() : protocol);
            model.setConnectTime(carBoxModel.getConnectTime());
            model.setEnableCanResistance1(carBoxModel.isEnableCanResistance1());
            model.setEnableCanResistance2(carBoxModel.isEnableCanResistance2());
        }
    }
}
