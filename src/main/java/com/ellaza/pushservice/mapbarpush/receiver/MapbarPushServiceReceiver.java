/*
 * Handles system and service broadcasts for the push service. Each one first restarts
 * MapbarPushService if the isRegister flag is set in mapbarpush_preferences, then acts by action.
 * A notification delete cancels that notification and sends a receipt with response type 4 through
 * the SUCCEED broadcast. A package removal updates PushAppDao and always broadcasts APPLIST. A
 * package install is checked against the intercept raw properties file, and listed packages are
 * saved with their API key. APPLIST is broadcast only for a listed install.
 */
package com.ellaza.pushservice.mapbarpush.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.db.PushAppDao;
import com.ellaza.pushservice.mapbarpush.mannger.MessageCallbackManager;
import com.ellaza.pushservice.mapbarpush.service.MapbarPushService;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MapbarPushServiceReceiver extends BroadcastReceiver {
    private static final String TAG = LogUtil.makeLogTag(MapbarPushServiceReceiver.class);


    @Override
    public void onReceive(Context context, Intent intent) {
        Context mBaseContext = context.getApplicationContext();
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "onReceive() called with: " + "context = [" + mBaseContext + "], intent = [" + intent + "]");
        }
        // Runs before the action check, so any broadcast this receiver gets can bring the service
        // back up once isRegister is true.
        startPushService(mBaseContext);
        String action = intent.getAction();
        if (action.equals("com.ellaza.android.pushservice.action.notification.DELETE")) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // The messageBean extra must be present; a missing extras bundle or bean throws here,
            // and nothing in this method catches it.
            MessageBean msg = (MessageBean) intent.getExtras().getSerializable("messageBean");
            Log.e("666", "noticeid" + msg.getNoticeId());
            // The bean's notice id is used as the notification id, so it must match the id the
            // notification was shown with.
            notificationManager.cancel(msg.getNoticeId());
            MessageCallbackManager callbackManager = MessageCallbackManager.getInstance(mBaseContext);
            // Set on the bean before createReceivedMessage so the built receipt carries response
            // type 4.
            msg.setResponseType(4);
            String message = callbackManager.createReceivedMessage(msg);
            sendCallbackPushBroadcast(mBaseContext, message);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String dataString = intent.getDataString();
            // Drops the first 8 characters, the length of the "package:" prefix, so
            // "package:com.example.app" becomes "com.example.app".
            dataString = dataString.substring(8, dataString.length());

            PushAppDao pushAppDao = PushAppDao.getInstance(mBaseContext);
            pushAppDao.updateAppInfo("", dataString, "", 2, false);

            // This APPLIST broadcast follows every removal, whether or not the package had been
            // stored.
            Intent Intent = new Intent();
            Intent.setAction("com.ellaza.android.pushservice.action.APPLIST");
            mBaseContext.sendBroadcast(Intent);
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String dataString = intent.getDataString();
            dataString = dataString.substring(8, dataString.length());
            Properties pro = new Properties();
            InputStream in = null;
            try {
                // getIdentifier returns 0 when no raw resource named intercept exists;
                // openRawResource then throws, the catch logs it, and pro stays empty.
                int rawFileId = mBaseContext.getResources().getIdentifier("intercept", "raw", mBaseContext.getPackageName());
                in = mBaseContext.getResources().openRawResource(rawFileId);
                pro.load(in);
            } catch (Exception e) {
                if (LogUtil.isLoggable()) {
                    LogUtil.e(TAG, "Could not find the properties file.", e);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // Missing keys give empty strings; "".split(",") yields one empty element, so the
            // length check below still passes and the loop finds no match.
            String packageArr = pro.getProperty("packageArr", "");
            String apikeyArr = pro.getProperty("apikeyArr", "");
            String packageArr2[] = packageArr.split(",");
            // The lists are paired by position, so the i-th package gets the i-th key. For
            // example, packageArr "a,b" with apikeyArr "k1,k2" gives b the key k2. apikeyArr needs
            // an entry at each matched index, or the access throws.
            String apikeyArr2[] = apikeyArr.split(",");
            if (packageArr2.length != 0) {
                boolean ishas = false;
                for (int i = 0; i < packageArr2.length; i++) {
                    if (dataString.equals(packageArr2[i])) {
                        ishas = true;
                        // Every matching position saves, so a package listed twice is saved once
                        // per listing.
                        saveInfo(mBaseContext, dataString, apikeyArr2[i]);
                    }
                }
                // APPLIST is broadcast only when the installed package is in the list.
                if (ishas) {
                    Intent Intent = new Intent();
                    Intent.setAction("com.ellaza.android.pushservice.action.APPLIST");
                    mBaseContext.sendBroadcast(Intent);
                }
            }
        }
    }

    /**
     * Returns without saving when the package cannot be found.
     */
    private void saveInfo(Context context, String packageName, String apiKey) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            SharedPreferences sp = context.getSharedPreferences("mapbarpush_preferences", Context.MODE_PRIVATE);
            // Uses the device id that DeviceInfoHelper stores under deviceId; it is empty if that
            // was never fetched.
            String deviceId = sp.getString("deviceId", "");
            PushAppDao pushAppDao = PushAppDao.getInstance(context);
            // A result of 0 inserts a new row and 1 updates the existing one; any other value does
            // neither.
            int isExsit = pushAppDao.queryKeyAppByPackageName(packageName);
            if (isExsit == 0) {
                pushAppDao.insertAppinfo(deviceId, apiKey, packageName, packageInfo.versionName, 1);
            }
            if (isExsit == 1) {
                pushAppDao.updateAppInfoBypackageName(apiKey, packageName, packageInfo.versionName, 1, false);
            }
        }

    }

    private void startPushService(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("mapbarpush_preferences", Context.MODE_PRIVATE);
        // isRegister defaults to false, so the service is not started until something has stored
        // true under that key.
        boolean is_reg = sp.getBoolean("isRegister", false);
        if (is_reg) {
            MapbarPushService.start(mContext, true);
        }
    }

    /**
     * Sends the receipt under the SUCCEED action, which CommandReceiver forwards to
     * MapbarPushService.sendMessage.
     */
    private void sendCallbackPushBroadcast(Context context, String callbackMsg) {
        Intent intent = new Intent();
        intent.putExtra("com.ellaza.android.pushservice.action.SUCCEED", callbackMsg);
        intent.setAction("com.ellaza.android.pushservice.action.SUCCEED");
        context.sendBroadcast(intent);
    }

}
