/*
 * Shows a distributor whose location audit failed. The submitter, submit and audit times and the
 * rejection reason are filled in from the DistributorInfo extra, and the map shows the original
 * and the reported positions. initValue reads the extras before the layout is set, because
 * initViews reads distributorInfo. When the map view reports it has loaded, onMapLoaded places the
 * markers, centres the map, and starts a handler loop that gets the device location every 20
 * seconds and moves a current-location marker. The map view follows the activity's resume, pause
 * and destroy, and onDestroy clears the handler so the loop stops. The update button hands the
 * same DistributorInfo to SelectLocationActivity so a new location can be picked.
 */
package com.welvivik.fax.station.activity.distributor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class LocationCheckFailActivity extends AppBaseActivity implements View.OnClickListener, BaiduMap.OnMapRenderCallback, ZHMapView.OnMapLoadedCallback {
    private static final String TAG = "LocationCheckFailActivity";
    private ImageView goLocPointIv;
    private ZHMapView zhMapView;
    /**
     * Current-location marker; null until the first good fix, then the same marker is moved on
     * later fixes.
     */
    private ZHOverlay mMarker;
    private DistributorInfo distributorInfo;
    /**
     * Value of the "LocationInfo" extra; when it is "2" the final view centres on the reported
     * position even when an original position exists.
     */
    private String locationInfo;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private int retryCount = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews dereferences distributorInfo, so the extras must be loaded before initViews
        // runs.
        initValue();
        setContentView(R.layout.activity_page_loc_check_fail);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.title_bar_color);
    }

    private void initValue() {
        Intent intent = getIntent();
        distributorInfo = (DistributorInfo) intent.getSerializableExtra("DistributorInfo");
        locationInfo = getIntent().getStringExtra("LocationInfo");
    }

    /**
     * A coordinate of exactly 0 is treated as missing. Each present position gets a labelled
     * marker and a zoom-14 centring, and a final zoom-18 centring picks the view. For example,
     * with both positions present and locationInfo not "2", both markers are drawn and the view
     * ends on the original position. With locationInfo "2" it ends on the reported one. With
     * neither present, the device location is requested instead.
     */
    private void addPointsAndSetCenter() {
        double curLon = 0d;
        double curLat = 0d;
        double locLon = 0d;
        double locLat = 0d;

        if (distributorInfo != null) {
            curLon = distributorInfo.getLon();
            curLat = distributorInfo.getLat();

            locLon = distributorInfo.getAuditLon();
            locLat = distributorInfo.getAuditLat();

        }
        LatLng curLatLng = null;
        if (curLon != 0d && curLat != 0d) {
            curLatLng = new LatLng(curLat, curLon);
            MapPointBean markerInfo = new MapPointBean();
            markerInfo.lon = curLon;
            markerInfo.lat = curLat;
            markerInfo.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "初始位置");
            bundle.putInt("text_color", Color.parseColor("#ff9142"));
            markerInfo.extraBundle = bundle;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, markerInfo, R.layout.activity_distri_mark);

            ZHMapUtils.centerScreen(zhMapView, markerInfo, 14);

        }
        if (locLon != 0d && locLat != 0d) {
            MapPointBean markerInfo = new MapPointBean();
            markerInfo.lon = locLon;
            markerInfo.lat = locLat;
            markerInfo.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "上报位置");
            bundle.putInt("text_color", Color.parseColor("#4171C3"));
            markerInfo.extraBundle = bundle;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, markerInfo, R.layout.activity_distri_check_mark);

            ZHMapUtils.centerScreen(zhMapView, markerInfo, 14);

            // Uses the reported position as the centre when there is no original position or when
            // the caller asked for the reported one.
            if (curLon == 0d || curLat == 0d || "2".equals(locationInfo)) {
                curLatLng = new LatLng(locLat, locLon);
            }

        }

        // Null only when neither position is usable, including when distributorInfo is null; the
        // map is then centred on a fresh device fix.
        if (curLatLng == null) {
            new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {


                @Override
                public void onSuccess(ZhLocationBean zhLocationBean) {
                    if (zhLocationBean != null) {
                        Double latitude = zhLocationBean.lat;// 纬度
                        Double longitude = zhLocationBean.lon;// 经度

                        MapPointBean markerInfo = new MapPointBean();
                        markerInfo.lon = longitude;
                        markerInfo.lat = latitude;
                        // A fix with a zero latitude or longitude is treated as no fix, and the
                        // map stays where it is.
                        if (latitude != 0 && longitude != 0) {
                            ZHMapUtils.centerScreen(zhMapView, markerInfo, 18);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });

        } else {
            MapPointBean markerInfo = new MapPointBean();
            markerInfo.lon = curLatLng.longitude;
            markerInfo.lat = curLatLng.latitude;
            ZHMapUtils.centerScreen(zhMapView, markerInfo, 18);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        zhMapView = null;
        // Removes pending messages so the 20-second location loop stops once the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void initVariables() {
    }

    /**
     * 刷新经纬度Icon
     *
     * @param latitude
     * @param longitude
     */
    private void refreshLocationIcon(double latitude, double longitude) {
        // Adds the marker on the first call only, and later calls move it, so one current-location
        // marker exists at most.
        if (mMarker == null) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = longitude;
            mapPointBean.lat = latitude;
            mapPointBean.resId = R.drawable.point_cur_loc;
            mMarker = ZHMapUtils.addMarker(zhMapView, mapPointBean);

        } else {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = longitude;
            mapPointBean.lat = latitude;
            mMarker.getMarker().setPosition(mapPointBean);
        }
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

    /**
     * Message 2 starts one location request and then re-posts itself 20 seconds later. The re-post
     * happens right after the request starts, whether or not it succeeds, so the loop runs until
     * onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {


                    @Override
                    public void onSuccess(ZhLocationBean zhLocationBean) {
                        if (zhLocationBean != null) {
                            Double latitude = zhLocationBean.lat;// 纬度
                            Double longitude = zhLocationBean.lon;// 经度
                            if (latitude != 0 && longitude != 0) {
                                refreshLocationIcon(latitude, longitude);
                            }
                        }

                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });
                handler.sendEmptyMessageDelayed(2, 20 * 1000);
            }

        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mZoomInImageView = findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);
        zhMapView = findViewById(R.id.zh_mapview);
        zhMapView.setOnMapLoadedCallback(this);

        TextView tvSubmitter = findViewById(R.id.tv_loc_submitter);
        // Shows "nickname（account）" when a nickname exists and the bare account otherwise; for
        // "Li" and "138x" it shows "Li（138x）".
        String createName = distributorInfo.getAuditAccountNickname();
        String createTel = distributorInfo.getAuditAccountName();
        if (!TextUtils.isEmpty(createName)) {
            createTel = createName + "（" + createTel + "）";
        }
        tvSubmitter.setText(createTel);

        TextView tvSubmitTime = findViewById(R.id.tv_loc_submit_time);
        String createTime = distributorInfo.getCreateTime();
        tvSubmitTime.setText(createTime);

        TextView tvAuditTime = findViewById(R.id.tv_loc_check_time);
        String auditTime = distributorInfo.getAuditTime();
        tvAuditTime.setText(auditTime);

        TextView tvOpinion = findViewById(R.id.tv_loc_fail_reason);
        String opinion = distributorInfo.getOpinion();
        tvOpinion.setText(opinion);

        Button btnUpdateLoc = findViewById(R.id.btn_update_loc);
        btnUpdateLoc.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point:
                goCurLoc();
                break;
            case R.id.iv_zoom_in:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.btn_update_loc:
                // Carries the "lv" extra and the same DistributorInfo on to the location picker,
                // then finishes so this page is not left underneath it.
                Intent intent = new Intent(this, SelectLocationActivity.class);
                intent.putExtra("lv", getIntent().getStringExtra("lv"));
                intent.putExtra("DistributorInfo", distributorInfo);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * One-shot fix for the locate button. On success it centres at zoom 18, moves the
     * current-location marker and switches the button icon. If the map view is gone or a
     * coordinate is zero, the user is asked to wait.
     */
    private void goCurLoc() {
        new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                if (zhLocationBean != null) {
                    double lon = zhLocationBean.lon;// 经度
                    double lat = zhLocationBean.lat;// 纬度
                    if (zhMapView != null && lon != 0 && lat != 0) {
                        MapPointBean mapPointBean = new MapPointBean();
                        mapPointBean.lon = lon;
                        mapPointBean.lat = lat;
                        ZHMapUtils.centerScreen(zhMapView, mapPointBean, 18);
                        refreshLocationIcon(lat, lon);
                        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckFailActivity.this, R.drawable.cur_loc_center));
                    } else {
                        ToastUtils.showToast(LocationCheckFailActivity.this, "还在定位中，请稍后！");
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }


    @Override
    public void onMapLoaded() {
        addPointsAndSetCenter();
        handler.sendEmptyMessage(2);
    }


    @Override
    public void onMapRenderFinished() {

    }
}
