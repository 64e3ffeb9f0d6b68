/*
 * Runs the database copy on the IntentService worker thread for each intent received, using the
 * application context instead of the service's own.
 */
package com.welvivik.fax.station.fragment;

import android.app.IntentService;
import android.content.Intent;

import com.welvivik.fax.station.MyApplication;

public class WriteCityDBIntentService extends IntentService {
    public static final String TAG = "WriteCityDBIntentService";

    public WriteCityDBIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WriterDBUtils.copyDBFromRaw(MyApplication.getMyApplication().getApplicationContext());
    }
}
