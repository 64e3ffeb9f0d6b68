package com.welvivik.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvivik.location.bean.ZhLocationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gets the device's position once (Baidu location, bd09ll coordinates) and hands it to the
 * callback; stopLocation ends a request that has not answered yet.
 */
public class ZhLocationUtils {

    private LocationClient locationClient;

    public void startLocation(Context context, final ZhLocationCallback callback) {
        stopLocation();
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                if (locationClient == client) {
                    locationClient = null;
                }
                if (callback == null) {
                    return;
                }
                if (location == null || !isValid(location.getLocType())) {
                    callback.onFailure();
                    return;
                }
                ZhLocationBean bean = new ZhLocationBean();
                bean.lat = location.getLatitude();
                bean.lon = location.getLongitude();
                bean.locType = location.getLocType();
                bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                callback.onSuccess(bean);
            }
        });
        locationClient = client;
        client.start();
    }

    private static boolean isValid(int locType) {
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
