/*
 * A controller for an annual-survey car-info form. Each public method returns a
 * DataModelObservable whose source changes the form model from $model() and emits it. A
 * RemoteConversationFunc transform then wraps each emitted model in a matching handler method
 * message and sends it over the remote conversation. checkEcuConnectState switches the vehicle
 * service to diagnose mode, searches for OBD ECUs and connects. getEngineState opens a monitor
 * websocket, starts parameter monitoring and polls once a second until engine RPM is confirmed or
 * a timeout hits. getFuelType and getVinCode only store the value they are given; updateUI
 * re-emits the model untouched.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RequiresDataModel(value = AnnualSurveyCarInfoFormDataModel.class)
@Controller(name = "annualSurveyCarInfoFormController")
public class DefaultVHGAnnualSurveyCarInfoFormControllerImpl extends VHGAbstractDetectionController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController {

    /**
     * Mode name sent to switchMode before the OBD search. The three param-code constants below are
     * matched, ignoring case, against the parameter list in getEngineState.
     */
    public static final String diagnose = "diagnose";
    public static final String SEARCH_KEY = "obd";
    public static final String ENGINE_ROTATING_SPEED_PARAM_CODE = "EngineRPM";
    public static final String MIL_KM_PARAM_CODE = "MILKM";
    public static final String MIL_PARAM_CODE = "MIL";



    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {

        // Emits the current model as is; with no transform, no remote message is sent.
        return DataModelObservable.put(emitter -> emitter.onNext($model()));
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {

        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter-> {

            // Stays false if switchMode throws; mRemoteModelResult stays null in that case too, so
            // no message is copied later.
            boolean switchMode = false;
            ResponseResult mRemoteModelResult = null;
            try {
                mRemoteModelResult = $service().put($vhgApi().modelTypeAction().switchMode(diagnose)).execute();
                switchMode = mRemoteModelResult.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }


            ResponseResult<List<EcuInfoEntity>> mResult = null;
            try {
                // The OBD search runs even when the mode switch failed, so a found ECU list is
                // stored on the model in either case.
                mResult = $service().put($vhgApi().annualSurveyAction().searchOBDEcu()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnnualSurveyCarInfoFormDataModel mModel = $model();

            if (mResult != null && mResult.isSuccessful()) {
                addOBDEcuList(mResult.getData());

                if (switchMode){
                    // Mode switch and search both succeeded: the emitter is handed to
                    // ResponseResultCallback, so what reaches the stream depends on that callback;
                    // the override here adds nothing.
                    $service().put($vhgApi().annualSurveyAction().connectOBDEcu())
                            .execute(new ResponseResultCallback<ResponseResult<VHGConnectOBDEcuEntity>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<VHGConnectOBDEcuEntity> mResult) {

                                }
                            });
                }else {
                    // Mode switch failed: forward its message when a response exists, and keep the
                    // ECU list already set on the model.
                    if (mRemoteModelResult != null)
                        mModel.setMessage(mRemoteModelResult.getMsg());
                    mModel.setSuccessful(false);
                    emitter.onNext(mModel);
                }
            } else {
                // Search failed or threw: the assembly list on the model is left as it was.
                mModel.setSuccessful(false);
                emitter.onNext(mModel);
            }

        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {

            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {

                // Every model emitted above, failure results included, is wrapped in a
                // GetEcuConnectStateMethod and sent expecting a response.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                        new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod(model))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    private void addOBDEcuList(List<EcuInfoEntity> mAssemblyList) {
        AnnualSurveyCarInfoFormDataModel mInfoFormModel = $model();
        // A null list is replaced with an empty ArrayList, so this method never stores null.
        mInfoFormModel.setAssemblyList(mAssemblyList == null ? new ArrayList<EcuInfoEntity>() : mAssemblyList);
    }


    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {

        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(mEmitter -> {

            // Client id of "cid" plus the current epoch milliseconds. The same id is passed to
            // startParamMonitor and to both stopMonitor calls, so they address one monitor
            // session.
            String uuid = "cid" + System.currentTimeMillis();

            // All work runs in the listener after the socket connects; the emitter is fed only
            // from onConnected and onDisconnect.
            startWebSocket(uuid, new WsConnectListener() {
                @Override
                public void onConnected() {
                    //读取参数信息
                    ResponseResult<List<VHGParamInfoEntity>> mResultParamInfo = null;
                    try {
                        // If this call throws, the result stays null and falls into the failure
                        // branch below.
                        mResultParamInfo = $service().put($vhgApi().paramInfoAction().getParamInfo()).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnnualSurveyCarInfoFormDataModel mInfoModel = $model();
                    //判断读取参数信息结果,读取失败
                    if (mResultParamInfo == null || !mResultParamInfo.isSuccessful() || mResultParamInfo.getData() == null
                            || mResultParamInfo.getData().size() <= 0) {
                        // A message is copied only when a response came back; a null or empty
                        // parameter list with a successful response gives failure with that
                        // response's message.
                        if (mResultParamInfo != null) {
                            mInfoModel.setMessage(mResultParamInfo.getMsg());
                        }
                        mInfoModel.setSuccessful(false);
                        mEmitter.onNext(mInfoModel);

                        // Each early exit closes the socket before returning, so the connection
                        // opened above is not kept for a failed attempt.
                        stopWebSocket();
                        return;
                    }

                    //过滤参数仪表发动机参数
                    ParameterInfoEntity mEngineRpm = null;
                    ParameterInfoEntity mMilKm = null;
                    ParameterInfoEntity mMil = null;
                    // If several parameters share a code, the last one in the list wins.
                    for (ParameterInfoEntity param :
                            mResultParamInfo.getData()) {
                        if (param.code.equalsIgnoreCase(ENGINE_ROTATING_SPEED_PARAM_CODE)) {
                            mEngineRpm = param;
                        } else if (param.code.equalsIgnoreCase(MIL_KM_PARAM_CODE)) {
                            mMilKm = param;
                        } else if (param.code.equalsIgnoreCase(MIL_PARAM_CODE)) {
                            mMil = param;
                        }
                    }

                    //判断仪表参数发动机转速是否存在
                    if (mEngineRpm == null) {
                        mInfoModel.setSuccessful(false);
                        mInfoModel.setMessage("Cannot found Engine Rotating Speed Param");
                        mEmitter.onNext(mInfoModel);
                        stopWebSocket();
                        return;
                    }

                    //开始监视
                    ResponseResult mResultStartMonitor = $service().put($vhgApi().annualSurveyAction().startParamMonitor(uuid)).execute();

                    //判断开始监视结果
                    if (!mResultStartMonitor.isSuccessful()) {
                        // Monitoring did not start: report its message and close the socket.
                        mInfoModel.setSuccessful(false);
                        mInfoModel.setMessage(mResultStartMonitor.getMsg());
                        mEmitter.onNext(mInfoModel);
                        stopWebSocket();
                        return;
                    }

                    // Captured in effectively final locals so the lambdas below can read them.
                    Integer mEngineRpmSid = mEngineRpm.sid;
                    Integer milKmSid = mMilKm != null ? mMilKm.sid : null;
                    Integer milSid = mMil != null ? mMil.sid : null;

                    // Ticks 0, 1, 2… start one second after subscribe. Tick 30 arrives about 31 s
                    // in and throws TimeoutException, which ends the stream in the error handler
                    // below.
                    Observable.interval(1, 1, TimeUnit.SECONDS)
                            .doOnNext(aLong -> {
                                if (aLong == 30) {
                                    throw new TimeoutException();
                                }
                            })
                            .map(new Function<Long, VHGParamMonitorInfoEntity>() {
                                @Override
                                public VHGParamMonitorInfoEntity apply(Long aLong) throws Exception {
                                    // Each tick reads the latest snapshot held by the websocket
                                    // helper. A null snapshot becomes an empty one with enOK
                                    // false, so the next filter drops it.
                                    VHGParamMonitorInfoEntity mParameterMonitorInfoResult = MonitorWebSocketHelper.get().getParamMonitorInfos();
                                    if (mParameterMonitorInfoResult == null) {
                                        mParameterMonitorInfoResult = new VHGParamMonitorInfoEntity();
                                        mParameterMonitorInfoResult.enOK = false;
                                    }
                                    return mParameterMonitorInfoResult;
                                }
                            })
                            .filter(parameterMonitorInfoResult -> {
                                // Snapshots that are not OK or hold no items are skipped; that
                                // tick yields nothing and polling goes on.
                                if (parameterMonitorInfoResult == null || parameterMonitorInfoResult.enOK == false
                                        || parameterMonitorInfoResult.getInfos() == null
                                        || parameterMonitorInfoResult.getInfos().size() <= 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            })
                            .map((Function<VHGParamMonitorInfoEntity, List<VHGParamMonitorInfoItemEntity>>) VHGParamMonitorInfoEntity::getInfos)
                            .flatMap((Function<List<VHGParamMonitorInfoItemEntity>, ObservableSource<VHGParamMonitorInfoItemEntity>>) Observable::fromIterable)
                            .doOnNext(mEntity -> {

                                // Every item of every kept snapshot passes these two steps before
                                // the RPM filter, so mileage and MIL state on the model are
                                // refreshed each tick a matching item appears.
                                if (milKmSid != null) {
                                    if (mEntity.sid == milKmSid) {
                                        $model().setMileageAfterMILLightsUp(mEntity.value);
                                    }
                                }
                            })
                            .doOnNext(mEntity -> {
                                if (milSid != null) {
                                    if (mEntity.sid == milSid) {

                                        // True only when the value is exactly "0"; any other text,
                                        // or null, gives false.
                                        $model().setObdSystemMILState("0".equals(mEntity.value));

                                    }
                                }
                            })
                            .filter((Predicate<VHGParamMonitorInfoItemEntity>) mEntity -> mEntity.sid == mEngineRpmSid)
                            .filter(new Predicate<VHGParamMonitorInfoItemEntity>() {
                                @Override
                                public boolean test(VHGParamMonitorInfoItemEntity mVParamMonitorInfoItemEntity) throws Exception {
                                    // RPM strictly above 400 counts as running. For example
                                    // "850.5" passes, while "400", "" or "abc" fail without
                                    // raising an error.
                                    if (mVParamMonitorInfoItemEntity.value != null && !mVParamMonitorInfoItemEntity.value.isEmpty()) {
                                        try {
                                            return Double.parseDouble(mVParamMonitorInfoItemEntity.value) > 400;
                                        } catch (NumberFormatException e) {
                                            return false;
                                        }

                                    }
                                    return false;
                                }
                            })
                            .take(2)
                            .toList()
                            .toObservable()
                            .doOnNext(mVParamMonitorInfoItemEntities -> {
                                //确定发动机工作

                                //停止监视
                                $service().put($vhgApi().paramMonitorAction().stopMonitor(uuid)).execute();
                            })
                            .doOnNext(mVParamMonitorInfoItemEntities -> {
                                // Runs after stopMonitor in the step above. A failure while
                                // closing the socket is only printed, so the success emission
                                // below still happens.
                                try {
                                    stopWebSocket();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .subscribe(mVParamMonitorInfoItemEntities -> {
                                // Engine confirmed: mark success, flag engineStarted and move the
                                // form to step 3.
                                AnnualSurveyCarInfoFormDataModel mNModel = $model();
                                mNModel.setEngineStarted(true);
                                mNModel.setSuccessful(true);
                                mNModel.setStep(3);
                                mEmitter.onNext(mNModel);
                            }, throwable -> {
                                //操作超时
                                throwable.printStackTrace();
                                // Reached on the 30-tick timeout or on any error upstream. A
                                // stopMonitor failure is printed and skipped, so the failure model
                                // is still emitted and the socket closed.
                                try {
                                    $service().put($vhgApi().paramMonitorAction().stopMonitor(uuid)).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AnnualSurveyCarInfoFormDataModel mNModel = $model();
                                mNModel.setEngineStarted(false);
                                mNModel.setSuccessful(false);
                                mNModel.setMessage("操作超时，请重新连接");
                                mEmitter.onNext(mNModel);
                                stopWebSocket();
                            });
                }

                @Override
                public void onDisconnect() {
                    // The socket dropped before or during the check: report failure, with no
                    // message set.
                    AnnualSurveyCarInfoFormDataModel mNModel = $model();
                    mNModel.setSuccessful(false);
                    mEmitter.onNext(mNModel);
                    stopWebSocket();
                }
            });
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {

            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {

                // Wraps each emitted model, success, timeout or disconnect alike, in a
                // GetEngineStateMethod and sends it expecting a response.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                        new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod(model))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType mType) {

        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(mEmitter -> {
            // Stores the given fuel type with no checks, then emits the model.
            AnnualSurveyCarInfoFormDataModel mModel = $model();
            mModel.setFuelType(mType);
            mEmitter.onNext($model());

        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {

            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                        new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod(model))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {

        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(mEmitter -> {
            // The VIN is stored exactly as passed, null included, with no format check.
            AnnualSurveyCarInfoFormDataModel mModel = $model();
            mModel.setVinCode(vinCode);
            mEmitter.onNext($model());
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {

            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                        new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod(model))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    protected void startWebSocket(String uuid,WsConnectListener mListener) {
        // Opens the monitor websocket under the given client id; the listener's onConnected drives
        // the rest of getEngineState.
        MonitorWebSocketHelper.get().start(getContext(), uuid, mListener);
    }

    protected void stopWebSocket() {
        // Called on every exit path of getEngineState, success and failure alike.
        MonitorWebSocketHelper.get().stop();
    }

}
