/*
 * Connects a diagnostic box of type VHG or VCI for a vehicle through one process-wide helper and
 * reports the outcome to a single caller listener. A caller passes a VIN and a listener.
 * verifyVehicle looks the vehicle up through a registered controller or the service API.
 * connectBox then either opens a tips or connect screen or calls vhgConnect, which loads ECU or
 * vehicle info, resolves the default node for the series and model, and switches the VHG into
 * diagnose mode. Results arrive on the DeviceConnectHelper connect-type stream or from RXDClient,
 * and are relayed through onConnected, onTimeout and onConnectFailure. disconnect tears down the
 * device, the subscriptions and the saved session data, and resets the static diagnoseType.
 */
package com.privobex.fawjf.ids.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.helper.RouterHelper;
import com.privobex.ids.helper.RouterHelperImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.net.UnknownHostException;
import java.util.List;

/**
 * Implements the box listener itself so vciConnect can pass this to RXDClient, and so device
 * outcomes pass through its toast and bookkeeping logic before reaching the caller's listener.
 */
public class BoxConnectHelper implements RXDClient.OnBoxConnectListener {
    /**
     * Diagnose modes stored in diagnoseType. Pre-diagnose routes an unversioned terminal to the
     * tips screen, allows VHG for a VCI request, and suppresses the timeout and switch-failure
     * tips screen.
     */
    public static final int TYPE_PRE_DIAGNOSE = 0;
    public static final int TYPE_VEHICLE_DIAGNOSE = 1;
    protected HotSpotManager hotSpotManager;
    /**
     * Set by collectionData or the connect methods, cleared by connect and onDestroy; reused by
     * switchConnect and saved as target info in onConnected.
     */
    protected volatile String series, model;
    /**
     * The one live subscription to the connect-type stream; every writer disposes the previous
     * value first, so only the latest attempt's outcome is delivered.
     */
    protected volatile Disposable deviceConnect;
    /**
     * Device switch requests from switchBoxDevice; as a PublishSubject it only delivers values
     * emitted after subscribeSwitchBus has subscribed.
     */
    protected PublishSubject<BoxDeviceType> deviceBus = PublishSubject.create();
    protected volatile Disposable switchVhg, switchBox;
    /**
     * Only one listener at a time; while it is null, any connect outcome just disconnects the
     * device instead of being reported.
     */
    protected volatile RXDClient.OnBoxConnectListener listener;
    protected volatile RouterHelper routerHelper;
    protected OnAssistantRequestListener requestRemoteListener;
    /**
     * When true, onConnected registers the remote request listener; disconnect clears it and
     * unregisters that listener.
     */
    protected volatile boolean isRemoteRequest = false;
    /**
     * Set only by the success-toast path for a non-Tbox VCI connection, and reset by disconnect.
     */
    protected volatile boolean hasVciConnected = false;
    /**
     * Controls whether failures for an unversioned terminal or a failed VHG switch open a tips
     * screen; onDestroy restores it to true.
     */
    protected volatile boolean needRouterTips = true;
    /**
     * Static and shared by every caller because the instance is a singleton. It starts at 0, which
     * is TYPE_PRE_DIAGNOSE, until getInstance(int) or disconnect sets it.
     */
    protected static volatile int diagnoseType;

    /**
     * Subscribes the singleton to expert and client disconnect events so a remote session ending
     * runs disRemoteConnect.
     */
    protected BoxConnectHelper() {
        BusProvider.getInstance().unregister(this);
        RemoteUpdateStatusEvent.expertDisconnected().register(this, code -> disRemoteConnect());
        RemoteUpdateStatusEvent.expertDisconnected().register(this, code -> disRemoteConnect());
        RemoteUpdateStatusEvent.clientDisconnected().register(this, code -> disRemoteConnect());
    }

    /**
     * Holder class: INSTANCE is built the first time getInstance touches Inner, and class
     * initialisation runs the constructor exactly once.
     */
    protected static class Inner {
        protected static final BoxConnectHelper INSTANCE = new BoxConnectHelper();
    }

    /**
     * Overwrites the shared diagnoseType for all users of the singleton, not just this caller.
     */
    public static BoxConnectHelper getInstance(int type) {
        diagnoseType = type;
        return getInstance();
    }

