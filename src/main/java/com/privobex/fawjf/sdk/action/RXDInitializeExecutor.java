/*
 * Runs app-level SDK initialization and blocks until it finishes. autoInit wraps the context and
 * callback in an action and executes it. In the background step, the executor chooses a data
 * directory, builds the client configuration, gives the router helper to the box connection helper
 * and starts client init. Client init is handed a completion lambda that registers the lifecycle,
 * statistics, button and foreground hooks and then releases a latch. The background thread waits
 * on that latch, so it returns only after that setup has run.
 */
package com.privobex.fawjf.sdk.action;

import android.app.Application;
import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.privobex.baidu.baidumobstat.BaiduStatis;
import com.privobex.fawjf.ids.helper.AudioHelper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.config.ClientFullWifiPairingRuleImpl;
import com.privobex.fawjf.sdk.config.ClientWifiPairingRuleImpl;
import com.privobex.fawjf.sdk.config.HFHWifiPairingRuleImpl;
import com.privobex.fawjf.sdk.config.ZHTBoxPairingRule;
import com.privobex.fawjf.sdk.helper.AssemblyHelper;
import com.privobex.fawjf.sdk.helper.CsvFileButton;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.helper.KnowledgeRepositoryButton;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.action.RXDActionExecutor;
import com.privobex.ids.configuration.AppCrashConfig;
import com.privobex.ids.configuration.BoxConnectType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.service.UpdateAppLifeCycle;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class RXDInitializeExecutor extends RXDActionExecutor<RXDInitializeAction> {

    /**
     * The constructor is protected, so outside code goes through autoInit rather than building
     * executors directly.
     */
    protected RXDInitializeExecutor() {
    }

    public static void autoInit(Context context, Callback<Object> callback) {
        RXDInitializeAction action = new RXDInitializeAction(context, callback);
        try {
            new RXDInitializeExecutor().execute(action);
        } catch (Exception e) {
            // Any exception thrown by execute is passed to callback.onCall instead of propagating
            // to the caller.
            callback.onCall(e);
        }
    }

    /**
     * A single static listener is shared by every executor and registered once the client init
     * callback runs.
     */
    protected static final ForegroundCallbacks.Listener FOREGROUND = new ForegroundCallbacks.Listener() {
        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {
            if (BoxConnectHelper.getInstance().hasVciConnected()) {
                // When the app goes to the background while a VCI is connected, the sound plays
                // once (no loop) and without vibration.
                AudioHelper.get().setLoop(false).setVibrator(false).play();
            }
        }
    };

    @Override
    protected Object doInBackground(RXDInitializeAction action) {
        boolean result = true;
        // The count of 1 is released by the init callback below, and the wait after client init
        // ends on that release.
        final CountDownLatch downLatch = new CountDownLatch(1);
        // The application context is cast to Application because the helpers and the crash config
        // below take the Application.
        final Application app = (Application) action.getContext().getApplicationContext();
        // getExternalFilesDir returns null when external storage is unavailable; the data then
        // goes under the internal files directory as rxdData.
        File dataDir = app.getExternalFilesDir("rxdData");
        if (dataDir == null) {
            File filesDir = app.getFilesDir();
            dataDir = new File(filesDir, "rxdData");
            if (!dataDir.mkdir()) {
                dataDir.mkdir();
            }
        }
        // LinkedHashSet keeps insertion order, so Bluetooth is listed before WiFi.
        Set<BoxConnectType> carBoxTypes = new LinkedHashSet<>();
        carBoxTypes.add(BoxConnectType.BLUETOOTH);
        carBoxTypes.add(BoxConnectType.WIFI);
        // Crash files go in a crash folder under the chosen data directory; for example, a data
        // dir of .../rxdData gives .../rxdData/crash.
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT)
                        .setSecurityRole(false)
                        .setDebug(false)
                        .setDataDir(dataDir.getPath())
                        .setCarBoxTypes(carBoxTypes)
                        .setWifiNameRules(new ICarBoxPairingRule[]{
                                new ClientWifiPairingRuleImpl(),
                                new ZHTBoxPairingRule(),
                                new HFHWifiPairingRuleImpl(),
                                new ClientFullWifiPairingRuleImpl()
                        })
                        .setCustomerName("qdfaw")
                        .setHasArbitrationOperation(true)
                        .setAutoReloadCarBox(true)
                        .setParameterTestCanCancelAll(true)
                        .setParameterTestCurveMaxNum(10)
                        .setVehicleAssemblyMatchList(AssemblyHelper.get().getAssemblyMatches())
                        .create())
                .setProjectExtensionConfig(new ProjectExtensionConfig
                        .Builder()
                        .setWebViewProgressBar(true)
                        .create())
                .setCrashConfig(new AppCrashConfig.Builder()
                        .setContext(app)
                        .setCrashDir(new File(dataDir + "/crash"))
                        .setEnable(true)
                        .setRestartApp(false)
                        .create())
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setSupplierType(SupplierType.VEHICLE)
                .create();

        // RongCloud is initialized before client init starts.
        VideoMeetingHelper.get().initRongCloud(app);

        FawjsRouterHelper routerHelper = FawjsRouterHelper.getInstance();
        // The same router helper instance is given to the box connection helper and to client
        // init.
        BoxConnectHelper.getInstance().setRouterHelper(routerHelper);
        // The init argument is ignored; the lambda finishes the app-level setup and must reach
        // countDown for the waiting thread to continue.
        RXDClient.getInstance().init(app, action.getAppId(), ignore -> {
            UpdateAppLifeCycle.get().regist(app);
            BaiduStatis.get().init(app);
            CsvFileButton.get().init(app);
            // Catching here stops a failed listener registration from skipping the countDown
            // below.
            try {
                ForegroundCallbacks.get(app).addListener(FOREGROUND);
            } catch (Exception ex) {
                // ignore exception
            }
            KnowledgeRepositoryButton.get().init(app);
            downLatch.countDown();
        }, config, routerHelper);
        try {
            // An interrupt ends the wait early. The method then returns false and restores the
            // interrupt flag.
            downLatch.await();
        } catch (InterruptedException e) {
            result = false;
            Thread.currentThread().interrupt();
        }
        // This is true unless the wait was interrupted.
        return result;
    }

    @Override
    protected String obtainActionName(RXDInitializeAction action) {
        return "rxd/app/init";
    }

}
