/*
 * Sets up app crash handling by filling a private AppCrashConfig through its Builder and handing
 * the settings to the UncaughtExceptionHandlerImpl singleton in create(). The config object is
 * also registered as that handler's crash application handler, so its uncaughtException runs on a
 * crash: it shuts down RXDClient, exits through ForegroundCallbacks, then ends the process.
 * Getters fill in defaults for a missing context or restart activity before the values are passed
 * on.
 */
package com.privobex.ids.configuration;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.core.crash.CrashApplicationHandler;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.privobex.ids.RXDClient;

import java.io.File;

public class AppCrashConfig implements CrashApplicationHandler{

    private Context context;
    public static final String CRASH_FILE_NAME = "crash";
    private File crashDir;
    private boolean isEnable = false;
    private boolean isRestartApp = false;
    private Class<? extends Activity> restartActivityClass;

    private AppCrashConfig() {
    }

    protected boolean isEnable() {
        return isEnable;
    }

    public boolean isRestartApp() {
        return isRestartApp;
    }

    public Context getContext() {
        // With no context set, the app context from BoxClientConfig is used; otherwise the
        // application context of the given context is returned.
        return context==null ? BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
    }

    protected Class<? extends Activity> getRestartActivityClass() {
        // Falls back to DefaultSplashActivity when no restart activity was set.
        return restartActivityClass==null ? DefaultSplashActivity.class : restartActivityClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Each cleanup step has its own try block, so an exception in shutdown does not skip the
        // foreground exit or the final System.exit.
        try {
            RXDClient.getInstance().shutdown();
        } catch (Exception e) {
        }

        try {
            ForegroundCallbacks.get(context).exit(context);
        } catch (Exception e) {
        }
        //关闭进程
        System.exit(0);
    }

    public static final class Builder {

        private final AppCrashConfig crashConfig;

        public Builder() {
            crashConfig = new AppCrashConfig();
        }

        /**
         * Copies every field of origin into a fresh instance, so setters on this builder leave
         * origin unchanged.
         */
        public Builder(AppCrashConfig origin) {
            crashConfig = new AppCrashConfig();
            crashConfig.context = origin.context;
            crashConfig.isEnable = origin.isEnable;
            crashConfig.crashDir = origin.crashDir;
            crashConfig.isRestartApp = origin.isRestartApp;
            crashConfig.restartActivityClass = origin.restartActivityClass;
        }

        public Builder setContext(Context context) {
            crashConfig.context = context;
            return this;
        }

        public Builder setEnable(boolean enable) {
            crashConfig.isEnable = enable;
            return this;
        }

        public Builder setRestartApp(boolean restartApp) {
            crashConfig.isRestartApp = restartApp;
            return this;
        }

        public Builder setCrashDir(File crashDir) {
            crashConfig.crashDir = crashDir;
            return this;
        }

        /**
         * The crash folder name is appended when missing: "/data/app" becomes "/data/app/crash",
         * while "/data/crash" stays as is. A null path keeps the directory set earlier.
         */
        public Builder setCrashDir(String crashDir) {
            if (crashDir != null) {
                if (!crashDir.endsWith(CRASH_FILE_NAME))
                    crashDir += "/" + CRASH_FILE_NAME;
                crashConfig.crashDir = new File(crashDir);
            }
            return this;
        }

        public Builder setRestartActivityClass(Class<? extends Activity> restartClass) {
            crashConfig.restartActivityClass = restartClass;
            return this;
        }

        public AppCrashConfig create() {
            // The directory is created only when one was set and does not yet exist.
            if (crashConfig.crashDir != null && !crashConfig.crashDir.exists())
                crashConfig.crashDir.mkdirs();
            // create() reconfigures the shared singleton through init, so the most recent create()
            // call sets the active crash settings.
            UncaughtExceptionHandlerImpl crashSource = UncaughtExceptionHandlerImpl.getInstance();
            UncaughtExceptionHandlerImpl.Builder infoConfigBuilder = new UncaughtExceptionHandlerImpl.Builder()
                    .setCrashFolder(crashConfig.crashDir)
                    .setDebug(crashConfig.isEnable())
                    .setContext(crashConfig.getContext())
                    .setCrashApplicationHandler(crashConfig)
                    .setRestartApp(crashConfig.isRestartApp())
                    .setRestartActivityClass(crashConfig.getRestartActivityClass());
            crashSource.init(infoConfigBuilder);
            return crashConfig;
        }
    }

}
