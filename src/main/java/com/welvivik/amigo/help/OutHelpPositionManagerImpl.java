/*
 * Turns each help-position request into an Intent sent to one of two services, a location service
 * or BackgroundService, so callers only need a Context. Work-order add and delete both send an
 * OuthelpPosInfo under the extra key "OuthelpPosInfo" and differ only in the action string.
 * Stopping location also clears the shared position held on the MyApplication singleton, then logs
 * the cleared values before the service is stopped.
 */
package com.welvivik.amigo.help;

import android.content.Context;
import android.content.Intent;

import com.welvivik.amigo.BackgroundService;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.service.LocationServiceBaidu;
import com.miriza.common.utils.LogUtils;
import com.sytevel.model.OuthelpPosInfo;

public class OutHelpPositionManagerImpl implements OutHelpPositionManager {
    @Override
    public void startLocationService(Context context) {
        LogUtils.logd("BackgroundService", "开启百度定位Service");
        context.startService(new Intent(context, LocationServiceBaidu.class));
    }

    @Override
    public void stopLocationService(Context context) {
        // 重置全局定位参数
        LogUtils.logd("BackgroundService", "关闭百度定位Service");
        // Longitude and latitude are reset to 0 and the time to an empty string before the stop,
        // so code reading MyApplication after this sees 0,0 and no time instead of the last fix.
        MyApplication.getMyApplication().setdLon(0d);
        MyApplication.getMyApplication().setdLat(0d);
        MyApplication.getMyApplication().setLocationTime("");

        LogUtils.log("BackgroundService", LogUtils.getThreadName() + "全局变量 myApplication.lat:" + MyApplication.getMyApplication().getdLat());
        LogUtils.log("BackgroundService", LogUtils.getThreadName() + "全局变量 myApplication.lon:" + MyApplication.getMyApplication().getdLon());
        LogUtils.log("BackgroundService", LogUtils.getThreadName() + "全局变量 myApplication.locationTime:" + MyApplication.getMyApplication().getLocationTime());

        context.stopService(new Intent(context, LocationServiceBaidu.class));
    }

    @Override
    public void startService(Context context) {
        // The action string is what lets BackgroundService tell this start request apart from the
        // work-order commands, which reach the same class.
        Intent intent = new Intent("com.welvivik.intent.action.START", null, context, BackgroundService.class);
        context.startService(intent);
    }

    @Override
    public void stopService(Context context) {
        Intent intent = new Intent("com.welvivik.intent.action.STOP", null, context, BackgroundService.class);
        context.stopService(intent);
    }

    @Override
    public void addWorkOrder(Context context, OuthelpPosInfo ouPos) {
        // The command is sent through startService, so it starts BackgroundService if it is not
        // running and reaches its start-command handling, where the action chooses between adding
        // and deleting.
        Intent intentOut = new Intent(context, BackgroundService.class);
        intentOut.setAction("com.welvivik.intent.action.ADD_WORKORDER");
        intentOut.putExtra("OuthelpPosInfo", ouPos);
        context.startService(intentOut);
    }

    @Override
    public void delWorkOrder(Context context, OuthelpPosInfo ouPos) {
        // Same delivery as addWorkOrder; only the action differs, so the service must check the
        // action before using the extra.
        Intent intentOut = new Intent(context, BackgroundService.class);
        intentOut.setAction("com.welvivik.intent.action.DEL_WORKORDER");
        intentOut.putExtra("OuthelpPosInfo", ouPos);
        context.startService(intentOut);
    }
}
