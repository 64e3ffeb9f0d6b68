/*
 * Sets up the logging and networking layers of the platform SDK from the environment config.
 * RXDClient must already hold a client config with an EnvConfig, because init reads it first. Each
 * init call builds a join point, runs the setup, and then always reports that join point to
 * InitializerAspect.coreInit, even when the setup throws.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.logger.AndroidLogAdapter;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultUserInfoInterceptor;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.privobex.fawjf.sdk.aop.InitializerAspect;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.EnvConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CoreInit implements Initializer {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once during class initialization, so every init call shares this static descriptor of
     * the init(Context) execution.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CoreInit.java", CoreInit.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "init", "com.privobex.ids.biz.CoreInit", "android.content.Context",
                        "context", "", "void"), 25);
    }

    @Override
    public void init(Context context) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context);
            try {
                // Throws NullPointerException at config.isDebug() if no EnvConfig was set on the
                // client config.
                EnvConfig config = RXDClient.getInstance().getClientConfig().getEnvConfig();
                Logger.addLogAdapter(new AndroidLogAdapter());
                ZendaDorSDK.setShowLog(config.isDebug());
                ZendaDorSDK.getInstance().init(context);
                PreferenceSettingsManager.init(context, new PreferenceParserImpl());
                // Debug mode decides log printing, because setShowLog ran above and isShowLog is
                // read here. Each of the three timeouts is 3 * 60 * 1000 = 180000.
                ZendaDorSDK.getInstance().setApiServiceBuilder(
                    ApiServiceBuilder
                        .create()
                        .setConnectTimeout(3 * 60 * 1000)
                        .setWriteTimeout(3 * 60 * 1000)
                        .setReadTimeout(3 * 60 * 1000)
                        .setPrintLog(ZendaDorSDK.isShowLog())
                        .addOtherInterceptor(DefaultUserInfoInterceptor.get())
                );
            } finally {
                // Notify the initializer aspect after the method body has run
                InitializerAspect.aspectOf().coreInit(point);
            }
        } catch (Throwable thrown) {
            // rethrow$ relies on the unchecked cast to T, so a checked exception leaves init
            // unwrapped and without a throws clause.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
