/*
 * Connects an Android app to a remote vehicle-diagnostics stack through one process-wide instance.
 * The caller first runs init, which stores the application context, configuration and router
 * helper, then runs a fixed list of initializers and hooks foreground events. It then either asks
 * a server to check the app id or marks the client registered directly, and the registered flag it
 * sets gates most later public methods. startup prepares car-box and language handling by client
 * type, starts remote messaging, replaces any earlier remote client wrapper and starts the
 * background services, and shutdown undoes most of that. The other methods log in, open screens,
 * call an expert, and connect or disconnect a diagnostic device, with results reported through
 * OnBoxConnectListener.
 */
package com.privobex.ids;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteLoggingFilter;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.DefaultRemoteAssistantListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageUpdateEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.DefaultRepositoryButton;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.DefaultfeedbackButton;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService;
import com.zendador.cloud.platform.strategy.technician.app.ClientBroadcastReceiver;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.action.RXDActionInitializer;
import com.privobex.ids.action.RXDClientAction;
import com.privobex.ids.action.callback.Callback;
import com.privobex.ids.biz.CoreInit;
import com.privobex.ids.biz.EnvInit;
import com.privobex.ids.biz.FileTreeInit;
import com.privobex.ids.biz.Initializer;
import com.privobex.ids.biz.NetworkInterceptInit;
import com.privobex.ids.biz.NetworkServiceInit;
import com.privobex.ids.biz.RouterInit;
import com.privobex.ids.biz.SerializeInit;
import com.privobex.ids.biz.SystemDifferenceInit;
import com.privobex.ids.configuration.AppCrashConfig;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.privobex.ids.helper.RouterHelper;
import com.privobex.ids.helper.RouterHelperImpl;
import com.privobex.ids.helper.SDKRegDataHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 金钥匙客户端SDK
 */
public class RXDClient {

    private static final String TAG = "RXDClient";

    /**
     * Created lazily by getInstance and written only inside its synchronized block; every
     * RXDClient.getInstance() call, including those inside the registration callback, returns this
     * one object.
     */
    private static RXDClient instance;

    /**
     * Receiver registered by startup for technician clients and null whenever none is registered,
     * which is how unregisterClientBroadcastReceiver knows there is nothing to remove.
     */
    private ClientBroadcastReceiver receiver;
    /**
     * Wrapper installed by the most recent startup, kept so a repeated startup can destroy it
     * before creating another; shutdown sets it back to null.
     */
    private BaseRemoteClientWrapper startedWrapper;
    /**
     * Application context stored by init and null before it, so startup, shutdown, the navigation
     * methods and the button toggles all need init to have run first.
     */
    private Context appCox;
    /**
     * Configuration handed to init; the registration callback reads its module map and
     * initLanguage reads its env config, so both fail before init.
     */
    private RXDClientConfig clientConfig;
    /**
     * Switches routing by device type: startup and login select VCI, and connectDevice selects
     * whatever type it is given.
     */
    private RouterHelper routerHelper;
    /**
     * Once-only guard for initCarBox, needed because the language-update listener calls initCarBox
     * again on every language change; boxed Boolean starting at false and never reset.
     */
    private Boolean isInitCarBoxManager = false;

    /**
     * Outcome of registration, written only by init or its callback and read through isRegistered.
     */
    private boolean registered = false;
    /**
     * When false, init skips the server check and marks the client registered at once;
     * setNeedRegistered has to be called before init, because init reads the flag only when it
     * runs.
     */
    private boolean isNeedRegistered = true;

    /**
     * Initializers in the order init runs them against the application context.
     */
    private final List<Initializer> initializerList = new ArrayList<>();

