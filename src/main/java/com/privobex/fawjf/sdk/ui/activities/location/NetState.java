package com.privobex.fawjf.sdk.ui.activities.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.privobex.fawjf.sdk.R;

/**
 * Watches connectivity while a diagnosis screen is open and tells the user when the network is
 * lost, since the remote and upload functions need it.
 */
public class NetState extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The sticky broadcast delivered on registration reports a live network and shows nothing.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toaster.error(context, context.getString(R.string.server_code_message_network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
