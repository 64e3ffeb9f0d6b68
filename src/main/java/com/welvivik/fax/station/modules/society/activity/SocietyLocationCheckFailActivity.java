/*
 * Shows a location whose check failed, on a map with up to two labelled markers: the stored
 * initial point and the reported point, both read from the DistributorInfo intent extra. When the
 * map reports it is loaded, addPointsAndSetCenter draws these markers and picks the centre, then
 * the handler starts a poll. Every 20 s the poll asks for a device fix and moves a single
 * current-location marker. The text panel shows the submitter, the submit and check times and the
 * failure reason. The update button hands the same DistributorInfo to
 * SocietySelectLocationActivity and closes this screen.
 */
package com.welvivik.fax.station.modules.society.activity;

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

/**
 * Both map callbacks are implemented, but only onMapLoaded starts the marker and polling work;
 * onMapRenderFinished does nothing here.
 */
public class SocietyLocationCheckFailActivity extends AppBaseActivity implements View.OnClickListener, BaiduMap.OnMapRenderCallback, ZHMapView.OnMapLoadedCallback {
    private static final String TAG = "LocationCheckFailActivity";
    private ZHMapView zhMapView;
    private DistributorInfo distributorInfo;
    private ZHOverlay mMarker;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private ImageView goLocPointIv;
    /**
     * Read from the "LocationInfo" extra and compared only against "2"; null or any other value
     * leaves the initial point as the centre whenever that point exists.
     */
    private String locationInfo;  //  "2" 时以上报位置为中心
    private int retryCount = 10;

    /**
     * Created while the activity is being constructed, so it uses that thread's Looper, and its
     * messages and the fixes they trigger are handled there. Message what 2 is the only code it
     * acts on, and each one re-posts the next.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // 定时更新位置，刷新符号位置
                new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean locationBean) {
                        if (locationBean != null) {
                            Double lat = locationBean.lat;
                            Double lon = locationBean.lon;
                            // The Double values are unboxed for the comparison. A 0 in either axis
                            // is taken as "no fix", so that poll leaves the marker where it is.
                            if (lat != 0 && lon != 0) {
                                refreshLocationIcon(lat, lon);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });
                // The next poll is queued straight away and does not wait for this asynchronous
                // fix to return, so polling goes on at 20000 ms whether or not fixes succeed. It
                // stops only when onDestroy clears the queue.
                handler.sendEmptyMessageDelayed(2, 20000);
            }
        }
    };

    @Override
    protected void initVariables() {
    }


    @Override
    public void onMapRenderFinished() {

    }

    /**
     * Adds a marker for each stored point whose coordinates are both non-zero, then centres the
     * map at zoom 18. It uses the chosen stored point if there is one, otherwise a one-off device
     * fix.
     */
    private void addPointsAndSetCenter() {

        double lonInitBd09 = 0, latInitBd09 = 0;
        double lonAuditBd09 = 0, latAuditBd09 = 0;
        LatLng centerLatLngBd09 = null;
        // With no DistributorInfo, all four values stay 0, so neither marker is drawn and the
        // device-fix branch sets the centre.
        if (null != distributorInfo) {
            lonInitBd09 = distributorInfo.getLon();
            latInitBd09 = distributorInfo.getLat();
            lonAuditBd09 = distributorInfo.getAuditLon();
            latAuditBd09 = distributorInfo.getAuditLat();
        }
        // A 0 in either axis means the point is missing, so a point lying exactly on the equator
        // or the prime meridian is skipped too.
        if (lonInitBd09 != 0 && latInitBd09 != 0) {
            MapPointBean pointBeanInit = new MapPointBean();
            pointBeanInit.lon = (lonInitBd09);
            pointBeanInit.lat = (latInitBd09);
            pointBeanInit.resId = R.drawable.point_home;
            Bundle extraBundleInit = new Bundle();
            extraBundleInit.putString("showExtra", "初始位置");
            extraBundleInit.putInt("text_color", Color.parseColor("#ff9142"));
            pointBeanInit.extraBundle = extraBundleInit;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, pointBeanInit, R.layout.activity_distri_mark);
            // This zoom-14 centring is followed by the audit block and then a final zoom-18
            // centring below, so it only fixes the view when the final step has nothing to centre
            // on, as when the device fix fails.
            ZHMapUtils.centerScreen(zhMapView, pointBeanInit, 14f);
            // Recorded as the default centre; the audit block may replace it.
            centerLatLngBd09 = new LatLng(latInitBd09, lonInitBd09);
        }

