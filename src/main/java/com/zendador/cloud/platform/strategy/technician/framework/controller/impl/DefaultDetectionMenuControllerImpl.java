/*
 * Drives the detection main menu. config points the car box at a host and port and checks it, the
 * navigation methods only mark the menu model successful and emit it, and the two disconnect
 * methods go through the controller registered as carBoxController. config sets the connection
 * label kept in name, and that label is later put into the connect-failure message, so the host,
 * port and label must be chosen before checkBox runs. disconnect also shuts off the WiFi hotspot
 * when the saved connection type is WiFi.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

/**
 * 检测主界面功能Controller
 */
@RequiresDataModel(DetectionMenuDataModel.class)
@Controller(name = "detectionMenuController")
public class DefaultDetectionMenuControllerImpl
        extends AbstractDetectionController<DetectionMenuDataModel>
        implements RmiDetectionMenuController {

    /**
     * This is the connection label chosen in config, either the WiFi or the Bluetooth literal, and
     * it is read later by config's checkBox failure callback.
     */
    protected  String name ;

    /**
     * 连接配置模块
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> config() {
        return DataModelObservable.put(emitter -> {
            // A fresh CarBoxDataModel serves only as the source of the default host and port when
            // preferences do not supply them.
            CarBoxDataModel model = new CarBoxDataModel();

            String host = null;
            Integer port = null;

            // Only a Bluetooth connection type fills host and port here; any other type, or any
            // exception while reading preferences, leaves both null so the defaults below apply.
            try {
                CarBoxConnectType connectType = PreferenceSettings
                        .getInstance()
                        .obtainTargetInfo(CarBoxConnectType.class);

                if (CarBoxConnectType.BLUETOOTH == connectType) {
                    host = CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress();

                    // Bluetooth connections use port 1
                    port = 1;

                    name = "蓝牙";

                }
            } catch (Exception ignored) {
            }

            // If the stored Bluetooth address is null, the host falls back to the model default
            // while port stays 1 and the label stays Bluetooth.
            if (host == null) {
                host = model.getConnectHost(getContext());
            }

            if (port == null) {

                // This is reached when Bluetooth was not chosen or preferences failed, and the
                // label then depends only on the default port, so any default other than 8899 is
                // labelled Bluetooth even without a Bluetooth setting.
                port = model.getConnectPort();

                // port 8899 means a WiFi connection
                name = port == 8899?"wifi":"蓝牙";

            }

            // configBox is executed without a consumer and before checkBox, which reports back
            // through the emitter.
            $carbox().getAssistantAction().configBox(host, port).execute();

            $carbox().getAssistantAction().checkBox()
                    .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(BoxInfoJsonResult result) {
                            super.onSuccessful(result);
                            // Versions are saved to preferences only when the box reports enOK
                            // with a non-null info; otherwise a success changes nothing here.
                            if (result.enOK && result.info != null) {
                                CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(result.info.getSoftwareVersion());
                                CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(result.info.hardwareVersion);
                            }
                        }

                        @Override
                        public void onFailure(BoxInfoJsonResult result) {
                            super.onFailure(result);
                            DetectionMenuDataModel model = $model();
                            // On failure the message type is set to Null, and the message is the
                            // box's own text or, if that is empty, the connect-failure string
                            // formatted with the current label.
                            model.setMessageType(DataModel.MessageType.Null);
                            if (Utils.isTextEmpty(result.message)) {
                                model.setMessage(getContext().getString(R.string.check_box_connect_box_failure,name));
                            } else {
                                model.setMessage(result.message);
                            }
                        }
                    });
        });
    }

    /**
     * 显示工具菜单列表
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> showMenuList() {
        // The model is fetched and marked successful when the method is called, and
        // Observable.just emits that same instance on subscription; each forward method below
        // follows this pattern.
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入菜单树
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardMenu() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入一键检测
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOneKey() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入专项诊断
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardDiagnosis() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入数据重写
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRewrite() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入远程协助
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRemote() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入环保检测
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入OBD信息
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOBDInfo() {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 进入工具菜单的指定页面
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> forward(String routerName) {
        DetectionMenuDataModel model = $model();
        model.setSuccessful(true);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * 断开通道连接(preForeground)
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnectEcu() {
        // The car box controller is looked up by its registered name and cast, and its
        // disconnectEcu result arrives as a CarBoxDataModel.
        return  DataModelObservable.put(emitter->
                ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).disconnectEcu()
                .execute((ExecuteConsumer<CarBoxDataModel>) dataModel -> {

                    // The menu model is marked successful and the car box model's result is
                    // cleared before the menu model is emitted.
                    DetectionMenuDataModel model = $model();
                    model.setSuccessful(true);
                    dataModel.clearResult();

                    emitter.onNext(model);
                }));
    }

    /**
     * 断开连接(preExit)
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnect() {
        return DataModelObservable.put(emitter->
                ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).disconnect()
                .execute((ExecuteConsumer<CarBoxDataModel>) dataModel -> {

                    // The saved connection type is read only once the box disconnect delivers its
                    // result, and a WiFi type also turns the hotspot off.
                    CarBoxConnectType connectType = PreferenceSettings
                            .getInstance()
                            .obtainTargetInfo(CarBoxConnectType.class);

                    if (CarBoxConnectType.WIFI == connectType) {
                        // Hotspot shutdown errors are swallowed, so the disconnect still reports
                        // success.
                        try {
                            new HotSpotManager(getContext()).turnOffWifiHotSpot();
                        } catch (Exception ignored) {
                        }
                    }

                    DetectionMenuDataModel model = $model();
                    model.setSuccessful(true);
                    dataModel.clearResult();

                    emitter.onNext(model);
                }));
    }
}
