/*
 * Shows OBD information and, when the screen is left, turns a vehicle held in SdkDataHelper into
 * an ECU connection before closing. Leaving through finish or the remote back menu goes through
 * connectEcu. It saves the first protocol as the target and connects through the carBoxController.
 * It then forwards to the vehicle diagnosis route or reports the error. The two remote display
 * modes instead register a listener that copies connection details into the controller's model via
 * displayConnect before closing.
 */
package com.privobex.fawjf.sdk.ui.activities.obd;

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
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;

import java.util.List;

@RequiresViewPnl("detection$obd_info")
@UmengPageTrace
public class ObdInfoActivity extends DefaultOBDInfoActivity {
    @Override
    protected void updateBottomControlBar() {
        if (SdkDataHelper.get().getVehicleInfo() == null) {
            return;
        }
        super.updateBottomControlBar();
    }

    @Override
    protected void onRemoteBackMenu() {
        // A started connection closes the screen from its own callback, so back handling stops
        // here to avoid closing twice.
        if (connectEcu()) {
            return;
        }
        ClientFunctionMode functionMode = fragment.getPresenter().$model()
                .getDataModel().getClientFunctionMode();
        // In Assembly mode the back menu opens the remote calling screen and leaves this one open;
        // every other mode closes it.
        if (functionMode == ClientFunctionMode.Assembly) {
            RouterWrapper.startActivity(this, "remote$calling");
            return;
        }
        // Calls the parent finish directly, because the override below would only retry
        // connectEcu, which has already returned false.
        super.finish();
    }

    @Override
    public void finish() {
        // In remote mode the screen closes at once and any stored vehicle is left in
        // SdkDataHelper.
        if (getRemoteModeBridge().isRemoteMode()) {
            super.finish();
            return;
        }

        if (connectEcu()) {
            return;
        }
        super.finish();
    }

    /**
     * Returns true only when an asynchronous ECU connection was started; in that case the
     * callback, not the caller, closes the screen. With stored vehicle info but no
     * carBoxController, the info is dropped and false is returned, so a later finish does not try
     * again. With no vehicle info nothing changes.
     */
    protected boolean connectEcu() {
        VehicleInfoEntity vehicleInfo = SdkDataHelper.get().getVehicleInfo();
        if (vehicleInfo != null) {
            RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
            if (carBoxController != null) {

                // This progress is dismissed on both the success and failure paths of the
                // callback.
                getUiHelper().showProgress(R.string.ecu_connect_tips_connecting);
                List<VehicleProtocolEntity> protocols = vehicleInfo.protocols;
                // Only the first protocol becomes the saved target. A null or empty list saves
                // nothing, and the connection still proceeds.
                if (protocols != null && protocols.size() > 0) {
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, protocols.get(0));
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                }
                carBoxController.connectEcu(vehicleInfo).execute((ExecuteConsumer<CarBoxDataModel>) vehicleModel -> {
                    if (vehicleModel.isSuccessful()) {
                        // After a successful connection the router resolves the vehicle diagnosis
                        // route, and the activity named by its answer is started.
                        RouterControllerBridge.router().forward("detection$diagnosis$vehicle").execute((ExecuteConsumer<RouterDataModel>) routerModel -> {
                            routerModel.clearResult();
                            getUiHelper().dismissProgress();
                            // Clearing the stored vehicle means the next finish falls straight
                            // through instead of connecting again.
                            SdkDataHelper.get().saveVehicleInfo(null);

                            RouterWrapper.startActivity(this, routerModel.getRouterName());

                            // Inside the lambda, super refers to the parent finish, which bypasses
                            // the override so connectEcu is not re-entered.
                            super.finish();
                        });
                    } else {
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
        // The listener runs for connect-ECU messages from both the remote bridge and
        // CarBoxControllerHandler. Each registration below adds it to one of these sources.
        OnCarBoxConnectEcuListener messageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                VehicleInfoEntity vehicleInfo = model.getVehicleInfo();
                // The message's vehicle info only gates this step; when present it is replaced by
                // the one in SdkDataHelper. A connection is therefore made only if both exist, and
                // it uses the stored one.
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
                            // The incoming message model supplies the values and the fresh
                            // connection result receives them; the screen closes whatever the
                            // result.
                            displayConnect(model, model.getDeviceInfo(), ecuModel);
                            getUiHelper().dismissProgress();
                            ObdInfoActivity.super.finish();
                        });
                    }
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(messageListener);
        CarBoxControllerHandler.registerConnectEcuListener(messageListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCarBoxConnectEcuListener messageListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel carBoxModel) {
                DeviceInfoEntity deviceInfoEntity = carBoxModel.getDeviceInfo();
                // Only a successful message saves a target built from its device info. A failed
                // one still has its fields copied, and the screen still closes.
                if (carBoxModel.isSuccessful()) {
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfoEntity);
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                }
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                if (carBoxController != null) {
                    displayConnect(carBoxModel, deviceInfoEntity, carBoxController.$model());
                }
                ObdInfoActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(messageListener);
        CarBoxControllerHandler.registerConnectEcuListener(messageListener);
    }

    /**
     * Records Diagnosis as the detection type, then copies the message's vehicle and connection
     * fields into model; nothing is copied if either model is null. For supplier, config and
     * protocol, a null or empty value falls back to the device info. For example, a blank supplier
     * with device info present takes the assembly brand name, while with no device info the blank
     * value is copied as is.
     */
    protected void displayConnect(CarBoxDataModel carBoxModel, DeviceInfoEntity deviceInfoEntity, CarBoxDataModel model) {
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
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
