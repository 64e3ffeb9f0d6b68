/*
 * Shows a distributor's recorded location for audit on a map. The intent supplies a
 * DistributorInfo and a LocationInfo string, and initViews fills in the submitter name and submit
 * time. Once the map reports it is loaded or rendered, addPointsAndSetCenter places an "initial
 * position" marker and a "reported position" marker and picks the map centre. The same callbacks
 * start message 2 on the handler, which polls the device location and moves one current-location
 * marker every 20 seconds until onDestroy clears the queue. The locate button centres on a fresh
 * fix, and the zoom buttons pass straight to ZHMapUtils.
 */
package com.welvivik.fax.station.activity.distributor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.sytevel.model.DistributorInfo;

/**
 * 经销商地理位置信息审核
 */
public class LocationCheckingActivity extends AppBaseActivity implements View.OnClickListener, BaiduMap.OnMapRenderCallback, ZHMapView.OnMapLoadedCallback {

    private static final String TAG = "LocationCheckingActivity";
    //放大缩小按钮
    private ImageView goLocPointIv, mZoomInImageView, mZoomOutImageView;
    /**
     * Holds the "LocationInfo" intent extra; the value "2" makes the reported point the map centre
     * even when an initial point exists.
     */
    private String locationInfo;
    //地图组件
    private ZHMapView zhMapView;
    //地图标记点
    private ZHOverlay mMarker;


