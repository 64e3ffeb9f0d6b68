/*
 * Base activity that requests a location fix every time it starts and gives subclasses a toast
 * helper. onStart stores the application object and calls setLonLat, which starts a location
 * request that only logs the coordinates on success and shows a toast on failure.
 */
package com.welvivik.offline.base;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;

public class MyBaseActivity extends FragmentActivity {

    protected ZhLocationBean zhLocationBean;
    protected ZhLocationUtils zhLocationUtils;
    private MyApplication myApplication;

    protected void alert(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast assumes the app's application class is MyApplication; any other type throws
        // ClassCastException here.
        myApplication = (MyApplication) getApplication();
        setLonLat();
    }

    public void setLonLat() {
        // A new helper replaces the previous one on each call, so every onStart starts another
        // location request.
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {

            @Override
            public void onSuccess(ZhLocationBean locationBean) {
                Log.i("lntestlon", locationBean.lon + "," + locationBean.lat);
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");

            }
        });

    }

    public Activity getActivity() {
        return this;
    }
}