        if (lonAuditBd09 != 0 && latAuditBd09 != 0) {
            MapPointBean pointBeanAudit = new MapPointBean();
            pointBeanAudit.lon = (lonAuditBd09);
            pointBeanAudit.lat = (latAuditBd09);
            pointBeanAudit.resId = R.drawable.point_home;
            Bundle extraBundleAudit = new Bundle();
            extraBundleAudit.putString("showExtra", "上报位置");
            extraBundleAudit.putInt("text_color", Color.parseColor("#4171C3"));
            pointBeanAudit.extraBundle = extraBundleAudit;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, pointBeanAudit, R.layout.activity_distri_check_mark);
            ZHMapUtils.centerScreen(zhMapView, pointBeanAudit, 14f);
            // The reported point replaces the centre when the initial point is missing or
            // locationInfo is "2". For example, init (30.5, 114.3), audit (30.6, 114.4) and
            // locationInfo null keep init as the centre, while "2" switches it to audit.
            if (lonInitBd09 == 0 || latInitBd09 == 0 || "2".equals(locationInfo)) {
                centerLatLngBd09 = new LatLng(latAuditBd09, lonAuditBd09);
            }
        }

        // When neither point is usable, a one-off device fix sets the centre. Like the polling
        // path, a fix with a 0 coordinate counts as "no fix".
        if (centerLatLngBd09 == null) {
            // 获取不到初始位置和上报位置，则中心点为当前位置
            new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean locationBean) {
                    if (locationBean != null) {
                        Double lat = locationBean.lat;
                        Double lon = locationBean.lon;
                        if (lat != 0 && lon != 0) {
                            MapPointBean pointBean = new MapPointBean();
                            pointBean.lon = lon;
                            pointBean.lat = lat;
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
            // A stored point was chosen, so the map is centred on it at once without waiting for a
            // device fix.
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = centerLatLngBd09.longitude;
            pointBean.lat = centerLatLngBd09.latitude;
            ZHMapUtils.centerScreen(zhMapView, pointBean, 18.0f);
        }
    }


    @Override
    public void onMapLoaded() {
        // Markers and the centre are set first, then the first poll runs at once and later polls
        // follow every 20 s.
        addPointsAndSetCenter();
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews reads DistributorInfo fields directly, so the intent must carry the
        // "DistributorInfo" extra. initValue runs first so the field is filled before any later
        // step reads it.
        initValue();
        setContentView(R.layout.activity_page_loc_check_fail);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.title_bar_color);
    }

    /**
     * 描述：初始化数据
     */
    private void initValue() {
        // The cast needs the extra to be a DistributorInfo; a Serializable of another type throws
        // ClassCastException here.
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
        // The map field is nulled once the view is destroyed; goCurLoc checks for null before it
        // uses the map.
        zhMapView = null;
        // Clearing every message on the handler ends the 20 s poll chain that onMapLoaded started.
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
    protected void initViews(Bundle bundle) {
        LogUtils.logd(TAG, LogUtils.getThreadName());

        goLocPointIv = this.findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mZoomInImageView = this.findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = this.findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);

        zhMapView = this.findViewById(R.id.zh_mapview);
        zhMapView.showZoomControls(false);
        zhMapView.setOnMapLoadedCallback(this);

        TextView locSubmiter = this.findViewById(R.id.tv_loc_submitter);
        String auditAccountNickname = distributorInfo.getAuditAccountNickname();
        String auditAccountName = distributorInfo.getAuditAccountName();
        // Shows the nickname followed by the account name in full-width brackets, or only the
        // account name when there is no nickname. For example, nickname "A" and name "a1" give
        // "A（a1）".
        locSubmiter.setText(TextUtils.isEmpty(auditAccountNickname)?auditAccountName:(auditAccountNickname+"（"+auditAccountName+"）"));
        TextView locSubmitTime = this.findViewById(R.id.tv_loc_submit_time);
        locSubmitTime.setText(distributorInfo.getCreateTime());
        TextView locCheckTime = this.findViewById(R.id.tv_loc_check_time);
        locCheckTime.setText(distributorInfo.getAuditTime());
        TextView locFailReason = this.findViewById(R.id.tv_loc_fail_reason);
        locFailReason.setText(distributorInfo.getOpinion());
        Button btnUpdateLoc = this.findViewById(R.id.btn_update_loc);
        btnUpdateLoc.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_loc:
                Intent intent = new Intent(this, SocietySelectLocationActivity.class);
                // Passes on the "lv" extra this screen was given, unchanged, together with the
                // same DistributorInfo.
                intent.putExtra("lv", getIntent().getStringExtra("lv"));
                intent.putExtra("DistributorInfo", distributorInfo);
                startActivity(intent);
                // The activity finishes after the hand-off, so Back from the selection screen does
                // not come back to this failure page.
                finish();
                break;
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
        }
    }


    /**
     * 显示当前定位位置；
     */
    private void refreshLocationIcon(double latidue, double lgtidue) {
        // The first fix creates the current-location marker and keeps it in mMarker. Later fixes
        // only move that marker, so the map never shows more than one. Note the parameter order is
        // latitude, then longitude.
        if (mMarker == null) {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = lgtidue;
            pointBean.lat = latidue;
            pointBean.resId = R.drawable.point_cur_loc;
            mMarker = ZHMapUtils.addMarker(zhMapView, pointBean);
        } else {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = lgtidue;
            pointBean.lat = latidue;
            mMarker.getMarker().setPosition(pointBean);
        }
    }

    private void goCurLoc() {
        new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean locationBean) {
                if (locationBean != null) {
                    double longitude = locationBean.lon;
                    double latitude = locationBean.lat;
                    // Needs a live map and a non-zero fix. If either is missing the user is told
                    // to wait, while a null bean gives no message at all.
                    if (zhMapView != null && longitude != 0 && latitude != 0) {
                        MapPointBean pointBean = new MapPointBean();
                        pointBean.lon = longitude;
                        pointBean.lat = latitude;
                        ZHMapUtils.centerScreen(zhMapView, pointBean, 18.0f);
                        refreshLocationIcon(latitude, longitude);
                        // The button's icon is swapped to mark that the map is now centred on the
                        // device.
                        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SocietyLocationCheckFailActivity.this, R.drawable.cur_loc_center));
                    } else {
                        ToastUtils.showToast(SocietyLocationCheckFailActivity.this, "还在定位中，请稍后！");
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

}
