/*
 * Fills DBLocation with 3000 synthetic location points for one fixed work-order code, all with the
 * same coordinates and success value 2, then shows a toast once the last one has been saved.
 */
package com.welvivik.fax.station.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.dralafen.DBLocation;
import com.sytevel.model.OuthelpPosInfo;

/**
 * Description: 初始化数据
 * <p>
 */

public class InitDataService extends IntentService {
    private int count = 3000;

    public InitDataService() {
        super("InitDataService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        for (int i = 0; i < count; i++) {
            OuthelpPosInfo info = new OuthelpPosInfo();
            info.setWoCode("21201912161657190001");
            info.setIndex(i + 1);
            // Indexes 1 to 100 (i below 100) get one fixed time value, and every later index gets
            // the other.
            if (i >= 100) {
                info.setTime(1576468800);
            } else {
                info.setTime(1576494000);
            }
            info.setSuccess(2);
            info.setLatitude(39.849311);
            info.setLongitude(114.461099);
            Log.i("sss init -- ", info.getIndex() + "");

            DBLocation.getInstance().save(info);

            // Fires once, after the save call for i = 2999, so the toast comes only after the last
            // row has been handed to DBLocation.
            if (i == count - 1) {
                showMsg("制造数据完成");
            }
        }
    }

    public void showMsg(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InitDataService.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
