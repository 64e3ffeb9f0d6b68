/*
 * Registers the app and device with the push backend and starts or stops the push services through
 * one shared instance. startWork and stopWork each run on a new thread. Each first calls
 * checkRegister, which collects device data, records the app in PushAppDao and marks the
 * preferences as registered. Services are then started or stopped only if that succeeded. The
 * permission and tag methods run the same check on the caller's thread, then send their request
 * through the push HTTP provider.
 */
package com.ellaza.pushservice.mapbarpush;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;

import com.ellaza.pushservice.mapbarpush.db.AppSQLiteHelper;
import com.ellaza.pushservice.mapbarpush.db.PushAppDao;
import com.ellaza.pushservice.mapbarpush.provider.DeviceInfoHelper;
import com.ellaza.pushservice.mapbarpush.provider.DeviceInfoProvider;
import com.ellaza.pushservice.mapbarpush.provider.MapbarPushHttpProvider;
import com.ellaza.pushservice.mapbarpush.service.KeepLiveManager;
import com.ellaza.pushservice.mapbarpush.service.LocalService;
import com.ellaza.pushservice.mapbarpush.service.MapbarPushService;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;
import com.ellaza.pushservice.mapbarpush.utils.ServiceUtil;

import java.io.File;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ServiceManager {


    /**
     * Created on the first getInstance call, which is synchronized on the class; later calls
     * return it and ignore the Context they pass.
     */
    private static ServiceManager instance;

    private Context mContext;


    private static final String LOGTAG = LogUtil.makeLogTag(ServiceManager.class);
    /**
     * startWork clears it when the external database file is missing, and nothing here sets it
     * back, so afterwards every checkRegister(isDbCache) call redoes registration.
     */
    static boolean isDbCache = true;

    private SharedPreferences sharedPreferences;


    public static synchronized ServiceManager getInstance(Context context) {

        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public ServiceManager(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Keeps the text before the first '@'; with the default toString this is the class name,
        // e.g. com.example.MainActivity@1a2b gives com.example.MainActivity.
        String activityName = context.toString().substring(0,context.toString().indexOf("@"));
        sharedPreferences.edit().putString(PushConfigs.WHAT_ACTIVITY_NAME, activityName).commit();
    }

    public void startWork() {
        Thread thread = new Thread(){
            @Override
            public void run()
            {
                // Checks the database file in both places, shared external storage and the app's
                // private files directory; a missing external copy forces registration to be
                // redone.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/mapbar/mapbarpush.db");
                File file2 = new File(mContext.getApplicationContext().getFilesDir().getAbsolutePath()+ "/mapbar/mapbarpush.db");
                if(!file.exists()){
                    isDbCache = false;
                    PushAppDao.getInstance(mContext);
                }
                if(!file2.exists()){
                    AppSQLiteHelper.getInstance(mContext);

                }
                // Registration runs first, and startService does nothing when it failed.
                boolean succ = checkRegister(isDbCache);

                startService(succ);
            }

        };
        thread.start();
    }

    public void stopWork() {

        Thread thread = new Thread(){
            @Override
            public void run()
            {
                // Passes true, so registration is redone only if the isRegister preference is
                // still false.
                boolean succ = checkRegister(true);
                stopService(succ);
            }

        };
        thread.start();

    }


    /**
     * The parameter hides the static field. Already registered with isDbCache true returns true
     * without work; isRegister true with isDbCache false still re-collects and rewrites
     * everything.
     */
    boolean checkRegister(Boolean isDbCache) {
        boolean succ = true;
        boolean isRegister = sharedPreferences.getBoolean("isRegister", false);

        if (!isRegister || !isDbCache) {
            try {
                DeviceInfoProvider deviceInfoHelper = new DeviceInfoProvider(mContext);
                String apikey = deviceInfoHelper.getApiKey();
                String deviceId = deviceInfoHelper.getDeviceID();
                String packagename = mContext.getPackageName();
                String versioncode = deviceInfoHelper.getVersionName();
                String deviceModel = deviceInfoHelper.collectDeviceInfo();

                // saveAppInfo catches its own exceptions, so a database failure there still leaves
                // isRegister set and succ true.
                saveAppInfo(deviceId, apikey, packagename, versioncode);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("apiKey", apikey);
                editor.putString("deviceId", deviceId);
                editor.putString("deviceName", deviceModel);
                editor.putBoolean("isRegister", true);
                editor.commit();

                Boolean flag = true;
            } catch (Exception e) {
                succ = false;
            }
        }

        return succ;
    }


    private void saveAppInfo(String deviceId, String apikey, String packagename, String versioncode) {
        try {
            PushAppDao pushAppDao = PushAppDao.getInstance(mContext);
            // A count of 0 inserts the app and 1 updates it; any other value leaves the table
            // unchanged.
            int i = pushAppDao.queryKeyAppByPackageName(packagename);
            if (i == 0) {
                pushAppDao.insertAppinfo(deviceId, apikey, packagename, versioncode, 1);
            }
            if (i == 1) {
                pushAppDao.updateAppInfoBypackageName(apikey, packagename, versioncode, 1, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startService(boolean succ)
    {
        if (succ) {
            // If the push service is not running, it is started with the keep-alive job and
            // LocalService; if it is, only the ONBIND broadcast is sent and LocalService started
            // again.
            boolean isPush = ServiceUtil.isRunningService(PushConfigs.PUSH_SERVICE_NAME, mContext);
            if (!isPush) {
                MapbarPushService.start(mContext, false);

                KeepLiveManager.getInstance().startJobScheduler(mContext);


                mContext.startService(new Intent(mContext, LocalService.class));//启动常驻后台服务

            } else {
                Intent connectIntent = new Intent();
                connectIntent.setAction("com.ellaza.android.pushservice.action.ONBIND");
                mContext.sendBroadcast(connectIntent);
                Intent localServiceIntent = new Intent(mContext, LocalService.class);//启动常驻后台服务
                mContext.startService(localServiceIntent);
            }
        }
    }

    private void stopService(boolean succ) {
        if (succ) {
            boolean isPush_service = ServiceUtil.isRunningService(PushConfigs.PUSH_SERVICE_NAME, mContext);
            // Stopping happens only while the push service is running; otherwise the call has no
            // effect. cancelAll drops every job this app has scheduled.
            if (isPush_service) {
                ServiceUtil.stopPushService(PushConfigs.PUSH_SERVICE_NAME, mContext);
                ServiceUtil.stopPushService(PushConfigs.PUSH_DAEMON_SERVICE_NAME, mContext);
                Intent stopIntent = new Intent(mContext, LocalService.class);
                mContext.stopService(stopIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    JobScheduler js = null;
                    js = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    js.cancelAll();
                }

                MapbarPushService.stop(mContext);
                mContext.stopService(new Intent(mContext, LocalService.class));
            }


        }

    }

    /**
     * The notification preference is written only inside the listener, when the response message
     * contains 200; otherwise the local switch stays unchanged.
     */
    public void setPushPermission(final boolean isPush) {
        boolean succ = checkRegister(isDbCache);
        if (succ) {
            String deviceId = DeviceInfoHelper.getInstance(mContext).getDeviceInfo();
            String apiKey = DeviceInfoHelper.getInstance(mContext).getApiKey();
            // With an empty device id or API key no request is made and the caller is not told.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(apiKey)) {
                MapbarPushHttpProvider pushHttpProvider = new MapbarPushHttpProvider(mContext);

                pushHttpProvider.setOnHttpProviderListener(new MapbarPushHttpProvider.OnHttpProviderListener() {
                    @Override
                    public void onPushHttpResponse(String requestUrl, int httpCode, int responseCode, String responseMsg) {


                        if (responseMsg.contains("200")) {
                            sharedPreferences.edit().putBoolean(PushConfigs.SETTINGS_NOTIFICATION_ENABLED,isPush).commit();
                        }

                    }
                });

                pushHttpProvider.setPushPermission(deviceId,apiKey,isPush);
            }

        }
    }
    public void setTag(String tag) {
        boolean succ = checkRegister(isDbCache);
        // An empty or null tag skips the request.
        if (succ && !TextUtils.isEmpty(tag)) {
            String deviceId = DeviceInfoHelper.getInstance(mContext).getDeviceInfo();
            String apiKey = DeviceInfoHelper.getInstance(mContext).getApiKey();
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(apiKey)) {
                MapbarPushHttpProvider pushHttpProvider = new MapbarPushHttpProvider(mContext);
                pushHttpProvider.setTag(deviceId,apiKey,tag);

            }

        }
    }

    public void delTag(String tag) {
        boolean succ = checkRegister(isDbCache);
        if (succ && !TextUtils.isEmpty(tag)) {
            String deviceId = DeviceInfoHelper.getInstance(mContext).getDeviceInfo();
            String apiKey = DeviceInfoHelper.getInstance(mContext).getApiKey();
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(apiKey)) {
                MapbarPushHttpProvider pushHttpProvider = new MapbarPushHttpProvider(mContext);
                pushHttpProvider.delTag(deviceId,apiKey,tag);
            }

        }
    }

    public void getTags() {
        boolean succ = checkRegister(isDbCache);
        if (succ) {
            String deviceId = DeviceInfoHelper.getInstance(mContext).getDeviceInfo();
            String apiKey = DeviceInfoHelper.getInstance(mContext).getApiKey();
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(apiKey)) {
                MapbarPushHttpProvider pushHttpProvider = new MapbarPushHttpProvider(mContext);
                pushHttpProvider.getTags(deviceId,apiKey);
            }

        }
    }

}