    /**
     * The add order is the run order, so an initializer that relies on another's setup must be
     * added after it.
     */
    private RXDClient() {
        initializerList.add(new EnvInit());
        initializerList.add(new FileTreeInit());
        initializerList.add(new CoreInit());
        initializerList.add(new NetworkInterceptInit());
        initializerList.add(new NetworkServiceInit());
        initializerList.add(new RouterInit());
        initializerList.add(new SerializeInit());
        initializerList.add(new SystemDifferenceInit());
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static RXDClient getInstance() {
        if (instance == null) {
            synchronized (RXDClient.class) {
                if (instance == null) {
                    instance = new RXDClient();
                }
            }
        }
        return instance;
    }


    /**
     * Opens the screen registered under the app$home route; the returned value is null in every
     * case.
     */
    public static String startDetection(Context context) {
        Router.startActivity(context, "app$home");
        return null;
    }

    /**
     * Opens the same app$home route as the single-argument overload.
     */
    public static void startDetection(Context context, String taskCode) {
        Router.startActivity(context, "app$home");
    }

    /**
     * 注册action
     * @param initializer action的初始化
     */
    public static void registerAction(RXDActionInitializer initializer) {
        // Static, so it forwards to RXDClientAction without reading or changing any of this
        // instance's fields.
        RXDClientAction.register(initializer);
    }

    /**
     * 开始执行action
     * @param action 待执行的action
     */
    public static void startAction(IRXDAction action) {
        // Static as well; the action is handed to RXDClientAction.start unchanged.
        RXDClientAction.start(action);
    }

    public static TaskInfoEntity getTaskInfo(){
        return null;
    }

    public static TaskInfoEntity getTaskInfo(String taskCode){
        return null;
    }

    /**
     * Returns this for chaining, e.g. getInstance().setNeedRegistered(false).init(...).
     */
    public RXDClient setNeedRegistered(boolean needRegistered){
        this.isNeedRegistered = needRegistered;
        return this;
    }

    /**
     * 初始化客户端
     * @param context 应用程序上下文
     * @param appId 管道秘钥
     * @param callback 初始化回调
     */
    public void init(Context context, String appId, Callback<String> callback) {
        // getExternalFilesDir returns null when shared storage is not available, so internal files
        // storage is the fallback for both the data dir and the crash folder.
        File crashDir = context.getExternalFilesDir(null);
        crashDir = (crashDir != null )? crashDir : context.getFilesDir();

        // Default configuration: default env config with its data dir moved to the chosen
        // directory, default modules, crash capture enabled without restarting the app and written
        // to a crash subfolder, and the VEHICLE supplier type.
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(crashDir.getPath()).create())
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setCrashConfig(new AppCrashConfig.Builder()
                        .setContext(context)
                        .setEnable(true)
                        .setRestartApp(false)
                        .setCrashDir(new File(crashDir + File.separator + "crash"))
                        .create())
                .setSupplierType(SupplierType.VEHICLE)
                .create();
        // Default router helper, used whenever the caller goes through this short overload.
        RouterHelperImpl routerHelper = new RouterHelperImpl();

        init(context, appId, callback, config, routerHelper);
    }