    public static BoxConnectHelper getInstance() {
        return Inner.INSTANCE;
    }

    public BoxConnectHelper setRemoteRequest(boolean remoteRequest) {
        this.isRemoteRequest = remoteRequest;
        return this;
    }

    public void setRouterHelper(RouterHelper routerHelper) {
        this.routerHelper = routerHelper;
    }

    /**
     * Resets toastTips to true on a BoxConnectListener so the next successful connection shows one
     * success toast; onConnected switches it off after that toast.
     */
    public BoxConnectHelper setListener(RXDClient.OnBoxConnectListener listener) {
        if (listener instanceof BoxConnectHelper.BoxConnectListener) ((BoxConnectListener) listener).setToastTips(true);
        this.listener = listener;
        return this;
    }

    public Disposable connect(Context context, String vin, RXDClient.OnBoxConnectListener listener) {
        this.setListener(listener);
        // Defaults to a VHG connection after verifying the VIN.
        return connect(context, vin, BoxDeviceType.VHG);
    }

    public Disposable connect(Context context, String vin, int type, RXDClient.OnBoxConnectListener listener) {
        this.setListener(listener);
        // Only an exact match on the VHG ordinal selects VHG. Any other int, including
        // out-of-range values, selects VCI.
        return this.connect(context, vin, type == BoxDeviceType.VHG.ordinal() ? BoxDeviceType.VHG : BoxDeviceType.VCI);
    }

    /**
     * Skips VIN verification because the entity is already known; subscribeSwitchBus also
     * disconnects any current device first.
     */
    public void connectBox(BoxDeviceType deviceType, VHGVehicleEntity entity, RXDClient.OnBoxConnectListener listener) {
        this.setListener(listener);
        subscribeSwitchBus();
        connectBox(deviceType, entity);
    }

    public void vhgConnect(VHGVehicleEntity entity, RXDClient.OnBoxConnectListener listener) {
        // Disconnects first, then collectionData fills series and model, which the inner call
        // reads back from the fields.
        disconnectDevice(true);
        collectionData(entity);
        this.setListener(listener);
        vhgConnect(series, model);
    }

    public void vciConnect(VHGVehicleEntity entity, BoxConnectListener listener) {
        disconnectDevice(true);
        collectionData(entity);
        this.setListener(listener);
        vciConnect(series, model);
    }

    public void showTerminalTips(int type) {
        // The connect-type subscription is made before the screen opens so the outcome reached
        // from that screen is relayed to the listener.
        subscribeConnectType();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("sdk_tips")
                .setParams(RouterWrapper.ParameterBuilder
                        .create().addParam("type", type).build())
                .build()
                .start();
    }

    public void showConnect(int type) {
        subscribeConnectType();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("sdk_connect")
                .setParams(RouterWrapper.ParameterBuilder
                        .create().addParam("type", type).build())
                .build()
                .start();
    }

    public void switchBoxDevice(BoxDeviceType deviceType) {
        // subscribeSwitchBus drops the current device before the emission reaches switchConnect,
        // which reconnects with the stored series and model.
        subscribeSwitchBus();
        deviceBus.onNext(deviceType);
    }

    public void disRemoteConnect() {
        RemoteAgency instance = RemoteAgency.getInstance();
        // Disconnects only for a remote call made outside remote mode; other cases are left
        // untouched.
        if (!instance.isRemoteMode() && instance.isRemoteCall()) disconnect();
    }

    public void disconnectDevice() {
        disconnectDevice(true);
    }

    public void disconnect() {
        disconnect(true);
    }

