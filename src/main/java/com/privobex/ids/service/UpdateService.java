/*
 * Background service for update checks that cannot be bound. onCreate registers the lifecycle
 * tracker, initialises the notification helper and resumes an RXDUpgradeHelper. Each start command
 * carrying CHECK_UPDATE=true loads the update items. START_STICKY lets the system restart the
 * service, possibly with a null intent, which runs no check.
 */
package com.privobex.ids.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {

    private RXDUpgradeHelper upgradeHelper;
    public static final String CHECK_UPDATE = "check_update";

    @Override
    public void onCreate() {
        super.onCreate();
        UpdateAppLifeCycle.get().regist(this.getApplication());
        UpgradeNotificationHelp.get().init(getApplicationContext());
        upgradeHelper = new RXDUpgradeHelper();
        upgradeHelper.onResume();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean checkUpdate = false;
        if (null != intent) {
            checkUpdate = intent.getBooleanExtra(CHECK_UPDATE, false);
        }
        if (null != upgradeHelper && checkUpdate) {
            upgradeHelper._loadUpdateItems();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeHelper.onDestroy();

    }
}
