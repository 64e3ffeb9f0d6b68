/*
 * Handles connectivity broadcasts by posting ContectNetMsgEvent through EventBusManager when
 * NetWorkUtils reports a connection, and OutContectNetMsgEvent when it does not.
 */
package com.welvivik.fax.station.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvivik.fax.station.activity.event.ContectNetMsgEvent;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.common.update.utils.NetWorkUtils;
import com.welvivik.offline.utils.eventbus.EventBusManager;

/**
 * 网络状态变化：连上网络发 ContectNetMsgEvent（首页收起网络异常提示），断开发 OutContectNetMsgEvent（首页提示网络异常）
 */
public class NetMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so no event is posted for it.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetWorkUtils.isConnected(context)) {
            EventBusManager.post(new ContectNetMsgEvent());
        } else {
            EventBusManager.post(new OutContectNetMsgEvent());
        }
    }
}