    public void disconnect(boolean finish) {
        // Next attempts default to vehicle diagnose unless a caller passes a type through
        // getInstance(int).
        diagnoseType = TYPE_VEHICLE_DIAGNOSE;
        hasVciConnected = false;
        if (isRemoteRequest) {
            isRemoteRequest = false;
            if (requestRemoteListener != null) MessageHandler.unregisterListener(requestRemoteListener);
        }
        // The device is dropped before onDestroy clears the listener and subscriptions. The saved
        // target, VIN, order number and state flags are then blanked.
        disconnectDevice(finish);
        onDestroy();
        OneKeyDiagnoseDelegate.get().reset();
        PreferenceSettings.getInstance().saveTargetInfo("vehicle-diagnose-data-model", "");
        SdkDataHelper.get()
                .saveVin("")
                .saveOrderNumber("")
                .saveVhgState(false)
                .saveTboxState(false)
                .savePreDiagnoseState(false);
        VHGCacheManager cacheManager = VHGCacheManager.getInstance();
        // The cached vehicle and terminal type are reset only when a vehicle entity is cached.
        if (cacheManager.getVehicleEntity() != null) {
            cacheManager.setVehicleEntity(null);
            cacheManager.setTerminalType(0);
        }
    }

    /**
     * Clears per-attempt state but leaves switchBox and diagnoseType as they are, so the switch
     * bus subscription outlives it.
     */
    public void onDestroy() {
        this.listener = null;
        series = null;
        model = null;
        dispose(switchVhg);
        this.needRouterTips = true;
        dispose(deviceConnect);
    }

    public BoxConnectHelper setNeedRouterTips(boolean needRouterTips) {
        this.needRouterTips = needRouterTips;
        return this;
    }

