/*
 * Drives a vehicle annual-survey form through a diagnostic box: it finds and test-connects an ECU
 * or vehicle model, then watches live parameters until engine speed shows the engine is running,
 * and it also records fuel type and VIN. Each public method returns a DataModelObservable that
 * updates the shared $model() and emits it, and most then pass through a RemoteConversationFunc
 * whose accept disposes any running monitor and sends the model as a remote message.
 * checkEcuConnectState has to run before getEngineState, because connectEcu reads the assembly or
 * vehicle list that checkEcuConnectState stores in the model. The disposable field is shared:
 * getEngineState sets it, and all four accept methods dispose and clear it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RequiresDataModel(AnnualSurveyCarInfoFormDataModel.class)
@Controller(name = "annualSurveyCarInfoFormController")
public class DefaultAnnualSurveyCarInfoFormController extends AbstractDetectionController<AnnualSurveyCarInfoFormDataModel> implements RmiAnnualSurveyCarInfoFormController {
    /**
     * Search key passed to both searchEcu and searchVehicleModel, whichever the client mode
     * selects.
     */
    public static final String SEARCH_KEY = "obd";
    /**
     * Parameter codes are matched case-insensitively against the codes returned by
     * readParameterInfo.
     */
    public static final String MIL_KM_PARAM_CODE = "MILKM";
    public static final String MIL_PARAM_CODE = "MIL";
    public static final String ENGINE_ROTATING_SPEED_PARAM_CODE = "EngineRPM";

    /**
     * Subscription of the engine-speed monitor started in getEngineState; it stays live until it
     * finishes or an accept method disposes it.
     */
    protected Disposable disposable;

    /**
     * Filled with the localized arbitration description when an arbitration error ends the
     * monitor; the error handler compares it with the throwable's message to tell arbitration
     * apart from other failures.
     */
    protected String arbitrationMsg = null;

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        // Re-emits the current model as it is, with no box call and no remote message.
        return DataModelObservable.put(emitter -> emitter.onNext($model()));
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            // Assembly mode searches ECUs, and every other mode searches vehicle models; the
            // result list is stored in the model so that connectEcu can pick its first entry.
            if (CommonUtils.getClientMode() == ClientFunctionMode.Assembly) {
                EcuInfoJsonResult ecuInfoJsonResult = $carbox().getEcuAction().searchEcu(SEARCH_KEY).execute();
                if (!ecuInfoJsonResult.enOK) {
                    $model().setSuccessful(false);
                    $model().setMessage(ecuInfoJsonResult.message);
                    emitter.onNext($model());
                    return;
                }
                $model().setAssemblyList(ecuInfoJsonResult.infos);
            } else {
                VehicleInfoJsonResult vehicleInfoJsonResult = $carbox().getEcuAction().searchVehicleModel(SEARCH_KEY).execute();
                if (!vehicleInfoJsonResult.enOK) {
                    $model().setSuccessful(false);
                    $model().setMessage(vehicleInfoJsonResult.message);
                    emitter.onNext($model());
                    return;
                }
                $model().setVehicleList(vehicleInfoJsonResult.infos);
            }

            // The connection only proves the ECU is reachable; on success it is dropped right
            // away, so getEngineState must connect again.
            BoxInfoJsonResult boxInfoJsonResult = connectEcu($model());
            if (!boxInfoJsonResult.enOK) {
                $model().setSuccessful(false);
                $model().setMessage(boxInfoJsonResult.message);
            } else {
                $carbox().getEcuAction().disconnectEcu().execute();
                $model().setSuccessful(true);
            }

            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                // Stops an engine monitor that may still be running, so that it cannot emit into
                // the model after this answer is sent.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                // Wraps the model in a GetEcuConnectStateMethod call that expects a response, and
                // sends it over the remote conversation.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            AnnualSurveyCarInfoFormDataModel dataModel = $model();
            // Reuses the list stored by checkEcuConnectState; if that list is empty, the failure
            // message is whatever message the model already holds.
            BoxInfoJsonResult boxInfoJsonResult = connectEcu($model());
            if (!boxInfoJsonResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(boxInfoJsonResult.message);
                emitter.onNext(dataModel);
                return;
            }

            ParameterInfoJsonResult parameterInfoJsonResult = $carbox().getParameterTestAction().readParameterInfo().execute();
            if (!parameterInfoJsonResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(parameterInfoJsonResult.message);
                emitter.onNext(dataModel);
                return;
            }

            ParameterInfoEntity engineRotatingSpeed = null; //读取参数 发动机转速
            ParameterInfoEntity mileKM = null; //读取参数 故障指示灯下的里程
            ParameterInfoEntity mil = null; //读取参数 OBD系统故障指示灯

            // If several entries share a code, the last one wins.
            for (ParameterInfoEntity parameterInfoEntity : parameterInfoJsonResult.infos) {
                if (parameterInfoEntity.code.equalsIgnoreCase(ENGINE_ROTATING_SPEED_PARAM_CODE)) {
                    engineRotatingSpeed = parameterInfoEntity;
                } else if (parameterInfoEntity.code.equalsIgnoreCase(MIL_KM_PARAM_CODE)) {
                    mileKM = parameterInfoEntity;
                } else if (parameterInfoEntity.code.equalsIgnoreCase(MIL_PARAM_CODE)) {
                    mil = parameterInfoEntity;
                }
            }
            // Only engine speed is required; mileage and MIL readings are added when the box
            // offers them.
            if (engineRotatingSpeed == null) {
                dataModel.setSuccessful(false);
                dataModel.setMessage("Cannot found Engine Rotating Speed Param");
                emitter.onNext(dataModel);
                return;
            }

            // The monitor list always starts with engine speed, followed by whichever optional
            // parameters were found.
            List<ParameterInfoEntity> monitors = new ArrayList<>();
            monitors.add(engineRotatingSpeed);
            if (mileKM != null) {
                monitors.add(mileKM);
            }
            if (mil != null) {
                monitors.add(mil);
            }
            JsonResult startResult = $carbox().getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, monitors).execute();
            if (!startResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(startResult.message);
                emitter.onNext(dataModel);
                return;
            }
            // The sids are copied into locals so the lambdas below can use them; a null Integer
            // means that parameter is not being monitored and its update step is skipped.
            int engineRotatingSpeedSid = engineRotatingSpeed.sid;
            Integer psmKMSid = mileKM != null ? mileKM.sid : null;
            Integer malfunctionIndicatorSid = mil != null ? mil.sid : null;

            //监听器
            Observable<Long> observable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .doOnNext(aLong -> {
                        // Interval emits 0, 1, 2, ... at one-second spacing, starting one second
                        // after subscribe, so tick 30 comes at about 31 seconds and is rejected
                        // before any poll; that allows about 30 polls before the TimeoutException
                        // reaches the error handler.
                        if (aLong == 30) {
                            throw new TimeoutException();
                        }
                    });

            // Each tick optionally checks the arbitration state before polling the monitor result
            Observable<?> trigger = observable;
            // With arbitration enabled, each tick first asks for the arbitration state; an
            // arbitration error code ends the whole stream with its description as the exception
            // message.
            if (BoxClientConfig.getInstance().hasArbitrationOperation()) {
                trigger = observable.map(aLong -> $carbox().getAssistantAction().getArbitrationState().execute()).doOnNext(jsonResult -> {
                    ErrorCode errorCode = jsonResult.getErrorCode();
                    if (errorCode.isArbitration()) {
                        arbitrationMsg = getContext().getString(errorCode.getDesc());
                        throw new Exception(arbitrationMsg);
                    }
                });
            }

            // Each surviving tick polls the monitor once with a blocking execute; the result is
            // then split into single items.
            disposable = trigger.map(tick -> $carbox().getParameterTestAction().obtainParameterMonitorResult().execute())
                    .filter(parameterMonitorInfoResult -> {
                        // A failed poll is only logged and dropped, so the stream keeps ticking
                        // until the timeout.
                        if (!parameterMonitorInfoResult.enOK) {
                            Log.w("ODB_TEST_CHECK", parameterMonitorInfoResult.message);
                            return false;
                        }
                        List<ParameterMonitorInfoItemEntity> infos = parameterMonitorInfoResult.infos;
                        return infos != null && infos.size() > 0;
                    })
                    .map(parameterMonitorInfoResult -> parameterMonitorInfoResult.infos)
                    .flatMap(Observable::fromIterable)
                    .doOnNext(item -> {
                        // Mileage is updated from every matching item, whatever the engine speed
                        // is.
                        if (psmKMSid != null && item.sid == psmKMSid) {
                            $model().setMileageAfterMILLightsUp(item.value);
                        }
                    })
                    .doOnNext(item -> {
                        if (malfunctionIndicatorSid != null && item.sid == malfunctionIndicatorSid) {
                            // The MIL state is stored as whether the raw value equals "0".
                            $model().setObdSystemMILState("0".equals(item.value));
                        }
                    })
                    .filter(item -> item.sid == engineRotatingSpeedSid)
                    .filter(item -> {
                        // Only speed readings strictly above 400 count: "850" passes, while "400",
                        // an empty value or "abc" are dropped. After this, take(2) waits for two
                        // passing readings, which need not be consecutive, and toList emits them
                        // once as a single list.
                        if (item.value != null && !item.value.isEmpty()) {
                            try {
                                return Double.parseDouble(item.value) > 400;
                            } catch (NumberFormatException ignore) {
                            }
                        }
                        return false;
                    })
                    .take(2)
                    .toList()
                    .toObservable()
                    .doOnNext(parameterMonitorInfoItemEntities -> {
                        // Runs once, after two qualifying readings; the monitor is stopped before
                        // the ECU is disconnected.
                        $carbox().getParameterTestAction().stopParameterMonitor().execute();
                    })
                    .doOnNext(parameterMonitorInfoItemEntities -> {
                        $carbox().getEcuAction().disconnectEcu().execute();
                    })
                    .subscribe(parameterMonitorInfoItemEntities -> {
                        // The success path marks the engine as started and moves the form to step
                        // 3.
                        AnnualSurveyCarInfoFormDataModel currentModel = $model();
                        currentModel.setEngineStarted(true);
                        currentModel.setSuccessful(true);
                        currentModel.setStep(3);
                        emitter.onNext(currentModel);
                    }, throwable -> {
                        // Every error path stops the monitor, including timeouts, arbitration and
                        // failures thrown by a poll.
                        $carbox().getParameterTestAction().stopParameterMonitor().execute();
                        AnnualSurveyCarInfoFormDataModel currentModel = $model();
                        // Only an arbitration error keeps the ECU connected and shows its own
                        // message; any other error disconnects and shows the timeout text.
                        if (arbitrationMsg != null && arbitrationMsg.equals(throwable.getMessage())) {
                            currentModel.setMessage(throwable.getMessage());
                        } else {
                            $carbox().getEcuAction().disconnectEcu().execute();
                            currentModel.setMessage("操作超时，请重新连接");
                        }
                        currentModel.setEngineStarted(false);
                        currentModel.setSuccessful(false);
                        emitter.onNext(currentModel);
                    });

        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                // Disposes the engine-speed subscription before the GetEngineStateMethod message
                // is built and sent, so that monitor is never left polling the box.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            AnnualSurveyCarInfoFormDataModel dataModel = $model();
            // Only stores the given fuel type; no box call is made.
            dataModel.setFuelType(fuelType);
            emitter.onNext(dataModel);
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                // Disposes any running engine monitor before GetFuelTypeMethod carries the model
                // to the remote side.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            AnnualSurveyCarInfoFormDataModel dataModel = $model();
            // Only stores the given VIN; no box call is made.
            dataModel.setVinCode(vinCode);
            emitter.onNext(dataModel);
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                // Disposes any running engine monitor before GetVinCodeMethod carries the model to
                // the remote side.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * Connects to the first ECU in Assembly mode, or to the first protocol of the first vehicle
     * model otherwise; an empty or missing list gives a locally built failure result instead of a
     * box call.
     */
    private BoxInfoJsonResult connectEcu(AnnualSurveyCarInfoFormDataModel dataModel) {
        BoxInfoJsonResult boxInfoJsonResult = new BoxInfoJsonResult();
        if (CommonUtils.getClientMode() == ClientFunctionMode.Assembly) {
            List<EcuInfoEntity> assemblyList = dataModel.getAssemblyList();
            // The failure message is copied from the model, which holds any message left by an
            // earlier step.
            if (assemblyList == null || assemblyList.isEmpty()) {
                boxInfoJsonResult.enOK = false;
                boxInfoJsonResult.message = dataModel.getMessage();
                return boxInfoJsonResult;
            }

            EcuInfoEntity first = assemblyList.get(0);
            boxInfoJsonResult = $carbox().getEcuAction().connectSearchEcu(first).execute();
        } else {
            List<VehicleInfoEntity> vehicleList = dataModel.getVehicleList();
            if (vehicleList == null || vehicleList.isEmpty()) {
                boxInfoJsonResult.enOK = false;
                boxInfoJsonResult.message = dataModel.getMessage();
                return boxInfoJsonResult;
            }
            VehicleInfoEntity first = vehicleList.get(0);
            // Expects the first vehicle model to list at least one protocol.
            boxInfoJsonResult = $carbox().getEcuAction().connectSearchEcu(first.protocols.get(0)).execute();
        }
        // Returns either the box's own connect result or the local failure result built above.
        return boxInfoJsonResult;
    }

}
