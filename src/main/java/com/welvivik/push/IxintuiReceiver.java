/*
 * Receives broadcasts and reads each intent's action without acting on it; print sends debug
 * messages to LogUtil under the PUSH tag.
 */
package com.welvivik.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvivik.foundation.log.LogUtil;

public class IxintuiReceiver extends BroadcastReceiver {


    private static final String TAG = "PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }
    private void print(String message){
        LogUtil.d(TAG ,message);
    }

}