    /**
     * Looks up the vehicle on an io thread, using blocking calls inside create. Any thrown
     * exception becomes the onError path below, and a valid entity is passed to connectBox.
     */
    protected Disposable verifyVehicle(Context context, String vin, BoxDeviceType deviceType) {
        return Observable.<VHGVehicleEntity>create(emitter -> {
            subscribeSwitchBus();
            RmiVHGConnectController connectController = ControllerSupportWrapper.getController("vhgConnectController");
            VHGVehicleEntity vehicleEntity;
            // Without a registered controller, falls back to the service API and caches the
            // returned vehicle entity itself.
            if (connectController == null) {
                ResponseResult<VHGVehicleEntity> responseResult = VHGServiceApiProvider.getInstance().vhgApiProvider().vehicleAction()
                        .getVehicle(vin)
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                if (!responseResult.isSuccessful()) throw new Exception(responseResult.getMsg());
                vehicleEntity = responseResult.getData();
                if (vehicleEntity == null) throw new Exception("车辆信息验证失败！");
                VHGCacheManager.getInstance().setVehicleEntity(vehicleEntity);
            } else {
                VHGConnectDataModel connectDataModel = connectController.verifyVehicle(vin)
                        .observeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .execute();
                if (!connectDataModel.isSuccessful()) throw new Exception(connectDataModel.getMessage());
                vehicleEntity = connectDataModel.getVehicleEntity();
            }
            // A blank series or model is rejected so later node lookups by series and model always
            // get real keys.
            String series = vehicleEntity.getVehicleSeries();
            if (series == null || series.isEmpty()) throw new Exception("无效的车系！");
            String model = vehicleEntity.getVehicleModel();
            if (model == null || model.isEmpty()) throw new Exception("无效的车型！");
            emitter.onNext(vehicleEntity);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .subscribe(vehicleEntity -> connectBox(deviceType, vehicleEntity), e -> {
                    String errorMessage;
                    // Message choice: UnknownHostException, direct or as the cause, gives the
                    // network message; no cause gives the exception's own message; otherwise the
                    // cause's message is used. An empty result falls back to the default
                    // verification message.
                    if (e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException) {
                        errorMessage = "网络连接失败";
                    } else if (e.getCause() == null) {
                        errorMessage = e.getMessage();
                    } else {
                        errorMessage = e.getCause().getMessage();
                    }
                    e.printStackTrace();
                    onConnectFailure(TextUtils.isEmpty(errorMessage) ? "车辆信息验证失败！" : errorMessage);
                });
    }

    protected Disposable connect(Context context, String vin, BoxDeviceType deviceType) {
        // Clears the previous vehicle's series and model so a failed verification cannot reuse
        // them.
        this.series = this.model = null;
        return verifyVehicle(context, vin, deviceType);
    }

    /**
     * Decision table. A blank SDK version opens tips (pre-diagnose) or the connect screen, or, if
     * needRouterTips is false, fails with an empty message, which shows no toast. With a version,
     * VCI in vehicle diagnose opens the connect screen. Every other case, such as VHG or
     * pre-diagnose with VCI, calls vhgConnect.
     */
    protected void connectBox(BoxDeviceType deviceType, VHGVehicleEntity entity) {
        collectionData(entity);
        String terminalVersion = entity.getSdkVersion();
        if (terminalVersion == null || terminalVersion.trim().isEmpty()) {
            if (needRouterTips) {
                if (diagnoseType == TYPE_PRE_DIAGNOSE) showTerminalTips(0);
                else showConnect(0);
            }
            else onConnectFailure("");
        }
        else if (diagnoseType != TYPE_PRE_DIAGNOSE && deviceType == BoxDeviceType.VCI) showConnect(0);
        else vhgConnect(series, model);
    }

    /**
     * Stores series and model, and records the VIN and communication number for data collection
     * after clearing its cache.
     */
    protected void collectionData(VHGVehicleEntity entity) {
        this.series = entity.getVehicleSeries();
        this.model = entity.getVehicleModel();
        RXDClient.getInstance().setAnswerRouterName("app$home");
        DataCollection.get().clearCache()
                .setVin(entity.getVin())
                .setCommNo(entity.getCommNo());
        PreferenceSettings.getInstance().saveTargetInfo("VIN", entity.getVin());
    }

    /**
     * Subscribes to the connect-type stream before requesting the switch, so the CONNECTED raised
     * later by switchVHG reaches onConnected. Only the first event is handled, and CONNECT_FAILURE
     * is ignored here because failures call onConnectFailure directly.
     */
    protected void vhgConnect(String series, String model) {
        this.series = series;
        this.model = model;
        // dispose always returns null, so this both cancels the old subscription and clears the
        // field.
        deviceConnect = dispose(deviceConnect);
        DeviceConnectHelper instance = DeviceConnectHelper.getInstance();
        deviceConnect = instance.subscribeConnectType()
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .subscribe(event -> {
                    if (event == DeviceConnectHelper.ConnectEvent.CONNECTED) onConnected();
                    else if (event == DeviceConnectHelper.ConnectEvent.CONNECT_TIMEOUT) onTimeout();
                });
        instance.setConnectDeviceType(CarBoxDeviceType.VHG);
        getRouterHelper().changeRouter(BoxDeviceType.VHG);
        RmiCarBoxController carBoxController = ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel dataModel = carBoxController.$model();
        dataModel.setSeries(series);
        dataModel.setModel(model);
        // Assembly mode resolves the node from ECU infos; any other mode uses vehicle infos, and
        // the matching fetch is chosen at the end.
        final boolean assembly = BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Assembly;
        ExecuteConsumer<CarBoxDataModel> consumer = dataModel1 -> {
            if (dataModel1.isSuccessful()) {
                Object node;
                if (assembly) {
                    List<EcuInfoEntity> ecuInfoEntities = dataModel1.getEcuInfos();
                    if (ecuInfoEntities == null || ecuInfoEntities.isEmpty()) {
                        onConnectFailure("车辆信息获取失败！");
                        return;
                    }
                    // Walks from the root to the series child and then the model child; the node
                    // value must be a List for the vehicle to count as valid.
                    node = EcuSelectNodeModelWrapper
                            .convertEcuInfos(ecuInfoEntities)
                            .getDefaultNode(series)
                            .getDefaultNode(model)
                            .getValue();
                } else {
                    List<VehicleInfoEntity> vehicleInfoEntityList = dataModel1.getVehicleInfos();
                    if (vehicleInfoEntityList == null || vehicleInfoEntityList.isEmpty()) {
                        onConnectFailure("车辆信息获取失败！");
                        return;
                    }
                    node = VehicleEcuSelectNodeModelWrapper
                            .convertVehicleInfos(vehicleInfoEntityList)
                            .getDefaultNode(series)
                            .getDefaultNode(model)
                            .getValue();
                }
                if (node instanceof List) {
                    RmiVHGConnectController connectController = ControllerSupportWrapper.getController("vhgConnectController");
                    switchVhg = dispose(switchVhg);
                    // Without a controller the switch goes through the service API; either way the
                    // previous switch subscription is disposed first.
                    if (connectController == null) switchVhg = switchVHG();
                    else {
                        switchVhg = connectController.switchVHG().get()
                                .subscribe(switchModel -> {
                                    // Only a failed switch is acted on; success is expected to
                                    // surface as CONNECTED on the connect-type stream subscribed
                                    // above.
                                    if (!switchModel.isSuccessful()) {
                                        if (needRouterTips) {
                                            if (diagnoseType != TYPE_PRE_DIAGNOSE) showTerminalTips(1);
                                        }
                                        onConnectFailure(switchModel.getMessage());
                                    }
                                }, e -> {
                                    e.printStackTrace();
                                    String errorMessage = e.getMessage();
                                    showVHGConnectFailure(TextUtils.isEmpty(errorMessage) ? "设备连接出现异常" : errorMessage);
                                });
                    }
                } else onConnectFailure("无效的车辆信息：" + series + "/" + model);
            } else showVHGConnectFailure(dataModel1.getMessage());
        };
        if (assembly) carBoxController.getEcuInfos().execute(consumer);
        else carBoxController.getVehicleInfos().execute(consumer);
    }

    /**
     * Asks the service to enter diagnose mode. On success it publishes CONNECTED with a null
     * connect type, which the deviceConnect subscriber turns into onConnected.
     */
    protected Disposable switchVHG() {
        return VHGServiceApiProvider.getInstance().vhgApiProvider().modelTypeAction()
                .switchMode("diagnose")
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.isSuccessful()) {
                        DeviceConnectHelper.getInstance()
                                .setCurrentConnectType(null)
                                .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
                    } else {
                        showVHGConnectFailure(result.getMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    String errorMessage = e.getMessage();
                    showVHGConnectFailure(TextUtils.isEmpty(errorMessage) ? "设备连接出现异常" : errorMessage);
                });
    }

    /**
     * Turns off the Wi-Fi hotspot as a best effort, ignoring any exception, then hands the
     * connection to RXDClient with this helper as the callback.
     */
    protected void vciConnect(String series, String model) {
        this.series = series;
        this.model = model;
        deviceConnect = dispose(deviceConnect);
        try {
            if (hotSpotManager == null && getContext() != null) {
                hotSpotManager = new HotSpotManager(getContext());
            }
            hotSpotManager.turnOffWifiHotSpot();
        } catch (Exception ignored) {

        }
        RXDClient.getInstance().connectDevice(BoxDeviceType.VCI, series, model, this);
    }

    /**
     * For a VHG device it also requests an assistant disconnect and a switch back to run mode,
     * both fire-and-forget with results ignored. The websocket stop and helper disconnect happen
     * for every device type.
     */
    protected void disconnectDevice(boolean finish) {
        DeviceConnectHelper instance = DeviceConnectHelper.getInstance();
        if (instance.getCurrentDeviceType() == CarBoxDeviceType.VHG) {
            CarBoxManager
                    .getInstance()
                    .getAssistantAction()
                    .disconnect()
                    .execute(result -> {
                    });
            VHGServiceApiProvider.getInstance().vhgApiProvider().modelTypeAction()
                    .switchMode("run")
                    .firstOrError()
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                    }, Throwable::printStackTrace);
        }
        WebSocketHelper.getInstance().stop();
        instance.disconnect(finish);
    }

    /**
     * Publishes CONNECT_FAILURE, opens the tips screen in vehicle diagnose when needRouterTips is
     * set, then reports the message.
     */
    protected void showVHGConnectFailure(String errorMessage) {
        DeviceConnectHelper.getInstance()
                .setCurrentConnectType(null)
                .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        if (needRouterTips) {
            if (diagnoseType != TYPE_PRE_DIAGNOSE) showTerminalTips(1);
        }
        onConnectFailure(errorMessage);
    }

    /**
     * Unlike vhgConnect's subscriber, this one also maps CONNECT_FAILURE to onConnectFailure with
     * a null message, which reaches the listener without a toast.
     */
    protected void subscribeConnectType() {
        deviceConnect = dispose(deviceConnect);
        deviceConnect = DeviceConnectHelper.getInstance()
                .subscribeConnectType()
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .subscribe(event -> {
                    if (event == DeviceConnectHelper.ConnectEvent.CONNECTED) onConnected();
                    else if (event == DeviceConnectHelper.ConnectEvent.CONNECT_TIMEOUT) onTimeout();
                    else if (event == DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE) onConnectFailure(null);
                });
    }

    /**
     * Every call disconnects the device, but the bus is subscribed only when there is no live
     * subscription, so repeated calls do not stack handlers.
     */
    protected void subscribeSwitchBus() {
        disconnectDevice(true);
        if (this.switchBox == null || this.switchBox.isDisposed()) {
            this.switchBox = deviceBus.subscribeOn(Schedulers.io()).subscribe(this::switchConnect);
        }
    }

    /**
     * Types other than VCI and VHG are ignored.
     */
    protected void switchConnect(BoxDeviceType deviceType) {
        if (deviceType == BoxDeviceType.VCI) vciConnect(series, model);
        else if (deviceType == BoxDeviceType.VHG) vhgConnect(series, model);
    }

    /**
     * No-op adapter whose toastTips flag decides whether the helper shows its own toasts after
     * calling it.
     */
    public static class BoxConnectListener implements RXDClient.OnBoxConnectListener {
        private boolean toastTips = true;

        public BoxConnectListener() {
        }

        public BoxConnectListener(boolean toastTips) {
            this.toastTips = toastTips;
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onConnectFailure(String errorMessage) {

        }

        public boolean isToastTips() {
            return toastTips;
        }

        public BoxConnectListener setToastTips(boolean toastTips) {
            this.toastTips = toastTips;
            return this;
        }
    }

    /**
     * Returns null so callers can write field = dispose(field) to cancel and clear in one step.
     */
    protected Disposable dispose(Disposable disposable) {
        if (disposable != null) disposable.dispose();
        return null;
    }

    protected Context getContext() {
        return BoxClientConfig.getInstance().getAppContext();
    }

    /**
     * Falls back to a default router helper on first use when none was set.
     */
    protected RouterHelper getRouterHelper() {
        if (routerHelper == null) routerHelper = new RouterHelperImpl();
        return routerHelper;
    }

    /**
     * Created once and reused. Expert busy, offline, missing or already diagnosing, and network
     * errors, all disconnect the session; SUCCESS unregisters the listener; any other status keeps
     * it registered.
     */
    protected OnAssistantRequestListener getRemoteRequestListener() {
        if (requestRemoteListener == null) {
            requestRemoteListener = new OnAssistantRequestListener() {
                @Override
                public void onRequestRemote(RemoteRequestMsg remoteRequestMsg) {
                    ConversationCode status = ConversationCode.parseCode(remoteRequestMsg.getStatus());
                    if (status == ConversationCode.ASSISTANT_EXPERT_BUSY
                            || status == ConversationCode.ASSISTANT_EXPERT_OFFLINE
                            || status == ConversationCode.ASSISTANT_EXPERT_NOT_EXISTS
                            || status == ConversationCode.ASSISTANT_EXPERT_IS_DIAGNOSIS
                            || status == ConversationCode.NETWORK_ERROR
                    ) BoxConnectHelper.this.disconnect();
                    else if (status == ConversationCode.SUCCESS) MessageHandler.unregisterListener(this);
                }
            };
        }
        return requestRemoteListener;
    }

    @Override
    public void onConnected() {
        RXDClient.OnBoxConnectListener current = this.listener;
        // With no listener there is nobody to report to, so the device is dropped.
        if (current == null) {
            disconnectDevice(true);
            return;
        }
        if (isRemoteRequest) {
            AssistantControllerHandler.registerRequestListener(getRemoteRequestListener());
        }
        boolean isVhgDevice = DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG;
        // Saves whether the device is a VHG and whether this is pre-diagnose, and starts the
        // websocket only for a VHG.
        SdkDataHelper.get()
                .saveVhgState(isVhgDevice)
                .savePreDiagnoseState(diagnoseType == TYPE_PRE_DIAGNOSE);
        if (isVhgDevice) WebSocketHelper.getInstance().start(getContext());
        // Saves the current series and model as diagnose target info before notifying the
        // listener.
        DiagnoseEcuInfoCompat builder = new DiagnoseEcuInfoCompat();
        builder.setVehicleModel(model);
        builder.setVehicleSeries(series);
        PreferenceSettings.getInstance().saveTargetInfo(builder);
        current.onConnected();
        // A BoxConnectListener gets the success toast only once: the flag is turned off here and
        // turned back on only by setListener.
        if (current instanceof BoxConnectHelper.BoxConnectListener) {
            BoxConnectHelper.BoxConnectListener listener = (BoxConnectHelper.BoxConnectListener) current;
            if (!listener.isToastTips()) return;
            listener.setToastTips(false);
        }
        deviceConnectSuccessToast(getContext(), isVhgDevice);
    }

    /**
     * A VHG gets the 4G message. Otherwise, with a known connect type, a Tbox gets the Wi-Fi
     * message, and a VCI gets the Bluetooth or Wi-Fi message and marks hasVciConnected. A null
     * type shows nothing.
     */
    protected void deviceConnectSuccessToast(Context context, boolean isVhgDevice) {
        if (isVhgDevice) CommonUtils.get().successToast(context, R.string.connection_device_success_4g);
        else {
            CarBoxConnectType connectType = DeviceConnectHelper.getInstance().getCurrentConnectType();
            if (connectType != null) {
                if (this.isTbox(connectType)) CommonUtils.get().successToast(context, R.string.connection_device_success_wifi);
                else {
                    hasVciConnected = true;
                    CommonUtils.get().successToast(context, connectType == CarBoxConnectType.BLUETOOTH ? R.string.connection_device_success_vci_bt : R.string.connection_device_success_vci_wifi);
                }
            }
        }
    }

    /**
     * Decides from the firmware version prefix. If that fails on a Wi-Fi connection, the stored
     * Tbox flag is used and left unchanged; otherwise the computed result is saved. Example: a
     * null version over Bluetooth gives false and saves false.
     */
    public boolean isTbox(CarBoxConnectType connectType) {
        CarBoxInfoSettingsPreferencesFactory factory = CarBoxInfoSettingsPreferencesFactory.get();
        String softwareVersion = factory.getSoftwareVersion();
        Log.i("OkHttp", String.format("固件信息：%s，版本号：%s", softwareVersion, factory.getHardwareVersion()));
        boolean isTbox = softwareVersion != null && softwareVersion.startsWith("XX");
        if (!isTbox && connectType == CarBoxConnectType.WIFI) isTbox = SdkDataHelper.get().isTbox();
        else SdkDataHelper.get().saveTboxState(isTbox);
        return isTbox;
    }

    public boolean hasVciConnected() {
        return hasVciConnected;
    }

    @Override
    public void onTimeout() {
        RXDClient.OnBoxConnectListener current = this.listener;
        if (current == null) {
            disconnectDevice(true);
            return;
        }
        // The tips screen opens in vehicle diagnose regardless of needRouterTips, and before the
        // listener is told.
        if (diagnoseType != TYPE_PRE_DIAGNOSE) showTerminalTips(1);
        current.onTimeout();
        if (current instanceof BoxConnectHelper.BoxConnectListener) {
            BoxConnectHelper.BoxConnectListener listener = (BoxConnectHelper.BoxConnectListener) current;
            if (!listener.isToastTips()) return;
        }
        // The timeout toast shows every time the flag is set, because this path never turns
        // toastTips off.
        CommonUtils.get().errorToast(getContext(), R.string.connection_device_timeout);
    }

    @Override
    public void onConnectFailure(String errorMessage) {
        RXDClient.OnBoxConnectListener current = this.listener;
        if (current == null) {
            disconnectDevice(true);
            return;
        }
        current.onConnectFailure(errorMessage);
        if (current instanceof BoxConnectHelper.BoxConnectListener) {
            BoxConnectHelper.BoxConnectListener listener = (BoxConnectHelper.BoxConnectListener) current;
            if (!listener.isToastTips()) return;
        }
        // A null or empty message reaches the listener but produces no toast.
        if (!TextUtils.isEmpty(errorMessage)) CommonUtils.get().errorToast(getContext(), errorMessage);
    }
}
