/*
 * Shows the vehicle location screen inside a remote-capable activity, supplying a lazily created
 * location fragment. For the activity's lifetime it listens for connectivity-change broadcasts
 * through a NetState receiver, which is registered in onCreate and removed in onDestroy. The four
 * display callbacks from the base class are overridden with empty bodies, so this screen does
 * nothing when they are called.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.privobex.fawjf.sdk.ui.activities.location.LocationFragment;
import com.privobex.fawjf.sdk.ui.activities.location.NetState;

/**
 * 车辆定位页面
 */
@RouterName("LOCATION")
public class LocationActivity extends BaseRemoteActivity {
    /**
     * Created on the first onProvideFragment call and returned unchanged afterwards.
     */
    private LocationFragment fragment;
    private NetState locatiopnBroadcast;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new LocationFragment();
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locatiopnBroadcast = new NetState();
        IntentFilter mFilter=new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only connectivity change broadcasts reach the receiver.
        registerReceiver(locatiopnBroadcast,mFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(locatiopnBroadcast);
        super.onDestroy();
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }
}
