/*
 * Shows a map with a station, a vehicle, a placeholder center point and any extra stations from a
 * server query, and refreshes the vehicle's position every minute. positionList holds the points
 * by fixed index: 0 is the application's station, 1 is the intent's vehicle, 2 is the placeholder,
 * and later entries are stations from querySecStation. Device location updates store their
 * coordinates in stationLat/stationLon. Once processingTasks or locationError fires, dealData
 * draws the points and starts a scheduler. Each scheduled Task copies those coordinates into the
 * placeholder and requests the vehicle's real-time location, and every reply redraws all points.
 */
package com.welvivik.fax.station.mapview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.request.HttpCallback;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.common.baidu_utils.bean.MapPointBean;
import com.sytevel.model.PositionInfo;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * Registers itself as the ProcessingTaskListener in onCreate. processingTasks and locationError
 * are the two routes into dealData.
 */
public class MapActivity extends AppBaseActivity implements View.OnClickListener, AppBaseActivity.ProcessingTaskListener {

    /**
     * Filled from the device location callback in onCreate. Task copies it into positionList index
     * 2 only when both values are non-zero.
     */
    private double stationLat;//变电站的纬度
    private double stationLon;//变电站的经度
    /**
     * Shared by both failure paths. Because the toast shows only while the count is below 5, at
     * most five toasts appear, though the count keeps rising.
     */
    private int errorCount;//定位失败次数，前5次失败时提示
    private String TAG = this.getClass().getSimpleName();
    //地图组件
    private ZHMapView mMapView;
    private ImageView mZoomInImageView = null;
    private ImageView mZoomOutImageView = null;
    private TextView tvTime;
    /**
     * After processingTasks or Task runs, this refers to the same object as positionList index 2,
     * so writing to it changes that drawn point.
     */
    private PositionInfo center;
    private PositionInfo carPosition;

    /**
     * Created only in dealData and shut down in both onStart and onDestroy.
     */
    private ScheduledExecutorService scheduledThreadPool = null;
    private MyApplication myApplication;
    private UserInfo userInfo;
    private ZhLocationUtils zhLocationUtils;


    /**
     * UI线程
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only logs; the code posts Runnables to this handler, not messages.
            LogUtils.log("xxxxxx", "MapActivity handleMessage");
        }
    };

    /**
     * Order matters: indices 1 and 2 are read back by position elsewhere. It is set to null in
     * onDestroy, which is why later users check for null.
     */
    private ArrayList<PositionInfo> positionList = new ArrayList<>();
    /**
     * Read once from the intent's vehicle and reused for every periodic request.
     */
    private String vin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setProcessingTaskListener(this);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        //当前车辆的经纬度
        carPosition = (PositionInfo) getIntent().getSerializableExtra("carPosition");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>carPosition:" + carPosition);
        //变电站位置信息
        PositionInfo stationPos = myApplication.stationPos;
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>stationPos:" + stationPos);
        initView();
        // The station goes in first and the vehicle second, so they sit at indices 0 and 1.
        // carPosition must be present in the intent, since getVin is called on it.
        positionList.add(stationPos);
        //保存车的vin码，用来进行实时轨迹的查询
        vin = carPosition.getVin();
        positionList.add(carPosition);
        tvTime.setText("当前车辆位置更新时间：" + carPosition.getTime());
        //这里的center是占位而已，用来保存区局位置的经纬度
        PositionInfo center = new PositionInfo();
        // This local shadows the center field. Icon 2 with zero coordinates keeps it off the map
        // until processingTasks or Task fills it, because addPointList drops any point with a zero
        // latitude or longitude.
        center.setIcon(2);
        center.setLat(0);
        center.setLon(0);
        positionList.add(center);
        // Asynchronous; stations it finds are appended after index 2 and show up on the next
        // addPointList.
        querySecStation();
        zhLocationUtils = new ZhLocationUtils();
        // A null result in onSuccess is handled like onFailure: it counts as a failure and may
        // show the same toast.
        zhLocationUtils.startLocation(getApplicationContext(), 15000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean  result) {
                //使用系统的定位来获取经纬度
                if (result != null) {
                    stationLat = result.lat;
                    stationLon = result.lon;
                } else {
                    if (errorCount < 5) {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if (errorCount < 5) {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
                errorCount++;
            }

        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mMapView = (ZHMapView) findViewById(R.id.mapView);
        mMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getLatAndLon();
            }
        });
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        mZoomInImageView = (ImageView) findViewById(R.id.btn_zoom_in);
        mZoomOutImageView = (ImageView) findViewById(R.id.btn_zoom_out);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    /**
     * Both outcomes end in addPointList, so the map is redrawn after every request, whether it
     * succeeds or fails.
     */
    RequestCallback requestCallback = new AbstractRequestCallback<PositionInfo>() {
        @Override
        public void onSuccess(ApiResponse<PositionInfo> response) {
            PositionInfo info = response.getData();
            realTimeLocationSuccess(info);
        }

        @Override
        public void onFail(int code, String message) {
            realTimeLocationFail(message);
        }
    };

