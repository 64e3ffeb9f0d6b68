/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.db.PushAppDao;
import com.ellaza.pushservice.mapbarpush.mannger.MessageCallbackManager;
import com.ellaza.pushservice.mapbarpush.receiver.CommandReceiver;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The push service. The push server is reached through native code that is not here, so the
 * connection never opens: messages to send are kept in an outbox and nothing is received.
 */
public class MapbarPushService extends Service {

    private static final String TAG = LogUtil.makeLogTag(MapbarPushService.class);

    private final List<String> outbox = new ArrayList<>();
    private CommandReceiver commandReceiver;
    private boolean connected;

    public static void start(Context context, boolean fromDaemon) {
        context.startService(new Intent(context, MapbarPushService.class).putExtra("fromDaemon", fromDaemon));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MapbarPushService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        commandReceiver = new CommandReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(PushConfigs.SUCCEED_RECEIVED_ACTION);
        filter.addAction(PushConfigs.SEND_APP_LIST_ACTION);
        filter.addAction("com.ellaza.android.pushservice.action.LOCATION");
        filter.addAction("com.ellaza.android.pushservice.action.ONBIND");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        openSocketConn();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Would connect to PushConfigs.ESB_ADDRESS; there is no native socket client here. */
    public void openSocketConn() {
        connected = false;
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "push server " + PushConfigs.ESB_ADDRESS + " not reachable, " + outbox.size() + " message(s) waiting");
        }
    }

    public void checkSocket() {
        if (!connected) {
            openSocketConn();
        }
    }

    public void sendMessage(String msg) {
        if (msg != null && !msg.isEmpty()) {
            outbox.add(msg);
        }
    }

    public String checkAppList() {
        return MessageCallbackManager.getInstance(this)
                .createAppListMessage(PushAppDao.getInstance(this).queryChangedApps());
    }
}
