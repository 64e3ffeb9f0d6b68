/*
 * Android started service that watches network latency to the messaging server and reopens the
 * remote-call screen. onCreate builds a latency monitor from the MINA client's host and port and
 * posts each delay to NetworkLatencyEvent, or -1 on error. onDestroy releases that monitor. Each
 * start command opens DefaultRemoteCallActivity and dismisses the notification, but only while
 * that notification is showing.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.msg.mina.ConnectionConfig;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;

public class StrategyCoreService extends Service {

    /**
     * A null context is ignored, so no service is started.
     */
    public static void start(Context context) {
        if(context == null){
            return;
        }
        Intent intentService = new Intent(context, StrategyCoreService.class);
        context.startService(intentService);
    }

    protected Context mContext;
    protected NetworkLatencyManager mNetworkLatencyManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing call screen. NEW_TASK is needed because the
        // activity is started from the application context.
        if (NotificManagerUtil.getInstance().isShow()) {
            Context context = getApplicationContext();
            Intent remoteCallIntent = new Intent(context, DefaultRemoteCallActivity.class);
            remoteCallIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(remoteCallIntent);
            NotificManagerUtil.getInstance().dismissNotic();
        }
        // The return value is whatever Service's default restart mode is.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        this.mContext = this;

        startNetworkLatencyCheck();
    }

    @Override
    public void onDestroy() {
        releaseNetworkLatencyCheck();
    }

    protected void startNetworkLatencyCheck(){
        // Guards against creating a second monitor while one exists.
        if(mNetworkLatencyManager != null){
            return;
        }
        ConnectionConfig connectionConfig = MinaClientManager.getInstance().getConnectionConfig();
        // Without a connection config, no monitor is created. In this class the check runs only
        // from onCreate.
        if(connectionConfig == null){
            return;
        }
        String hostName = connectionConfig.getServerHostName();
        int port = connectionConfig.getServerHostPort();

        this.mNetworkLatencyManager = new NetworkLatencyManager(mContext, hostName, port, new NetworkLatencyManager.OnNetworkLatencyListener() {
            @Override
            public void onDelay(long delay) {
                NetworkLatencyEvent.getInstance().post(delay);
            }

            @Override
            public void onError() {
                // -1 marks an error, distinct from any measured delay.
                NetworkLatencyEvent.getInstance().post(-1L);
            }
        });

        this.mNetworkLatencyManager.start();
    }

    protected void releaseNetworkLatencyCheck(){
        if(mNetworkLatencyManager != null){
            mNetworkLatencyManager.release();
            // Nulling the field after release lets startNetworkLatencyCheck create a fresh monitor
            // later.
            mNetworkLatencyManager = null;
        }
    }
}