    private int i = 10;
    /**
     * Message 2 runs a location request and then re-posts itself, forming a 20-second polling loop
     * that lasts until onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean locationBean) {
                            if (locationBean != null) {
                                Double latitude = locationBean.lat;
                                Double longitude = locationBean.lon;
                                // A zero latitude or longitude counts as no fix, so the marker
                                // stays where it was.
                                if (latitude != 0d && longitude != 0d) {

                                    refreshLocationIcon(latitude, longitude);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                    // 每隔20秒刷新一次
                    handler.sendEmptyMessageDelayed(2, 20 * 1000);
                    break;
            }


        }
    };
    private DistributorInfo distributorInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView and super.onCreate so distributorInfo and locationInfo are
        // filled before anything reads them; initViews reads distributorInfo directly, so the
        // "DistributorInfo" extra must be present.
        initValue();
        setContentView(R.layout.activity_page_loc_checking);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.title_bar_color);

    }

    private void initValue() {
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        locationInfo = getIntent().getStringExtra("LocationInfo");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        // A location callback from goCurLoc that arrives after this point sees a null zhMapView
        // and does not touch the released map.
        zhMapView = null;
        // Drops the pending message 2, which ends the 20-second polling loop along with the
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());

        //放大、缩小的按钮
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mZoomInImageView = findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);

        //地图组件
        zhMapView = findViewById(R.id.zh_mapview);
        zhMapView.setOnMapLoadedCallback(this);

        TextView tv_loc_submitter = findViewById(R.id.tv_loc_submitter);
        String submitterName = distributorInfo.getAuditAccountNickname();
        String submitterId = distributorInfo.getAuditAccountName();
        // With a nickname the label reads like "Nick（acc01）"; without one only the account name is
        // shown.
        if (!TextUtils.isEmpty(submitterName)) {
            tv_loc_submitter.setText(submitterName + "（" + submitterId + "）");
        } else {
            tv_loc_submitter.setText(submitterId);
        }

        TextView tv_loc_submit_time = findViewById(R.id.tv_loc_submit_time);
        tv_loc_submit_time.setText(distributorInfo.getCreateTime());
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }


    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_go_loc_point) {
            // 实时定位
            goCurLoc();
        } else if (id == R.id.iv_zoom_in) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
            // 放大
            ZHMapUtils.zoomIn(zhMapView);
        } else if (id == R.id.iv_zoom_out) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
            // 缩小
            ZHMapUtils.zoomOut(zhMapView);
        }
    }

    /**
     * Requests a single location fix. A non-zero fix centres the map at zoom 18, moves the
     * current-location marker and switches the button to its centred icon. A zero fix or a missing
     * map shows a "still locating" toast, and a null result does nothing.
     */
    private void goCurLoc() {
        ZhLocationUtils zhLocationUtils1 = new ZhLocationUtils();
        zhLocationUtils1.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean locationBean) {
                // 实时定位
                if (locationBean != null) {
                    double longitude = locationBean.lon;
                    double latitude = locationBean.lat;
                    if (zhMapView != null && longitude != 0 && latitude != 0) {

                        MapPointBean pointBean = new MapPointBean();
                        pointBean.lon = longitude;
                        pointBean.lat = latitude;
                        ZHMapUtils.centerScreen(zhMapView, pointBean, 18.0f);
                        refreshLocationIcon(latitude, longitude);
                        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckingActivity.this, R.drawable.cur_loc_center));
                    } else {
                        ToastUtils.showToast(LocationCheckingActivity.this, "还在定位中，请稍后！");
                    }
                }

            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    /**
     * Keeps a single marker for the device position. The first call creates it with the
     * point_cur_loc icon, and later calls only change its position. Both the polling handler and
     * goCurLoc call this method.
     */
    private void refreshLocationIcon(double latitude, double longitude) {
        if (mMarker == null) {
            // 第一次进入添加marker
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = longitude;
            pointBean.lat = latitude;
            pointBean.resId = R.drawable.point_cur_loc;
            mMarker = ZHMapUtils.addMarker(zhMapView, pointBean);
        } else {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = longitude;
            pointBean.lat = latitude;
            mMarker.getMarker().setPosition(pointBean);//更新标记位置
        }
    }

    // 添加marker并且居中显示，优先显示最终地址

    /**
     * 给地图添加点，并且设置地图显示中心点，显示原则：优先显示最终确定点，若没有，则为当前经纬度点
     */
    private void addPointsAndSetCenter() {
        // Zero means a coordinate was not recorded, so a real coordinate of exactly 0 is also
        // treated as missing.
        double curLon = 0, curLat = 0, finalLat = 0, finalLon = 0;

        if (distributorInfo != null) {
            curLon = distributorInfo.getLon();
            curLat = distributorInfo.getLat();
            finalLon = distributorInfo.getAuditLon();
            finalLat = distributorInfo.getAuditLat();
        }

        if (curLon != 0 && curLat != 0) {
            // 初始位置点放入地图
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = curLon;
            mapPointBean.lat = curLat;
            mapPointBean.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            String showDesc = "初始位置";
            bundle.putString("showExtra", showDesc);
            bundle.putInt("text_color", Color.parseColor("#ff9142"));
            mapPointBean.extraBundle = bundle;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
            // Centres on the initial point at zoom 14; if a reported point exists, the block below
            // centres again and overrides this.
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14.0f);
        }

        LatLng centerLatLng = null;
        if (finalLon != 0 && finalLat != 0) {
            // 上报位置
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = finalLon;
            mapPointBean.lat = finalLat;
            mapPointBean.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            String showDesc = "上报位置";
            bundle.putString("showExtra", showDesc);
            bundle.putInt("text_color", Color.parseColor("#4171C3"));
            mapPointBean.extraBundle = bundle;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_check_mark);
            // The reported point is centred last, so it is what the map shows until the final
            // centring at the end of this method.
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14.0f);

            // Example: with initial point (116.4, 39.9), reported point (116.5, 40.0) and
            // locationInfo "1", centerLatLng stays null and the map later centres on the device
            // fix; with locationInfo "2", or with no initial point, the map centres on (116.5,
            // 40.0) at zoom 18.
            if (curLon == 0 || curLat == 0 || "2".equals(locationInfo)) {
                //若初始位置经纬度为空，或者locationInfo为"2"时，使用上报数据里的经纬度数据设为中心点
                centerLatLng = new LatLng(finalLat, finalLon);
            }

        }

        // With no chosen centre, this asks for the device location and centres there at zoom 18
        // when the fix is non-zero; otherwise the zoom-14 centring above stays.
        if (centerLatLng == null) {
            ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
            zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean locationBean) {
                    if (locationBean != null) {
                        Double latitude = locationBean.lat;
                        Double longitude = locationBean.lon;
                        MapPointBean pointBean = new MapPointBean();
                        pointBean.lon = longitude;
                        pointBean.lat = latitude;
                        if (latitude != 0d && longitude != 0d) {
                            ZHMapUtils.centerScreen(zhMapView, pointBean, 18.0f);
                        }

                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });
        } else {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = centerLatLng.longitude;
            mapPointBean.lat = centerLatLng.latitude;
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, 18.0f);
        }

    }

    /**
     * Both map callbacks run the same setup; each call adds the markers again and sends another
     * message 2, which then repeats on its own every 20 seconds.
     */
    @Override
    public void onMapLoaded() {
        addPointsAndSetCenter();
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onMapRenderFinished() {
        addPointsAndSetCenter();
        handler.sendEmptyMessage(2);
    }

}
