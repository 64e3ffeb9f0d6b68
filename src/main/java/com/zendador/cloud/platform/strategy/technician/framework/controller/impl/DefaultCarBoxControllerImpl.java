/*
 * Drives a car diagnostic box through the actions from $carbox() and mirrors what the box reports
 * into a CarBoxDataModel, with each public method wrapping its work in a DataModelObservable. Box
 * replies arrive in DefaultCarBoxResultConsumer callbacks, which update $model() before the model
 * reaches the stream; the ECU and vehicle lists are also copied into the assistant controller's
 * model. Connecting follows a fixed order: configConnect stores the host and port, then connectEcu
 * with an ECU or vehicle entity picks the first protocol and builds a model name. The string
 * overload of connectEcu then resets the session, applies the CAN resistance flags, connects and
 * records the device info. Vehicle connects and disconnectEcu then report the outcome over a
 * remote conversation.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.File;

@Controller(name = "carBoxController")
@RequiresDataModel(CarBoxDataModel.class)
public class DefaultCarBoxControllerImpl
        extends AbstractDetectionController<CarBoxDataModel>
        implements RmiCarBoxController {

    /**
     * Created in the constructor with this controller; in this class it is used only after a
     * string-based connectEcu, to hand the resulting model to acceptConnectEcu.
     */
    protected DefaultCarBoxControllerDelegate mDelegate;

    public DefaultCarBoxControllerImpl() {
        // The data model is initialised before the delegate is built, so the delegate is created
        // against a controller whose model is already set up.
        initDataModel().execute();
        mDelegate = new DefaultCarBoxControllerDelegate(this);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> initDataModel() {
        // Returns the base class's data model observable unchanged; the constructor executes it
        // once.
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getEcuInfos() {
        // Asks the box's assistant action for the ECU configuration and then maps the emitted
        // model through EcuSelectNodeFunc.
        return DataModelObservable.put(
                Observable.<CarBoxDataModel>create(emitter -> $carbox().getAssistantAction()
                        .initEcuConfig()
                        .execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(EcuInfoJsonResult result) {
                                // The base consumer's success handling runs first, then the list
                                // is stored.
                                super.onSuccessful(result);

                                $model().setEcuInfos(result.infos);
                                // The same list object goes into the assistant controller's model,
                                // so both controllers show identical ECU infos after a successful
                                // call.
                                getAssistantController().$model().setEcuInfos(result.infos);
                            }
                        }))
                        .map(new EcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        // Same flow as getEcuInfos, but for vehicle ECU configuration, with
        // VehicleEcuSelectNodeFunc mapping the model.
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter -> $carbox().getAssistantAction()
                .initVehicleEcuConfig()
                .execute(new DefaultCarBoxResultConsumer<VehicleInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(VehicleInfoJsonResult result) {
                        super.onSuccessful(result);

                        $model().setVehicleInfos(result.infos);
                        getAssistantController().$model().setVehicleInfos(result.infos);
                    }
                }))
                .map(new VehicleEcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> configConnect(String ip, int port) {
        // The host and port are written to the model first and then read back for configBox, so
        // the box gets the stored values; searchEcu later reuses them. The configBox result is not
        // inspected.
        return DataModelObservable.put(() -> {
            CarBoxDataModel model = $model();
            model.setConnectHost(ip);
            model.setConnectPort(port);
            $carbox().getAssistantAction()
                    .configBox(model.getConnectHost(), model.getConnectPort())
                    .execute();

            return model;
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> configCanResistance(boolean onOff1, boolean onOff2) {
        // Only records the two flags in the model without contacting the box; they take effect at
        // the next string-based connectEcu, which sends them before connecting.
        return DataModelObservable.put(() -> {
            CarBoxDataModel model = $model();
            model.setEnableCanResistance1(onOff1);
            model.setEnableCanResistance2(onOff2);

            return model;
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> check() {
        return DataModelObservable.put(emitter -> $carbox().getAssistantAction()
                .checkBox()
                .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BoxInfoJsonResult result) {
                        super.onSuccessful(result);
                        // saveInfo is false, so the box info updates the model and the version
                        // fields but is not written back to the preference store.
                        setDeviceInfo(result, false);
                    }
                }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getBoxInfo() {
        return DataModelObservable.put(emitter -> $carbox().getAssistantAction()
                .getBoxInfo()
                .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BoxInfoJsonResult result) {
                        super.onSuccessful(result);
                        // Same handling as check: device info is refreshed in the model without
                        // persisting it.
                        setDeviceInfo(result, false);
                    }
                }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> update(File file) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> emitter.onNext($model()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(String modelName, int protocol) {
        return DataModelObservable
                .<CarBoxDataModel>put(emitter -> {
                    ICarBoxEcuAction action = $carbox().getEcuAction();
                    CarBoxDataModel model = $model();

                    action.disconnectEcu().execute();
                    model.clearResult();
                    // Each connect attempt gets its own task code from TaskCodeManager.
                    model.setTaskCode(TaskCodeManager.getInstance().createTaskItemCode());

                    // The CAN resistance flags set by configCanResistance are sent to the box
                    // here, before connecting, so they apply to the new session.
                    action.setCanResistance(model.isEnableCanResistance1(), model.isEnableCanResistance2())
                            .execute();

                    action.connectEcu(modelName, protocol)
                            .transform(boxInfo -> boxInfo.map(result -> setDeviceInfo(result, true)))
                            .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                                @Override
                                public void onFailure(BoxInfoJsonResult result) {
                                    super.onFailure(result);

                                    // A failed connect drops the vehicle, device and ECU info, so
                                    // the model does not keep data from the previous or attempted
                                    // target.
                                    CarBoxDataModel model = $model();
                                    model.setVehicleInfo(null);
                                    model.setDeviceInfo(null);
                                    model.setEcuInfo(null);
                                }
                            });

                })
                .transform(new SupportDataModelFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel dataModel) {
                        // The delegate receives the model produced by the connect.
                        mDelegate.acceptConnectEcu(dataModel);
                    }
                });
    }

    /**
     * Loads the stored DiagnoseEcuInfoCompat from PreferenceSettings, copies the box's attributes
     * onto it when the result carries info, and then publishes the converted info as the model's
     * device info. It returns the same result, so it can be used inside a map.
     */
    protected BoxInfoJsonResult setDeviceInfo(BoxInfoJsonResult result, boolean saveInfo) {
        PreferenceSettings settings = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat info = settings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        BoxInfoEntity boxInfo = result.info;

        if (boxInfo != null) {
            info.copyAttributes(boxInfo);

            CarBoxInfoSettingsPreferencesFactory factory = CarBoxInfoSettingsPreferencesFactory.get();
            factory.setSoftwareVersion(boxInfo.getSoftwareVersion());
            // The software and hardware versions also go to CarBoxInfoSettingsPreferencesFactory,
            // apart from the saveInfo choice.
            factory.setHardwareVersion(boxInfo.hardwareVersion);

            if (saveInfo) {
                // Only connect results are persisted; check and getBoxInfo pass false.
                settings.saveTargetInfo(info);
            }
        }

        // This runs even when result.info is null, so the model then shows whatever target info
        // was already stored.
        $model().setDeviceInfo(DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(info));

        return result;
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo) {
        // Only the first protocol entry is used; an empty protocols list makes get(0) throw before
        // anything is sent to the box.
        int protocol = ecuInfo
                .protocols
                .get(0)
                .id;
        // The ECU info is set before connecting; the failure consumer in the string overload
        // clears it again if the connect fails.
        $model().setEcuInfo(ecuInfo);

        DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();
        // In Rewrite detection mode the name gets an _EOL suffix, so an ecuModel of ABC is sent as
        // ABC_EOL; in other modes it is sent as ABC.
        return connectEcu(ecuInfo.ecuModel + (type == DetectionType.Rewrite ? "_EOL" : ""), protocol);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicleInfo) {
        // For vehicles the first protocol's sid is used as the protocol number, and the vehicle's
        // sid, not its ecuModel, becomes the connect name.
        int protocol = vehicleInfo
                .protocols
                .get(0)
                .sid;
        CarBoxDataModel model = $model();
        model.setVehicleInfo(vehicleInfo);
        // The vehicle's ecuModel is kept in the model even though the box is addressed by sid.
        model.setEcuModel(vehicleInfo.ecuModel);
        DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();

        return connectEcu(vehicleInfo.sid + (type == DetectionType.Rewrite ? "_EOL" : ""), protocol)
                .transform(new RemoteConversationFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel dataModel) {

                        // The assembly name is swapped for the id that BoxClientConfig matches for
                        // it; the string concatenation turns that id into text, for example 12
                        // becomes "12".
                        dataModel.updateAssembly("" + BoxClientConfig
                                .getInstance()
                                .matchIdByName(dataModel.getAssembly()));

                        // Clearing here, after the failure consumer, ensures the ConnectEcuMethod
                        // message built just below carries no vehicle, device or ECU info for a
                        // failed connect.
                        if (!dataModel.isSuccessful()) {
                            dataModel.setVehicleInfo(null);
                            dataModel.setDeviceInfo(null);
                            dataModel.setEcuInfo(null);
                        }

                        // The message wraps the final model and is created withResponse before it
                        // is sent on the remote conversation.
                        RemoteMessage message = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new CarBoxControllerHandler
                                        .Methods
                                        .ConnectEcuMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> searchEcu(String seriesName) {
        return DataModelObservable
                .put(Observable.<CarBoxDataModel>create(emitter -> {
                    // The model is captured once, so the success callback writes into this same
                    // instance.
                    CarBoxDataModel model = $model();

                    // The stored host and port from configConnect are pushed to the box again
                    // before searching.
                    $carbox().getAssistantAction()
                            .configBox(model.getConnectHost(), model.getConnectPort())
                            .execute();
                    // The old list is cleared first, so a failed search leaves no ECU infos from
                    // an earlier call.
                    model.setEcuInfos(null);
                    $carbox().getEcuAction().searchEcu(seriesName)
                            .execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(EcuInfoJsonResult result) {
                                    super.onSuccessful(result);
                                    // Unlike getEcuInfos, search results go only into this
                                    // controller's model, not into the assistant controller's
                                    // model.
                                    model.setEcuInfos(result.infos);
                                }
                            });
                })
                .map(new EcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuSid) {
        return null;
    }

    @Override
    public DataModelObservable<CarBoxDataModel> disconnectEcu() {
        // Closes only the ECU session through the ECU action; disconnect() closes the box
        // connection through the assistant action instead.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> $carbox().getEcuAction()
                .disconnectEcu()
                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onExtendModel(CarBoxDataModel dataModel) {
                        // The shared reset runs in the consumer's onExtendModel hook, before the
                        // remote notification below.
                        disconnect(dataModel);
                    }
                }))
                .transform(new RemoteConversationFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel dataModel) {

                        // The peer is told about the disconnect with a DisconnectEcuMethod message
                        // that expects a response.
                        RemoteMessage message = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new CarBoxControllerHandler
                                        .Methods
                                        .DisconnectEcuMethod())
                                .withResponse()
                                .get();

                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });

    }

    /**
     * Resets session state after a disconnect. The CAN resistance flags go back to false, so the
     * next connectEcu sends both flags as false unless configCanResistance is called again. The
     * model is marked successful, while device and ECU info are left as they are.
     */
    protected void disconnect(CarBoxDataModel dataModel) {
        dataModel.setEnableCanResistance1(false);
        dataModel.setEnableCanResistance2(false);
        dataModel.setVehicleInfo(null);
        dataModel.setSuccessful(true);

        dataModel.setAssembly(null);
        dataModel.setSupplier(null);
        dataModel.setBrand(null);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> disconnect() {
        // Ends the box connection through the assistant action and applies the same model reset as
        // disconnectEcu, without sending a remote message.
        return DataModelObservable.put(emitter -> $carbox().getAssistantAction()
                .disconnect()
                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onExtendModel(CarBoxDataModel dataModel) {
                        disconnect(dataModel);

                        CarBoxConnectType connectType = PreferenceSettings.getInstance().obtainTargetInfo(CarBoxConnectType.class);
                        // The hotspot is turned off only when the stored connect type is WIFI.
                        if (connectType == CarBoxConnectType.WIFI) {
                            try {
                                // Any exception from the hotspot manager is caught and ignored, so
                                // the model reset above stands whatever happens to the hotspot.
                                new HotSpotManager(getContext()).turnOffWifiHotSpot();
                            } catch (Exception e) {
                            }
                        }
                    }
                }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> setObdChannel(String channels) {
        // Passes the channels string to the box unchanged.
        return DataModelObservable.put(emitter -> $carbox().getEcuAction()
                .setObdChannel(channels)
                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onExtendModel(CarBoxDataModel dataModel) {
                        // The model is marked successful in the onExtendModel hook, with no other
                        // fields changed.
                        dataModel.setSuccessful(true);
                    }
                }));
    }
}
