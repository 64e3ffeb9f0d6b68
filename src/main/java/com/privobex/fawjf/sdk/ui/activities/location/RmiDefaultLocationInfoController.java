/*
 * Drives the device side of the OBD location info screen: it finds the diagnosable units, connects
 * to one of them, reads its parameter list and a basic-info value, and sends each outcome out as a
 * remote message. initEcuList, switchDevice and loadModule each mutate the single model returned
 * by $model() in place. Each then wraps it in a DataModelObservable whose RemoteConversationFunc
 * sends a method message that expects a response. initEcuList chains the search into connect and
 * then getFuelType, switchDevice reuses connect, and loadModule only records and forwards the
 * chosen menu. initEcuList and switchDevice turn failures into a model with the success flag
 * cleared and a message, instead of an error signal.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * Registered under the name from RmiDefaultLocationBaseInfoController, while the operations it
 * implements are declared by RmiDefaultOBDInfoController. The model type is fixed to
 * DefaultOBDInfoDataModel both here and by the generic argument.
 */
@Controller(name = RmiDefaultLocationBaseInfoController.ControllerName)
@RequiresDataModel(DefaultOBDInfoDataModel.class)
public class RmiDefaultLocationInfoController
        extends AbstractDetectionController<DefaultOBDInfoDataModel>
        implements RmiDefaultOBDInfoController {

    /**
     * Log tag used by the parameter and fuel-type reads below.
     */
    private static final String TAG = "OBD_INFO";

    /**
     * Builds the base model, then stamps it with the client function mode read from preferences.
     * Any exception while reading falls back to Assembly, which makes initEcuList and connect take
     * their ECU-list branches.
     */
    @Override
    protected DefaultOBDInfoDataModel createModel() {
        DefaultOBDInfoDataModel dataModel = super.createModel();
        ClientFunctionMode clientFunctionMode;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            clientFunctionMode = ClientFunctionMode.Assembly;
        }
        dataModel.setClientFunctionMode(clientFunctionMode);

        return dataModel;
    }

    /**
     * Returns at once with success when the model already holds an ECU list. Otherwise it searches
     * according to the client function mode, connects to the unit at position and reads the fuel
     * type. Either way it sends the whole shared model, not a reduced copy, as an
     * InitEcuListMethod message.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        Observable<DefaultOBDInfoDataModel> findByModel;

        // This short path does no device I/O and leaves the device type, parameter list and fuel
        // type as they were.
        if ($model().hasGetEcuList()) {
            $model().setSuccessful(true);
            $model().setMessageAlert(false);
            findByModel = Observable.just($model());

        } else {
            // Captured now, from the device type the model holds before this call: ECU gives 0,
            // any other value gives 1. Setting the device type from the search result below does
            // not change this index. A list with fewer than position + 1 entries therefore makes
            // connect throw and ends in onErrorReturn.
            int position = $model().getDeviceType() == DefaultOBDInfoDataModel.DeviceType.ECU ? 0 : 1;
            findByModel = Observable.just($model().getClientFunctionMode())
                    .flatMap(clientFunctionMode -> {
                        // An Assembly list already cached in the model skips the search and goes
                        // straight to connect.
                        if ($model().getClientFunctionMode() == ClientFunctionMode.Assembly && $model().getEcuListOnAssembly().size() > 0) {
                            return Observable.just($model());
                        } else if (clientFunctionMode.equals(ClientFunctionMode.Assembly)) {
                            // Assembly mode searches ECUs for "obd"; a result whose enOK is false
                            // becomes an error carrying its message.
                            return $carbox().getEcuAction()
                                    .searchEcu("obd").get()
                                    .doOnNext(ecuInfoJsonResult -> {
                                        if (!ecuInfoJsonResult.enOK)
                                            throw new Exception(ecuInfoJsonResult.message);
                                    })
                                    .map(ecuInfoJsonResult -> {
                                        // The new list replaces any cached one. Reading the first
                                        // entry throws on an empty list, which lands in
                                        // onErrorReturn.
                                        $model().setEcuListOnAssembly(ecuInfoJsonResult.infos);
                                        // ecuType 1 marks an engine ECU
                                        if (ecuInfoJsonResult.infos.get(0).ecuType == 1) {
                                            $model().setDeviceType(DefaultOBDInfoDataModel.DeviceType.ECU);
                                        } else {
                                            $model().setDeviceType(DefaultOBDInfoDataModel.DeviceType.DCU);
                                        }
                                        return $model();
                                    });
                        } else {
                            // Any mode other than Assembly searches vehicle models instead and
                            // stores them as the vehicle list; the device type is left unchanged
                            // on this branch.
                            return $carbox().getEcuAction()
                                    .searchVehicleModel("obd").get()
                                    .doOnNext(vehicleInfoJsonResult -> {
                                        if (!vehicleInfoJsonResult.enOK)
                                            throw new Exception(vehicleInfoJsonResult.message);
                                    })
                                    .map(vehicleInfoJsonResult -> {
                                        $model().setEcuListOnVehicle(vehicleInfoJsonResult.infos);
                                        return $model();
                                    });
                        }
                    })
                    .flatMap(dOBDInfoDataModel -> connect(position))
                    .flatMap(dataModel -> getFuelType())
                    .onErrorReturn(throwable -> {
                        // Any failure from the search, the connect or the list access ends here:
                        // success cleared, alert on, and the throwable's message shown, which is
                        // null for exceptions built without one.
                        throwable.printStackTrace();
                        $model().setSuccessful(false);
                        $model().setMessageAlert(true);
                        $model().setMessage(throwable.getMessage());
                        return $model();
                    });
        }

        // No scheduler is set in this method. apply hands the model straight to accept, which
        // obtains the remote conversation at send time and sends the message with a response
        // expected.
        return DataModelObservable.put(findByModel)
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel input) {
                        accept(input);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel dataModel) {
                        RemoteMessage remote = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoControllerHandler.Methods.InitEcuListMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remote);
                    }
                });
    }

    /**
     * Selects the unit at index 0 for ECU or 1 for any other type. Asking for the type already
     * selected only reports success. A different type drops the current connection, clears the
     * menu state and connects to the other unit. Both paths send a SwitchDeviceMethod message.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        DefaultOBDInfoDataModel dataModel = $model();
        if (dataModel.getDeviceType() == deviceType) {
            dataModel.setSuccessful(true);
            dataModel.setDeviceType(deviceType);
            dataModel.setMessageAlert(false);
            return DataModelObservable.put(Observable.just(dataModel))
                    .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                        @Override
                        protected void apply(DefaultOBDInfoDataModel input) {
                            // The message carries a fresh model holding only the device type, the
                            // parameter list and the full input as its result, not the shared
                            // model itself.
                            DefaultOBDInfoDataModel result = new DefaultOBDInfoDataModel();

                            result.setDeviceType(input.getDeviceType());
                            result.setParamList(input.getParamList());
                            result.setResult(input);

                            accept(result);
                        }

                        @Override
                        protected void accept(DefaultOBDInfoDataModel dataModel) {
                            RemoteMessage remote = ConversationFactory.RemoteMessageGenerator
                                    .create(new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(dataModel))
                                    .withResponse()
                                    .get();
                            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remote);
                        }
                    });
        } else {
            // The menus belong to the unit being left, so they are dropped before the switch; they
            // stay cleared even if the switch fails.
            dataModel.getMenuList().clear();
            dataModel.setCurrentMenu(null);
            // Taken from the requested type: ECU maps to 0 and any other type to 1, the same
            // indexing that initEcuList applies to the current type.
            int position = deviceType == DefaultOBDInfoDataModel.DeviceType.ECU ? 0 : 1;
            return DataModelObservable.put(
                    $carbox().getEcuAction().disconnectEcu().get()
                            .doOnNext(disconnectEcuJsonResult -> {
                                if (!disconnectEcuJsonResult.enOK) {
                                    // An unknown error code keeps the device's own message. Any
                                    // other code is replaced by its localized description, looked
                                    // up from the context's string resources.
                                    ErrorCode errorCode = disconnectEcuJsonResult.getErrorCode();
                                    if (errorCode == ErrorCode.AN_UNKNOWN_ERROR) {
                                        throw new Exception(disconnectEcuJsonResult.message);
                                    } else
                                        throw new Exception(getContext().getString(errorCode.getDesc()));
                                }
                            })
                            .flatMap(disconnectEcuJsonResult -> {
                                // Runs only after a successful disconnect. connect() disconnects
                                // once more before connecting, so the unit is disconnected twice
                                // on this path.
                                ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
                                $model().setSuccessful(true);
                                return connect(position);
                            })
                            .doOnNext(dataModel1 -> {
                                // connect() returns the shared model, whose success flag is reset
                                // before the connect.
                                if (!dataModel1.isSuccessful()) {
                                    throw new Exception(dataModel1.getMessage());
                                }
                            })
                            .map(dataModel12 -> {
                                // The device type is written only after the new connection
                                // succeeds. A failed switch keeps the old type, so retrying the
                                // same request takes this path again.
                                DefaultOBDInfoDataModel dataModel1 = $model();
                                dataModel1.setSuccessful(true);
                                dataModel1.setDeviceType(deviceType);
                                dataModel1.setMessageAlert(false);
                                return dataModel1;
                            })
                            .onErrorReturn(throwable -> {
                                // Unlike initEcuList, failure here sets the message type to Alert
                                // rather than the alert flag, and the device type is not touched.
                                DefaultOBDInfoDataModel dataModel1 = $model();
                                dataModel1.setSuccessful(false);
                                dataModel1.setMessage(throwable.getMessage());
                                dataModel1.setMessageType(DataModel.MessageType.Alert);
                                return dataModel1;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
            )
                    .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                        @Override
                        protected void apply(DefaultOBDInfoDataModel input) {
                            DefaultOBDInfoDataModel result = new DefaultOBDInfoDataModel();

                            result.setDeviceType(input.getDeviceType());
                            result.setParamList(input.getParamList());
                            result.setResult(input);

                            accept(result);
                        }

                        @Override
                        protected void accept(DefaultOBDInfoDataModel dataModel) {
                            RemoteMessage remote = ConversationFactory.RemoteMessageGenerator
                                    .create(new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(dataModel))
                                    .withResponse()
                                    .get();
                            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remote);
                        }
                    });
        }
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return null;
    }

    /**
     * Records the chosen menu on the shared model and forwards it; no device call is made. The
     * message is built from the menu alone, so the copy made in apply carries nothing else.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo module) {
        DefaultOBDInfoDataModel dataModel = $model();
        dataModel.setCurrentMenu(module);

        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel input) {
                        DefaultOBDInfoDataModel result = new DefaultOBDInfoDataModel();

                        result.setCurrentMenu(input.getCurrentMenu());

                        accept(result);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel dataModel) {
                        RemoteMessage remote = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoControllerHandler.Methods.LoadModuleMethod(dataModel.getCurrentMenu()))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remote);
                    }
                });
    }

    /**
     * Disconnects, then connects to the entry at position (0 or 1) in the list for the current
     * client function mode. It saves that entry as the target info and on the car box controller's
     * model. Preconditions: that list holds at least position + 1 entries and the entry has a
     * protocol; otherwise the read throws and the stream errors. It never changes the success
     * flag, and every failed step is emitted as an error for the caller to handle.
     */
    protected Observable<DefaultOBDInfoDataModel> connect(int position) {
        return $carbox().getEcuAction()
                .disconnectEcu().get()
                .doOnNext(disconnectEcuJsonResult -> {
                    if (!disconnectEcuJsonResult.enOK)
                        throw new Exception(disconnectEcuJsonResult.message);
                })
                .flatMap(disconnectEcuJsonResult -> {
                    ClientFunctionMode clientFunctionMode = $model().getClientFunctionMode();
                    // The car box model is fetched by registry name and read synchronously with
                    // execute(), so the chosen unit is also set on that controller's model.
                    RmiCarBoxController carBoxController = ControllerSupportWrapper.getController("carBoxController");
                    CarBoxDataModel carBoxDataModel = carBoxController.getDataModel().execute();
                    if (clientFunctionMode.equals(ClientFunctionMode.Assembly)) {
                        EcuInfoEntity ecuInfoEntity = $model().getEcuListOnAssembly().get(position);
                        carBoxDataModel.setEcuInfo(ecuInfoEntity);
                        // The target info is built from the first protocol and saved before
                        // connecting, because the step after the connect reads it back and merges
                        // the device's reply into it.
                        DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(ecuInfoEntity, ecuInfoEntity.protocols.get(0));
                        PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                        // A positive searchId selects connectSearchEcu with the whole entry. A
                        // null, zero or negative id connects by ECU model and the first protocol's
                        // id.
                        if (ecuInfoEntity.searchId != null && ecuInfoEntity.searchId > 0)
                            return $carbox().getEcuAction()
                                    .connectSearchEcu(ecuInfoEntity).get();
                        else
                            return $carbox().getEcuAction().connectEcu(
                                    ecuInfoEntity.ecuModel, ecuInfoEntity.protocols.get(0).id).get();
                    } else {
                        VehicleInfoEntity vehicleInfoEntity = $model().getEcuListOnVehicle().get(position);
                        carBoxDataModel.setVehicleInfo(vehicleInfoEntity);
                        DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfoEntity, vehicleInfoEntity.protocols.get(0));
                        PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                        // Vehicle entries connect through connectSearchEcu, using their first
                        // protocol.
                        return $carbox().getEcuAction().connectSearchEcu(
                                vehicleInfoEntity.protocols.get(0)).get();
                    }
                })
                .doOnNext(ecuInfoJsonResult -> {
                    if (!ecuInfoJsonResult.enOK)
                        throw new Exception(ecuInfoJsonResult.message);
                    // Reads back the target saved above and overlays what the connected unit
                    // reported, so the stored target matches the live connection.
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                    diagnoseEcuInfo.copyAttributes(ecuInfoJsonResult.info);
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                })
                .doOnNext(dataModel -> {
                    // Runs synchronously with execute() inside the stream. A successful read
                    // prepares the export data writer at the default save directory and file name,
                    // then stores the parameters on the model. A failed read is only logged: the
                    // connection still counts as made, and the parameter list keeps its previous
                    // value.
                    ParameterInfoJsonResult parameterInfoJsonResult = $carbox().getParameterTestAction().readParameterInfo().execute();
                    if (parameterInfoJsonResult.enOK) {
                        ExportHelper.createDataWriterFactory(parameterInfoJsonResult.infos);
                        ExportHelper.createDataWriter(
                                ExportHelper.getSaveDirPath().getPath(),
                                ExportHelper.getSaveFilename());
                        $model().setParamList(parameterInfoJsonResult.infos);
                    } else {
                        Log.w(TAG, "Cannot get param list");
                    }
                })
                .map(ecuInfoJsonResult -> $model());
    }

    /**
     * This never emits an error. Any failure reports success with the fuel type left empty, so a
     * missing fuel type raises no alert in initEcuList.
     */
    protected Observable<DefaultOBDInfoDataModel> getFuelType() {
        return $carbox().getBasicInfoAction().readBasicInfo()
                .get()
                .doOnNext(basicInfoJsonResult -> {
                    // A failed read becomes an IOException here and is absorbed by onErrorReturn
                    // below.
                    if (!basicInfoJsonResult.enOK) {
                        Log.w(TAG, "Read Basic info failure");
                        throw new IOException(basicInfoJsonResult.message);
                    }
                })
                .map(basicInfoJsonResult -> {
                    // Takes the first entry whose code matches "vin", ignoring case, and stores
                    // its value as the fuel type. A null list or no match throws, which leads to
                    // the empty value.
                    if (basicInfoJsonResult.infos != null)
                        for (BasicInfoEntity info : basicInfoJsonResult.infos) {
                            if ("vin".equalsIgnoreCase(info.code)) {
                                return info;
                            }
                        }
                    Log.w(TAG, "Cannot found the parameter of fuel type");
                    throw new IllegalArgumentException("无法获取燃油类型");
                })
                .map(basicInfoEntity -> {
                    Log.i(TAG, "Read fuel type finish");
                    // This is the last step of initEcuList's chain, so the success and alert
                    // values set here are the ones initEcuList reports.
                    $model().setSuccessful(true);
                    $model().setMessageAlert(false);
                    $model().setFuelType(basicInfoEntity.value);
                    return $model();
                })
                .onErrorReturn(throwable -> {
                    Log.w(TAG, "Read fuel type failure");
                    throwable.printStackTrace();
                    // Success stays true here on purpose, so the caller's flow continues with an
                    // empty value.
                    $model().setSuccessful(true);
                    $model().setMessageAlert(false);
                    $model().setFuelType("");
                    return $model();
                });
    }
}