    /**
     * 初始化客户端
     * @param context 应用程序上下文
     * @param appId 管道秘钥
     * @param callback 初始化回调
     * @param clientConfig 客户端配置
     * @param routerHelper 路由切换辅助对象
     */
    public void init(Context context, String appId,
                     Callback<String> callback,
                     RXDClientConfig clientConfig,
                     RouterHelper routerHelper) {
        // The application context is kept instead of the given context, so the singleton does not
        // hold an Activity; the casts to Application below and in the button toggles rely on this.
        this.appCox = context.getApplicationContext();
        this.clientConfig = clientConfig;
        this.routerHelper = routerHelper;

        // Runs each initializer in constructor order; a second init call runs the whole list
        // again.
        for (Initializer initializer : initializerList) {
            initializer.init(appCox);
        }

        // On every return to the foreground, StrategyCoreService is started again, and any
        // exception thrown by that start is caught and dropped so the listener itself does not
        // throw.
        ForegroundCallbacks.init((Application) appCox).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onForeground() {
                try {
                    StrategyCoreService.start(appCox);
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onBackground() {
            }
        });
        // Runs on each init, before registration; it does nothing below the API level tested
        // inside closeAndroidPDialog.
        closeAndroidPDialog();

        //是否需要注册
        if(isNeedRegistered){
            //注册SDK
            ServiceApiManager.getInstance()
                    .put(ServiceApiProvider
                            .getInstance()
                            .sdkApiProvider()
                            .sdkCheckAction()
                            .register(appId, Utils.getPackNmae(appCox)))
                    .execute(new com.zendador.cloud.platform.sdk.service.api.manager.Callback<ResponseResult<PermissionEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<PermissionEntity> apiResult) {
                            // Only a response that reports success updates state; an unsuccessful
                            // one leaves registered at its earlier value, which is false on a
                            // first init.
                            if (apiResult.isSuccessful()) {
                                PermissionEntity entity = apiResult.getData();
                                // The flag comes from the server entity, so a successful response
                                // whose entity reports not registered still leads to callback
                                // "true" below while isRegistered stays false.
                                RXDClient.getInstance().registered = entity.isRegistered();

                                // Server entries whose node key has no match in the local module
                                // map are ignored, and local modules that the server does not list
                                // keep their current enabled state.
                                Map<String, RXDModule> moduleMap = RXDClient.getInstance().getClientConfig().getModuleConfig().getModuleMap();
                                List<PermissionEntity.ModuleEnableMapBean> moduleEnableMap = entity.getModuleEnableMap();
                                for(PermissionEntity.ModuleEnableMapBean moduleInfo : moduleEnableMap){
                                    RXDModule module = moduleMap.get(moduleInfo.getNode());
                                    if(module != null){
                                        module.setEnabled(moduleInfo.isEnabled());
                                    }
                                }

                                // The app type is turned into a string by concatenation before
                                // saving, e.g. a numeric 3 is stored as "3" under the key appType.
                                SDKRegDataHelper.getInstance().save("appType", entity.getAppType() + "");

                                // The callback receives the strings "true" or "false", not a
                                // Boolean, so callers have to compare text.
                                callback.onCall("true");
                            } else {
                                // Server answered but reported failure: the message is logged, and
                                // registered keeps its earlier value.
                                Log.e(TAG, "SDK注册验证失败：" + apiResult.getMsg());
                                callback.onCall("false");
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            // Transport or service error: ServerUtil builds the message from
                            // errorResult and the application context, then the callback gets
                            // "false".
                            Log.e(TAG, "SDK注册验证失败: " + ServerUtil.getErrorMessage(appCox, errorResult));
                            callback.onCall("false");
                        }
                    });
        }else{
            // With the server check skipped, registration succeeds at once and the callback runs
            // before init returns.
            this.registered = true;
            callback.onCall("true");
        }
    }

    /**
     * 获取客户端配置
     * @return 客户端配置
     */
    public RXDClientConfig getClientConfig() {
        // Null until init has run.
        return clientConfig;
    }

    /**
     * 判断是否注册成功
     * @return true=注册成功，false=注册失败
     */
    public boolean isRegistered() {
        // Stays false until init's server check succeeds or init runs with registration turned
        // off; the gated methods log and return early while it is false.
        return registered;
    }

    /**
     * 设置用户类型
     * @param userType 用户类型，目前提供专家版和专业版用户
     * @return 客户端SDK
     */
    public RXDClient setUserType(UserType userType) {
        // Stored on the shared BoxClientConfig, which startup and shutdown read to choose their
        // paths, so set it before startup; any value other than EXPERT becomes Technician.
        BoxClientConfig.getInstance().setClientType(
                userType == UserType.EXPERT ? ClientType.Expert : ClientType.Technician
        );
        return this;
    }

    /**
     * 设置接听的路由名称
     * @param name 接听的路由名称
     * @return 客户端SDK
     */
    public RXDClient setAnswerRouterName(String name) {
        // The name is stored only when the installed wrapper is a DefaultRemoteClientDelegate,
        // such as the one startup installs; before startup, or with another wrapper type, the name
        // is dropped.
        BaseRemoteClientWrapper wrapper =
                BoxClientConfig.getInstance().getRemoteClientWrapper();
        if(wrapper instanceof DefaultRemoteClientDelegate){
            ((DefaultRemoteClientDelegate) wrapper).setAnswerRouterName(name);
        }
        return this;
    }

    /**
     * 开启/关闭故障库按钮
     * @param enabled true 开启，false 关闭
     * @return 客户端SDK
     */
    public RXDClient enableRepositoryButton(Boolean enabled) {
        // enabled must not be null, because unboxing a null Boolean throws NullPointerException;
        // the call also needs init, since appCox is cast to Application.
        if(enabled) {
            DefaultRepositoryButton.getInstance().initTechnician((Application) appCox);
        }else{
            DefaultRepositoryButton.getInstance().remove((Application) appCox);
        }
        return this;
    }

    /**
     * 开启/关闭反馈按钮
     * @param enabled true 开启，false 关闭
     * @return 客户端SDK
     */
    public RXDClient enableFeedbackButton(Boolean enabled) {
        // Same rules as enableRepositoryButton: non-null flag and init already run.
        if(enabled) {
            DefaultfeedbackButton.getInstance().initTechnician((Application) appCox);
        }else{
            DefaultfeedbackButton.getInstance().remove((Application) appCox);
        }
        return this;
    }

    /**
     * 创建工单信息
     * @param taskCode 工单号
     * @return 客户端SDK
     */
    public RXDClient createWorkOrderInfo(String taskCode) {
        // Hands the task code to the shared DataCollection and returns this so calls can be
        // chained.
        DataCollection.get().createWorkOrderInfo(taskCode);
        return this;
    }

    /**
     * 金钥匙服务启动
     * @return 客户端的SDK
     */
    public RXDClient startup() {
        //判断SDK是否注册
        if (!isRegistered()) {
            // Unregistered: nothing is started, and this is still returned for chaining.
            Log.e(TAG, "SDK注册验证失败");
            return this;
        }

        // Only technician clients get the car-box manager, the broadcast receiver, automatic task
        // creation and the language listener; other client types only run initLanguage.
        if (BoxClientConfig.getInstance().getClientType() == ClientType.Technician ){
            //初始化盒子管理类
            initCarBox();
            // registerClientBroadcastReceiver removes any earlier receiver first, so repeated
            // startup calls do not stack receivers.
            registerClientBroadcastReceiver();
            TaskCodeManager.getInstance().setAutoCreateTask(true);

            // Unregistering before registering keeps one language listener after repeated
            // startups; each language update calls initCarBox, which returns at once after its
            // first run.
            LanguageUpdateEvent eventWatcher = LanguageUpdateEvent.get();
            eventWatcher.unregister(this);
            eventWatcher.register(this, languageInfo -> initCarBox());
        }else{
            initLanguage();
        }

        // Routing goes back to VCI on each startup, whatever type an earlier connectDevice
        // selected.
        routerHelper.changeRouter(BoxDeviceType.VCI);
        // Persists online connection mode plus the current client type and function mode before
        // the services below are started.
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientType());
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientFunctionMode());

        /** 连接远程服务 */
        DefaultRemoteAssistantListener assistantListener = new DefaultRemoteAssistantListener();
        // One listener object takes both status and message events, and both are set before
        // startRemote is called.
        RemoteManager.getInstance().setOnRemoteStatusListener(assistantListener);
        RemoteManager.getInstance().setOnRemoteMessageListener(assistantListener);
        RemoteManager.getInstance().startRemote(appCox);

        /** 关闭不支持的日志监控 */
        RemoteLoggingFilter.Builder builder = RemoteLoggingFilter.newBuilder()
                .addController("lightController");
        // Builds a logging filter that names a single controller and installs it on the remote
        // manager.
        RemoteManager.getInstance().setLoggingFilter(builder.build());

        // Destroys the wrapper from an earlier startup, so a second startup does not leave two
        // live wrappers.
        if (startedWrapper != null) {
            startedWrapper.onDestroy();
        }
        // The new wrapper is created and given onCreate, then published on BoxClientConfig, where
        // setAnswerRouterName and shutdown find it, and kept in startedWrapper for the next
        // startup.
        DefaultRemoteClientDelegate wrapper = new DefaultRemoteClientDelegate(appCox);
        wrapper.onCreate();
        BoxClientConfig.getInstance().setRemoteClientWrapper(wrapper);
        startedWrapper = wrapper;

        /** 启动诊断服务 */
        StrategyCoreService.start(appCox);

        /** 启动设备数据采集工具 */
        CollectionService.start(appCox);

        // Reached only when registered; the unregistered path returned above.
        return this;
    }

    /**
     * 关闭金钥匙服务
     * @return 客户端SDK
     */
    public RXDClient shutdown() {
        // Mirrors startup: the receiver and language listener are set up only for technician
        // clients, so only they are torn down here.
        if (BoxClientConfig.getInstance().getClientType() == ClientType.Technician ) {
            unregisterClientBroadcastReceiver();
            LanguageUpdateEvent.get().unregister(this);
        }

        // Destroys whatever wrapper BoxClientConfig holds; the reference stays set there, while
        // startedWrapper is cleared.
        BaseRemoteClientWrapper wrapper =
                BoxClientConfig.getInstance().getRemoteClientWrapper();
        if (wrapper != null) {
            wrapper.onDestroy();
        }
        startedWrapper = null;
        // Not gated by registration and runs even if startup never did, but it needs init because
        // appCox is used.
        RemoteManager.getInstance().stopRemote(appCox);
        // Explicit intents stop both services started by startup.
        appCox.stopService(new Intent(appCox, StrategyCoreService.class));
        appCox.stopService(new Intent(appCox, CollectionService.class));

        return this;
    }

    /**
     * 登录
     * @return true：登录成功，false：登录失败
     */
    public Boolean login(String username, String password, boolean isRepeat) {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return false;
        }
        // blockingFirst makes the caller wait, up to about 31 seconds when no connection appears,
        // so calling this on the main thread freezes the UI.
        routerHelper.changeRouter(BoxDeviceType.VCI);
        //需要判断是否获取连接到服务
        return Observable.interval(1, TimeUnit.SECONDS)
                .doOnNext(aLong -> {
                    // interval emits 0, 1, 2 and so on, one per second from the first second; at
                    // value 30 a TimeoutException ends the chain, and onErrorReturn turns it into
                    // false. Before that, ticks are dropped until Conversation reports a
                    // connection, and take(1) keeps the first connected tick.
                    if (aLong == 30) throw new TimeoutException();
                })
                .filter(aLong -> Conversation.isConnected())
                .take(1)
                .map(aLong -> {
                    // Login request built from the arguments; isRepeat goes into the kick field.
                    LoginInfoEntity loginInfo = new LoginInfoEntity();
                    loginInfo.userName = username;
                    loginInfo.password = password;
                    loginInfo.kick = isRepeat;
                    return loginInfo;
                })
                .flatMap(loginInfoEntity ->
                        ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).login(loginInfoEntity).get()
                )
                .flatMap(userInfoDataModel -> {
                    // Only a successful login goes on to fetch the user role; a failed result
                    // passes through unchanged, so the final map gives false. The result is true
                    // only when both login and role fetch succeed, and any thrown error, including
                    // a missing controller, becomes false.
                    if (userInfoDataModel.isSuccessful()) {
                        return ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).getUserRole().get();
                    } else {
                        return Observable.just(userInfoDataModel);
                    }
                })
                .map(DataModel::isSuccessful)
                .onErrorReturn(throwable -> false)
                .blockingFirst();
    }

    /**
     * 注销登录
     * @return true 注销成功， false 注销失败
     */
    public Boolean logout() {
        // Not gated by registration; returns false when no login controller is registered.
        RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        if (rmiUserInfoController == null)
            return false;
        // execute returns the model directly, so this call waits for the logout result.
        UserInfoDataModel result = rmiUserInfoController.logout().execute();
        return result.isSuccessful();
    }

    /**
     * 打开登陆Activity
     */
    public void toLogin() {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return;
        }
        // Needs init for appCox, like every navigation method below.
        Router.startActivity(appCox, "user$login");
    }

    /**
     * 打开CarBox链接界面
     */
    public void toCarBoxConnect() {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return;
        }
        // Uses the same app$home route as startDetection.
        Router.startActivity(appCox, "app$home");
    }

    /**
     * 跳转到专家列表
     */
    public void toExpertList() {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return;
        }
        Router.startActivity(appCox, "user$expert_list");
    }

    /**
     * 呼叫专家
     * @param id 专家ID
     * @param name 专家名称
     */
    public void callExpert(String id, String name) {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return;
        }
        RmiExpertUserController controller = (RmiExpertUserController) ControllerSupportWrapper.getController("expertUserController");
        // Starts from the expert currently selected in the controller's model, or a blank entity
        // when nothing is selected.
        ExpertUserEntity entity = controller.$model().getSelectedItem();

        if(entity == null){
            entity = new ExpertUserEntity();
        }

        try {
            // Runs the expert lookup on the IO scheduler but waits for it with blockingFirst, so
            // the caller blocks. Errors become an empty ResponseResult, which replaces the entity
            // only if it reports success with non-null data; anything thrown is printed, and the
            // earlier entity is kept.
            ResponseResult<ExpertUserEntity> response = (ResponseResult) ServiceApiProvider.getInstance()
                    .clientApiProvider()
                    .expertAction()
                    .get(id, null)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn((throwable) -> {
                        return new ResponseResult<>();
                    }).blockingFirst();
            if (response != null && response.isSuccessful() && response.getData() != null){
                entity = response.getData();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Whichever entity is used gets the given id, and name fills the real name only when it is
        // empty; e.g. a server entity with a blank name and name "Li" ends up as "Li".
        entity.setClientId(id);
        if(Check.isEmpty(entity.getRealName())){
            entity.setRealName(name);
        }
        // The same entity becomes the selected expert and the remote user on the login controller
        // before the calling screen opens.
        controller.$model().setSelectedItem(entity);
        ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model().setRemoteUserInfo(entity);

        // The remote-call flag is set before the remote$calling screen starts.
        RemoteAgency.getInstance().setRemoteCall(true);
        RouterWrapper.startActivity(appCox, "remote$calling");
    }

    /**
     * 连接设备并获取车型信息
     * @param deviceType 设备类型
     * @param vehicleSeries 车系
     * @param vehicleModel 车型
     * @param connectListener 连接监听者
     */
    public void connectDevice(BoxDeviceType deviceType, String vehicleSeries, String vehicleModel, OnBoxConnectListener connectListener) {
        //判断SDK是否注册
        if (!isRegistered()) {
            // The listener hears of the failure synchronously, with the same text as the log.
            Log.e(TAG, "SDK注册验证失败");
            if( connectListener != null ) {
                connectListener.onConnectFailure("SDK注册验证失败");
            }
            return;
        }

        // Routing switches to the requested type before the controller is looked up.
        routerHelper.changeRouter(deviceType);
        RmiCarBoxController rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        DeviceConnectHelper deviceConnectHelper = DeviceConnectHelper.getInstance();
        CarBoxDataModel carBoxDataModel = rmiCarBoxController.$model();
        // Series and model are stored even when null, as the two-argument overload passes them.
        carBoxDataModel.setSeries(vehicleSeries);
        carBoxDataModel.setModel(vehicleModel);

        // Any type other than VCI maps to VHG.
        CarBoxDeviceType carBoxDeviceType = deviceType == BoxDeviceType.VCI ? CarBoxDeviceType.VCI : CarBoxDeviceType.VHG;
        // Any current device is disconnected before the state subscription below is made.
        deviceConnectHelper.disconnect();
        /** 监听连接 **/
        deviceConnectHelper.subscribeConnectType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(state -> {
                    // firstOrError keeps only the first connection state, delivered on the main
                    // thread; states other than the three listed do not reach the listener.
                    if (connectListener != null) {
                        switch (state) {
                            case CONNECTED:
                                connectListener.onConnected();
                                break;
                            case CONNECT_FAILURE:
                                connectListener.onConnectFailure("" );
                                break;
                            case CONNECT_TIMEOUT:
                                connectListener.onTimeout();
                                break;
                        }
                    }
                });
        /** 拉取配置信息 **/
        boolean isAssistMode = CommonUtils.getClientMode() == ClientFunctionMode.Assembly;
        // Decides whether the physical connection is attempted. Assembly mode needs a non-empty
        // ECU list, and the other modes need a non-empty vehicle list. When both series and model
        // are given, their node in the converted vehicle tree must also hold a List. The outcome
        // of the connection itself arrives through the subscription above, not here.
        ExecuteConsumer<CarBoxDataModel> carBoxDataModelConsumer = carBoxDataModel1 -> {
            if (carBoxDataModel1.isSuccessful()) {
                /** 装配模式要求获取 ECU 列表为决定是否继续连接的因子 **/
                if (isAssistMode) {
                    List<EcuInfoEntity> ecuInfoEntityList = carBoxDataModel1.getEcuInfos();
                    if (ecuInfoEntityList == null || ecuInfoEntityList.isEmpty()) {
                        if (connectListener != null)
                            connectListener.onConnectFailure("Ecu信息获取失败！");
                        return;
                    }
                }

                /** 其他模式要求获取车辆列表为决定是否继续连接的因子 **/
                else {
                    List<VehicleInfoEntity> vehicleInfos = carBoxDataModel1.getVehicleInfos();
                    if (vehicleInfos == null || vehicleInfos.isEmpty()) {
                        if (connectListener != null)
                            connectListener.onConnectFailure("车辆信息获取失败！");
                        return;
                    }
                    /** 指定车系车型时验证车辆信息可用性 **/
                    if (vehicleSeries != null && vehicleModel != null
                            && !(VehicleEcuSelectNodeModelWrapper
                            .convertVehicleInfos(vehicleInfos).getDefaultNode(vehicleSeries).getDefaultNode(vehicleModel).getValue() instanceof List)) {
                        // Reached when series and model are both set and the model node's value is
                        // not a List; e.g. a model name absent from that series is rejected here.
                        if (connectListener != null) {
                            connectListener.onConnectFailure("无效的车辆信息：" + vehicleSeries + "/" + vehicleModel);
                        }
                        return;
                    }
                }
                // Starts the real connection only after every check has passed.
                deviceConnectHelper.connectDevice(appCox, carBoxDeviceType);
            } else {
                // The fetch failed, and the listener gets the model's own message.
                if (connectListener != null)
                    connectListener.onConnectFailure(carBoxDataModel1.getMessage());
            }
        };

        // The mode chosen here matches the list that the consumer checks.
        if (isAssistMode) {
            rmiCarBoxController.getEcuInfos().execute(carBoxDataModelConsumer);
        } else {
            rmiCarBoxController.getVehicleInfos().execute(carBoxDataModelConsumer);
        }
    }

    /**
     * 连接设备并获取车型信息
     * @param deviceType 设备类型
     * @param connectListener 连接监听者
     */
    public void connectDevice(BoxDeviceType deviceType, OnBoxConnectListener connectListener) {
        // With null series and model, only the lists' non-emptiness is checked.
        connectDevice(deviceType, null, null, connectListener);
    }

    /**
     * 判断设备连接状态
     * @return true 已连接，false 未连接
     */
    public boolean isConnected() {
        // While unregistered it reports not connected, without asking DeviceConnectHelper.
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return false;
        }
        return DeviceConnectHelper.getInstance().isConnected();
    }

    /**
     * 获取当前连接的设备类型
     * @return 当前连接的设备类型
     */
    public CarBoxDeviceType getCurrentDeviceType () {
        // Not gated by registration, unlike isConnected.
        return DeviceConnectHelper.getInstance().getCurrentDeviceType();
    }

    /**
     * 获取当前设备的连接类型
     * @return 当前设备的连接类型
     */
    public CarBoxConnectType getCurrentConnectType() {
        // Not gated by registration either.
        return DeviceConnectHelper.getInstance().getCurrentConnectType();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        //判断SDK是否注册
        if (!isRegistered()) {
            Log.e(TAG, "SDK注册验证失败");
            return;
        }
        // Also used inside connectDevice before each new attempt.
        DeviceConnectHelper.getInstance().disconnect();
    }

    /**
     * 注册客户端广播接受器
     */
    private void registerClientBroadcastReceiver(){
        // Removes any earlier receiver first, then listens for every action in
        // ClientBroadcastReceiver.ACTIONS.
        unregisterClientBroadcastReceiver();
        receiver = new ClientBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : ClientBroadcastReceiver.ACTIONS){
            filter.addAction(action);
        }
        appCox.registerReceiver(receiver, filter);
    }

    /**
     * 取消注册客户端广播接受器
     */
    private void unregisterClientBroadcastReceiver(){
        // No-op when nothing is registered, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if(receiver == null){
            return;
        }
        appCox.unregisterReceiver(receiver);
        // Cleared so that a second call becomes a no-op.
        receiver = null;
    }

    /**
     * 获取语言信息
     * @return 语言信息
     */
    private Language initLanguage () {
        //多语言配置 - 默认中文，开启多语言时按配置或系统语言选择
        Language language = Language.Chinese;
        // Without multi-language the result is Chinese. With it, the stored value
        // "language_default" follows the system language, and any other stored value is used
        // directly. In both cases "zh" gives Chinese and everything else English; e.g. default
        // setting with a French system locale gives English.
        if(getClientConfig().getEnvConfig().getMultiLanguage()){

            //配置的语言
            String langNow  = LanguageConfig.newInstance(appCox).getLanguageValue();
            if( langNow.equals("language_default") ) {
                String lang = LanguageManager.getSystemPreferredLanguage().getLanguage();
                if (lang.equals("zh")) {
                    language = Language.Chinese;
                } else {
                    language = Language.English;
                }
            }else{
                if(langNow.equals("zh" )){
                    language = Language.Chinese;
                }else{
                    language = Language.English;
                }
            }

        }

        return language;
    }

    /**
     * 初始化盒子管理类
     */
    private void initCarBox() {
        // The flag is set before any work, so a missing storage directory still counts as done;
        // CarBoxManager then stays uninitialized, while the firmware package setup and the phone
        // upload still run.
        if(isInitCarBoxManager){
            return;
        }
        isInitCarBoxManager = true;

        File carBoxFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
        if(carBoxFile == null){
            Log.e(TAG, "Cannot initial RXDClient.CarBoxManager, Cannot access storage");
        }else {
            CarBoxManager.initialize(appCox, carBoxFile, null, initLanguage());
        }
        new CarBoxFirmwareUpdateOptions(appCox).initFirmwarePackage();
        PhoneDeviceInfoHelper.getInstance().uploadPhoneDevice();
    }

    /**
     * 关闭 Android P 上的隐藏 API 警告弹窗
     */
    private void closeAndroidPDialog(){
        // True for API 27 and above. Each reflective step has its own try, so a failure in the
        // first does not skip the second.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O ){
            try {
                // Looks up a constructor and makes it accessible; nothing is constructed.
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // invoke(null) calls the static currentActivityThread, and the field is then set
                // to true on that object; any exception is printed and ignored.
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 诊断设备连接监听者
     */
    public interface OnBoxConnectListener {
        /**
         * 设备连接超时
         */
        void onTimeout();
        /**
         * 设备连接成功
         */
        void onConnected();
        /**
         * 设备连接失败
         */
        void onConnectFailure(String errorMessage);

    }

}