    /**
     * 发送实时轨迹获取的UI线程
     */
    private void requestCarPosition(final String token, final String vin) {
        // handler was created with the activity on the main looper. The request therefore starts
        // on the UI thread even when this is called from the scheduler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "token:" + token + ",vin:" + vin);
                HttpApi.realTimeLocation(MapActivity.this, requestCallback, token, vin);
            }
        });
    }

    /**
     * 返回实时轨迹失败(UI线程)
     */
    private void realTimeLocationFail(String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
        ToastUtils.showToast(getApplicationContext(), message);
        addPointList();
    }

    /**
     * 返回实时轨迹成功(UI线程)
     */
    private void realTimeLocationSuccess(PositionInfo pointInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + pointInfo);
        if (pointInfo != null) {
            double lat = pointInfo.getLat();
            double lon = pointInfo.getLon();
            // A reply with either coordinate equal to zero is ignored, and the previous vehicle
            // point stays on the map.
            if (lat != 0 && lon != 0) {
                String time = DateUtils.getTime();
                //车的那个点位置
                if (positionList != null && positionList.size() > 0) {
                    // Re-points carPosition at index 1 so the new coordinates land on the point
                    // that addPointList reads.
                    carPosition = positionList.get(1);
                }
                carPosition.setLon(lon);
                carPosition.setLat(lat);
                // The displayed time is the device's current time from DateUtils, not a time from
                // the reply.
                tvTime.setText("当前车辆位置更新时间：" + time);
            }
        }
        addPointList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.btn_zoom_in) {
            ZHMapUtils.zoomIn(mMapView);
        } else if (id == R.id.btn_zoom_out) {
            ZHMapUtils.zoomOut(mMapView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stopping the scheduler here ends the periodic refresh when the activity starts again.
        // Refresh resumes only if dealData runs again.
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
            scheduledThreadPool = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in onCreate.
        zhLocationUtils.stopLocation();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onDestroy");
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The list is cleared before being nulled, and pending handler Runnables are removed so
        // none run after destruction.
        positionList.clear();
        positionList = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
            scheduledThreadPool = null;
        }
    }

    /**
     * 添加要显示的点的集合
     */
    private void addPointList() {
        //1.先清除地图中的所有点
        ZHMapUtils.clearAll(mMapView);
        //2.再将各位置点添加进去，经纬度为0的点不显示
        if (positionList != null && positionList.size() > 0) {
            ArrayList<MapPointBean> pointInfoList = new ArrayList<>();
            // Every non-null entry becomes a marker bean with its drawable looked up by icon code
            // in Constants.pointResMap. It is added to the list only when both coordinates pass
            // the check below.
            for (int i = 0; i < positionList.size(); i++) {
                PositionInfo pointInfo = positionList.get(i);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "pointInfo：" + pointInfo);
                if (pointInfo != null) {
                    double lat = pointInfo.getLat();
                    double lon = pointInfo.getLon();
                    int icon = pointInfo.getIcon();
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = lat;
                    mapPointBean.lon = lon;
                    //根据icon进行选择图片的类型
                    mapPointBean.resId = Constants.pointResMap.get(icon);
                    if (lat != 0 && lon != 0) {
                        pointInfoList.add(mapPointBean);
                    }
                }
            }
            ZHMapUtils.addMarkers(mMapView, pointInfoList);
            // Fits the view to the markers just added, so the framing follows every redraw.
            ZHMapUtils.fitScreen(mMapView, pointInfoList);
        }
    }

    /**
     * 处理定位了经纬度以及开启检测车辆位置的点的线程
     */
    public void dealData () {
        addPointList();
        // Each call creates a single-thread scheduler. The first Task runs after 60 seconds and
        // then every 60 seconds.
        scheduledThreadPool = Executors.newScheduledThreadPool(1);
        Task task = new Task();
        scheduledThreadPool.scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS);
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
    protected void onPhoneLocationFixed() {

    }

    @Override
    public void processingTasks (double centLat, double centLon) {
        center = new PositionInfo();
        if (positionList != null && positionList.size() > 0) {
            // The fresh object is replaced by index 2 whenever the list is non-empty, so the
            // writes below go to the drawn placeholder.
            center = positionList.get(2);
        }
        // The arguments are applied crosswise: setLat takes centLon and setLon takes centLat. A
        // call with (a, b) leaves lat b and lon a.
        center.setLat(centLon);
        center.setLon(centLat);
        dealData();
    }

    @Override
    public void locationError () {
        dealData();
    }

    /**
     * 多段变电站的点位置
     */
    private void querySecStation () {
        // With no logged-in user it shows a toast and skips the query. The token is taken from the
        // same user info.
        if(MyApplication.getMyApplication().getUserInfo() == null){
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MapReq.querySecStation(this, new HttpCallback<SecStationBean>() {
            @Override
            public void onSuccess(Call call, SecStationBean secStationBeanResponse) {
                if (secStationBeanResponse != null && secStationBeanResponse.getData() != null
                        && secStationBeanResponse.getData().getSecStationList() != null) {
                    List<StationInfoBean> stationInfoBeans = secStationBeanResponse.getData().getSecStationList().getList();
                    if (stationInfoBeans != null && stationInfoBeans.size() > 0) {
                        for (StationInfoBean bean : stationInfoBeans) {
                            // Only entries with a non-empty isVirtual other than "1" become
                            // points, with icon 3. Their lat and lon strings must parse as
                            // doubles.
                            if (!TextUtils.isEmpty(bean.getIsVirtual())) {
                                if (!"1".equals(bean.getIsVirtual())) {
                                    PositionInfo center = new PositionInfo();
                                    center.setIcon(3);
                                    double lat = Double.parseDouble(bean.getLat());
                                    double lon = Double.parseDouble(bean.getLon());
                                    center.setLat(lat);
                                    center.setLon(lon);
                                    // The response may arrive after onDestroy has nulled the list,
                                    // in which case the point is dropped.
                                    if (positionList != null) {
                                        positionList.add(center);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                t.printStackTrace();
                LogUtil.e(TAG, t.getMessage());
            }
        }, token);
    }


    /**
     * 定时检测车辆位置的点的数据
     */
    private class Task implements Runnable {

        /**
         * Runs on the scheduler thread. It posts the placeholder update first and then, through
         * requestCarPosition, the request to the same handler, so both run on the UI thread in
         * that order.
         */
        @Override
        public void run() {
            //实时轨迹接口进行实时检测车辆
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Device coordinates are copied only once both are non-zero. Until then the
                    // placeholder keeps its last values.
                    if (stationLat != 0 && stationLon != 0) {
                        if (positionList != null && positionList.size() > 0) {
                            center = positionList.get(2);
                        }
                        center.setLon(stationLon);
                        center.setLat(stationLat);
                    }
                }
            });
            // Runs on every tick whether or not device coordinates are known, using the token read
            // in onCreate.
            requestCarPosition(userInfo.getToken(), vin);
        }


    }
}
