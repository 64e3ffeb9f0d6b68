/*
 * Shows the device's current position on a Baidu map, with three text lines for coordinates,
 * address and semantic description. Setup is done in onCreate, and resume, pause and destroy are
 * forwarded to the MapView. Once the map has loaded, a location request runs. On success it places
 * a marker, centers the map and starts a reverse geocode whose result fills the other two lines;
 * any failure shows a toast.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.common.baidu_utils.BaiduMapUtils;

public class MyPositionActivity extends AppBaseActivity implements BaiduMap.OnMapRenderCallback, BaiduMap.OnMapLoadedCallback {

    private MapView mMapView;
    private TextView mTv;
    private TextView mTv2;
    private TextView mTv3;
    private BaiduMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position);
        mMapView = (MapView) findViewById(R.id.mapview);
        mTv = (TextView) findViewById(R.id.textview_position1);
        mTv2 = (TextView) findViewById(R.id.textview_position2);
        mTv3 = (TextView) findViewById(R.id.textview_position3);

        // The map-loaded callback is the only place a location is requested, so none of the marker
        // or text steps run before the map has loaded.
        mMap = mMapView.getMap();
        mMap.setOnMapLoadedCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView.onPause()
        mMapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onMapLoaded() {
        ZhLocationUtils locationUtils = new ZhLocationUtils();
        locationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                // A null location ends the flow silently, with no marker, no text and no reverse
                // geocode.
                if (null == bean) {
                    return;
                }
                Double lon = bean.lon;
                Double lat = bean.lat;
                // addMarker and centerScreen take latitude before longitude, but the label lists
                // longitude first. For lon 100.5 and lat 20.25, the text reads 经度：100.5 ;
                // 纬度：20.25.
                BaiduMapUtils.addMarker(mMapView, lat, lon, R.drawable.icon_car);
                mTv.setText("经度：" + lon + " ; " + "纬度：" + lat);
                //居中当前点
                BaiduMapUtils.centerScreen(mMap,lat,lon);


                ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
                // The reverse geocode starts only after a successful fix and uses the same
                // coordinates as the marker.
                reverseGeoCodeUtils.startGeoReverse(lat, lon, new GeoReverseCallBack() {

                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                        // A null result leaves mTv2 and mTv3 unchanged and shows no toast.
                        if (null == bean) {
                            return;
                        }
                        mTv2.setText("address : " + bean.address);
                        mTv3.setText("sematic : " + bean.sematicDescription);
                    }

                    @Override
                    public void onReverseGeoCodeFail(String msg) {
                        // The geocoder's own failure message is shown as is, while a failed
                        // location shows a fixed message.
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });


    }

    @Override
    public void onMapRenderFinished() {

    }
}
