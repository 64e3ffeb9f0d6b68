/*
 * Shows a map of one service station, its radius circle and the vehicles near it, refreshed from
 * the server every two minutes and on demand. When the map finishes loading, or the timer fires,
 * or a push event or picker result arrives, getCar runs. getCar rebuilds the markers, then
 * querySecondLevelStationList decides whether the secondary service point selector is shown.
 * Tapping a marker goes through markerClick, which swaps icons and fills the car panel. Cars
 * awaiting confirmation lead to a camera permission request and the QR capture screen. btn_no and
 * setCar handle the 'no service' reply. Shared state such as tooServerStationId, waringCar and the
 * car maps ties these steps together.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.StationAddressInfoData;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.common.baidu_utils.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMarker;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.sytevel.model.warn.WarningCarList;
import com.infrastructure.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 无服务站扫一扫，站外服务的地图界面
 */
public class NearbyCarsActivity extends AppBaseActivity implements View.OnClickListener{



    /**
     * Overlay container, car detail panel, button row and progress indicator; getCar, markerClick
     * and onClick switch their visibility between the idle, pending-cars and selected-car layouts.
     */
    private View view,view_car_info,view_btn,view_progressBar;
    private RelativeLayout llSelectTooDot;
    private Button btn_no,btn_yes,btn_confirm,btn_sure;
    private ZHMapView mMapView;
    private TextView tv_msg,tv_msg1,tv_car,tv_car_type,tv_too_dot;
    /**
     * Marker selected last, kept so the next markerClick can put its unselected icon back before
     * highlighting a new one.
     */
    private ZHMarker mPreMarker;
    /**
     * Overlays returned by the latest addMarkers call in getCar; btn_confirm scans them, so they
     * are null until a load has returned at least one car.
     */
    private List<ZHOverlay> mOverlays;
    private MyApplication myApplication;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private Timer timer;
    private UserInfo userInfo;
    private WarningCarList data;
    private String TAG = getClass().getSimpleName();
    /**
     * Keyed by the car's index in the response list as a string, holding only cars with nonzero
     * coordinates; for three cars where the second has lat 0, the keys are "0" and "2".
     */
    private HashMap<String, WarningCarList.Car> carMap = new HashMap<>();
    /**
     * Subset of carMap with warning type "1" or "2"; its size drives the confirm bar and the
     * MAP_SHOW_TIP message text.
     */
    private HashMap<String, WarningCarList.Car> stationCarMap = new HashMap<>();
    /**
     * Car picked in markerClick with type "1" or "2"; setCar sends its warning id when btn_no is
     * pressed.
     */
    private WarningCarList.Car waringCar=null;
    /**
     * Derived in getCar from the response or the user, then passed to querySecondLevelStationList.
     */
    private  String serverStationId="";
    /**
     * Empty until a secondary point is chosen in onActivityResult; it is sent as the last argument
     * of every stationCarsPos request.
     */
    private  String tooServerStationId="";
    private List<StationAddressInfo> stationAddressInfoList =new ArrayList<>();
    /**
     * Selection handed to SelectStationAddressActivity as "item", replaced by whatever that screen
     * returns.
     */
    private  StationAddressInfo currentStationAddressInfo=new StationAddressInfo();

    @Override
    protected void initVariables() {
        // The user info read here supplies the token for every request in this screen.
        myApplication= (MyApplication) getApplication();;
        userInfo = myApplication.getUserInfo();
    }

    /**
     * Reused on each refresh and cleared in getCar's success path before new points are added.
     */
    private ArrayList<MapPointBean> mapPoints = new ArrayList<>();


    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        view=findViewById(R.id.view);
        view_car_info=findViewById(R.id.view_car_info);
        view_btn=findViewById(R.id.view_btn);
        view_progressBar=findViewById(R.id.view_progressBar);
        llSelectTooDot= (RelativeLayout) findViewById(R.id.ll_select_too_dot);
        btn_no=(Button) findViewById(R.id.btn_no);
        btn_yes=(Button) findViewById(R.id.btn_yes);
        btn_confirm=(Button) findViewById(R.id.btn_confirm);
        btn_sure=(Button) findViewById(R.id.btn_sure);
        tv_msg=(TextView) findViewById(R.id.tv_msg);
        tv_msg1=(TextView) findViewById(R.id.tv_msg1);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_too_dot = (TextView) findViewById(R.id.tv_too_dot);

        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        mMapView = findViewById(R.id.zh_mapview);

        // Hides the map view's child at index 1 when it is an image or zoom control, so the
        // layout's own iv_zoom_in and iv_zoom_out buttons are the visible zoom controls.
        View childAt = mMapView.getChildAt(1);

        if (null != childAt && childAt instanceof ImageView || childAt instanceof ZoomControls) {
            childAt.setVisibility(View.GONE);
        }

        mMapView.showZoomControls(false);

        llSelectTooDot.setOnClickListener(this);
        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        // 地图加载完成后，发送Handler消息，加载覆盖物
        mMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first fetch waits for this callback, so markers and the circle are drawn
                // onto a map that has finished loading; the handler runs getCar on the main
                // thread.
                handler.sendEmptyMessage(MAP_LOADED);
            }
        });

        mMapView.setOnMarkerClickListener(new ZHMapView.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(ZHMarker marker) {
                markerClick(marker);

                return false;
            }
        });

        //进入加载地图的页面就开始计时轮询，2分钟请求一次车辆数据
        startTimer();


    }

    /**
     *
     *
     * type 0.普通车辆
     *      1.站内待确认
     *      2预警且待确认
     * @param marker
     */
    private void markerClick(ZHMarker marker) {
        // Restores the previous marker's normal icon from its stored car type; an unknown type
        // leaves iconResId at 0, which is passed on as is.
        if (mPreMarker != null) {
            Bundle preExtraInfo = mPreMarker.getExtraInfo();
            if (preExtraInfo != null) {
                Serializable serializable = preExtraInfo.getSerializable("carInfo");
                if (serializable instanceof WarningCarList.Car) {
                    WarningCarList.Car car = (WarningCarList.Car) serializable;
                    int iconResId = 0;
                    String warningType = car.getWarningType();
                    if (warningType != null && warningType.equals("0")) {
                        iconResId = R.drawable.icon_normal_car;
                    } else if (warningType != null && warningType.equals("1")) {//站内待确认
                        iconResId = R.drawable.icon_station_car;
                    } else if (warningType != null && warningType.equals("2")) {//预警中待确认
                        iconResId = R.drawable.icon_station_orange_car;
                    }


                    mPreMarker.setIcon( iconResId);

                }
            }
        }

        // Tracked before the panel is filled so a later tap can undo this marker's selected icon.
        mPreMarker = marker;
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            Serializable serializable = extraInfo.getSerializable("carInfo");
            if (serializable instanceof WarningCarList.Car) {
                WarningCarList.Car car = (WarningCarList.Car) serializable;

                // Plain vehicles show only the details; the button row stays hidden, so nothing
                // can be confirmed for them.
                if ("0".equals(car.getWarningType())) {//普通车辆
                    view_car_info.setVisibility(View.VISIBLE);
                    view_btn.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    marker.setIcon(R.mipmap.icon_normal_car_selected);

                } else if("1".equals(car.getWarningType()) || "2".equals(car.getWarningType())){//进站待确认或预警中待确认
                    // Pending cars get the confirmation layout with btn_sure as the only visible
                    // button; tv_msg is given text but kept hidden.
                    view_car_info.setVisibility(View.VISIBLE);
                    view_btn.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    tv_msg.setText("该车辆进站进行维修/保养服务？");
                    tv_msg.setVisibility(View.GONE);
                    tv_msg1.setVisibility(View.GONE);
                    btn_confirm.setVisibility(View.GONE);
                    btn_sure.setVisibility(View.VISIBLE);
                    btn_no.setVisibility(View.GONE);
                    btn_yes.setVisibility(View.GONE);

                    // Kept for btn_no; a later tap on a type "0" marker does not reset it.
                    waringCar=car;

                    if ("1".equals(car.getWarningType())) {
                        marker.setIcon(R.mipmap.icon_station_car_selected);

                    } else if ("2".equals(car.getWarningType())) {
                        marker.setIcon(R.mipmap.icon_station_orange_car_selected);

                    }
                }


                String chassisNum = car.getChassisNum();
                // A null or empty plate becomes "", so the equals check below is null-free.
                // Chassis "LZ9" with plate "A1" shows as "LZ9（A1）"; with no plate, just "LZ9".
                if (TextUtils.isEmpty(car.getCarNumber())) {
                    car.setCarNumber("");
                }

                if(car.getCarNumber().equals("") ){

                    tv_car.setText(chassisNum);
                }else {
                    tv_car.setText(chassisNum+"（"+car.getCarNumber()+"）");
                }
                tv_car_type.setText(car.getCarType());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and initViews relies on findViewById locating
        // these views.
        setContentView(R.layout.activity_nearby_cars);
        super.onCreate(savedInstanceState);


    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent pushMsgEvent) {
        String message = pushMsgEvent.getMessage();
        // Only a "visible" message triggers a refresh; any other text is ignored.
        if ("visible".equals(message)) {
            getCar();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_no:
                // Works only after a pending car was tapped. The button stays disabled and the
                // spinner shows until setCar's callback runs.
                if (waringCar!=null){
                    btn_no.setEnabled(false);
                    view_progressBar.setVisibility(View.VISIBLE);
                    setCar();
                }
                break;
            case R.id.btn_sure:
            case R.id.btn_yes:
                // The camera permission result decides the path. On grant, the capture screen
                // opens with flag "main" and this activity finishes. On denial, the map stays.
                PermissionActivity.startActivityForResult(this, success -> {
                    if (success) {
                        Intent intent2 = new Intent(NearbyCarsActivity.this,
                                HomeCaptureActivity.class);
                        intent2.putExtra("flag", "main");
                        startActivity(intent2);
                        finish();
                    }
                }, new String[]{"android.permission.CAMERA"});

                break;
            case R.id.btn_confirm:
                // Switches to the same confirmation layout markerClick uses, then auto-selects a
                // pending car below.
                view_car_info.setVisibility(View.VISIBLE);
                view_btn.setVisibility(View.VISIBLE);
                tv_msg.setText("该车辆进站进行维修/保养服务？");
                tv_msg.setVisibility(View.GONE);
                tv_msg1.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.GONE);
                btn_sure.setVisibility(View.VISIBLE);
                btn_no.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);


                //随机选中一个站内待确认车辆的信息点
                Set<String> keySet = stationCarMap.keySet();
                String[] carTypeArray = keySet.toArray(new String[keySet.size()]);
              Random random=new Random();


                List<ZHMarker> warMarkers = new ArrayList<>();
                // Collects markers whose "carInfo" extra is a car of type "1" or "2"; station and
                // circle overlays have no such extra and are skipped.
                for (ZHOverlay overlay : mOverlays) {
                    ZHMarker marker = overlay.getMarker();
                    if (marker != null) {
                        Bundle extraInfo = marker.getExtraInfo();

                        if (extraInfo != null) {
                            Serializable serializable = extraInfo.getSerializable("carInfo");

                            if (serializable != null && serializable instanceof WarningCarList.Car) {
                                WarningCarList.Car car = (WarningCarList.Car) serializable;
                                String warningType = car.getWarningType();
                                if(warningType!=null && (warningType.equals("1") || warningType.equals("2"))){
                                    warMarkers.add(marker);
                                }
                            }
                        }
                    }
                }

                if(warMarkers.size()!=0) {
                  // nextInt(n) yields 0 to n-1; with three pending markers the index is 0, 1 or 2,
                  // and that marker is selected as if tapped.
                  int randomInt = random.nextInt(warMarkers.size());
                  ZHMarker randomMarker=null;
                  if(warMarkers.size()>randomInt){
                      randomMarker=warMarkers.get(randomInt);
                  }else if(warMarkers.size()>0){
                      randomMarker=warMarkers.get(0);
                  }

                  if(randomMarker!=null){
                      markerClick(randomMarker);
                  }
                }

                break;

            case R.id.iv_zoom_in:
                ZHMapUtils.zoomIn(mMapView);
                break;
            case R.id.iv_zoom_out:
                ZHMapUtils.zoomOut(mMapView);
                break;
            case R.id.ll_select_too_dot:


                // The picker opens only once the secondary point list has loaded with at least one
                // entry. Its result comes back to onActivityResult.
                if(stationAddressInfoList!=null && stationAddressInfoList.size()>0){
                    Intent intent = new Intent(getApplicationContext(),
                            SelectStationAddressActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("list",(Serializable) stationAddressInfoList);
                    if(currentStationAddressInfo!=null){
                        bundle.putSerializable("item", currentStationAddressInfo);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView!=null) {
            // The map view gets the activity's resume and pause calls so it runs only while this
            // screen is in the foreground.
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView!=null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMapView!=null) {
            mMapView.onDestroy();
        }
        // Cancelling stops further two-minute ticks from posting MAP_LOADED after the screen is
        // gone.
        timer.cancel();
        if (timer != null) {
            timer = null;
        }

        // 消除所有Handler的回调消息
        handler.removeCallbacksAndMessages(null);

        mMapView = null;
    }

    /**
     * 获取车辆信息
     */
    private void getCar() {



        // Requests station and car positions, filtered by tooServerStationId when a secondary
        // point is selected. The success path redraws the whole map from the response.
        HttpApi.stationCarsPos(this, new AbstractRequestCallback<WarningCarList>() {
            @Override
            public void onSuccess(ApiResponse<WarningCarList> apiResponse) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);

                // The spinner from btn_no or setCar is hidden on any success, including a null
                // response.
                view_progressBar.setVisibility(View.GONE);


                if (apiResponse != null) {
                    // All three collections are reset so cars missing from this response disappear
                    // from the maps and markers.
                    carMap.clear();
                    stationCarMap.clear();
                    mapPoints.clear();

                    data = apiResponse.getData();
                    // With no secondary point chosen, the id comes from the response. After a
                    // choice, it is the user's service id, or "" if that is empty. For example,
                    // tooServerStationId "" and a response id "S1" give "S1".
                    serverStationId = tooServerStationId.equals("")?data.getServerStationId():!TextUtils.isEmpty(userInfo.getServiceId())?userInfo.getServiceId():"";
                    WarningCarList.Station station = data.getStation();
                    List<WarningCarList.Car> carList = data.getCarList();
                    // Removes the previous station, circle and car markers before redrawing;
                    // station and circle come first so cars are layered on top.
                    ZHMapUtils.clearAll(mMapView);

                    // 添加服务站
                    addStationPointAndCreateCircle(station);

                    // Must follow the serverStationId assignment above, because that request sends
                    // the id just computed.
                    querySecondLevelStationList(station);

                    Log.d(TAG, "serverStationId: " + serverStationId);

                    if (null != carList && carList.size() > 0) {

                        WarningCarList.Car car;
                        for (int i = 0; i < carList.size(); i++) {
                            car = carList.get(i);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "car:" + car);
                            double lat = Utils.parseDoubleStr(car.getLat());
                            double lon = Utils.parseDoubleStr(car.getLon());
                            // A car whose latitude or longitude parses to 0 gets no marker and no
                            // map entry; its index is skipped.
                            if (lat == 0 || lon == 0) {
                                continue;
                            }

                            carMap.put("" + i, car);
                            // Stays 0 for a warning type other than "0", "1" or "2", and such a
                            // car is still added with that resource id.
                            int resId = 0;
                            if ("0".equals(car.getWarningType())) {//普通车辆
                                resId = R.drawable.icon_normal_car;
                            } else if ("1".equals(car.getWarningType()) || "2".equals(car.getWarningType())) {//站内点
                                stationCarMap.put("" + i, car);
                                //1站内待确认
                                //2预警且待确认
                                if("1".equals(car.getWarningType())){
                                    resId = R.drawable.icon_station_car;
                                }else if("2".equals(car.getWarningType())){
                                    resId = R.drawable.icon_station_orange_car;
                                }
                            }


                            MapPointBean mapPoint = new MapPointBean();

                            mapPoint.resId = resId;
                            mapPoint.lat = lat;
                            mapPoint.lon = lon;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("carInfo", car);
                            mapPoint.extraBundle = bundle;

                            mapPoints.add(mapPoint);


                        }

                        // Stored for btn_confirm; when the car list is empty this assignment is
                        // skipped and the older overlays remain.
                        mOverlays = ZHMapUtils.addMarkers(mMapView, mapPoints);



                        // Pending cars bring up the confirm bar, and MAP_SHOW_TIP writes their
                        // count into tv_msg; otherwise the overlay and buttons are hidden.
                        if (stationCarMap.size() > 0) {
                            view.setVisibility(View.VISIBLE);
                            view_btn.setVisibility(View.VISIBLE);
                            btn_confirm.setVisibility(View.VISIBLE);
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            tv_msg1.setVisibility(View.GONE);
                            handler.sendEmptyMessage(MAP_SHOW_TIP);
                        } else {
                            view.setVisibility(View.GONE);
                            view_btn.setVisibility(View.GONE);
                            btn_confirm.setVisibility(View.GONE);
                        }



                    } else {
                        // 没有车
                        view.setVisibility(View.GONE);
                        view_btn.setVisibility(View.GONE);
                        btn_confirm.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + msg);
                ToastUtils.showToast(getApplicationContext(), msg);
                view_progressBar.setVisibility(View.GONE);

            }
        }, userInfo.getToken(), "", tooServerStationId);



    }


    /**
     * 添加服务站
     *
     * @param station 服务站
     */
    private void addStationPointAndCreateCircle(WarningCarList.Station station) {


        // Any exception, such as a null station or an unparsable radius, is caught so the car
        // markers that follow still get drawn.
        try {
            double lon = Utils.parseDoubleStr(station.getLon());
            double lat = Utils.parseDoubleStr(station.getLat());


            MapPointBean mapPoint = new MapPointBean();
            mapPoint.lon = lon;
            mapPoint.lat = lat;
            mapPoint.resId = R.drawable.icon_map_station;
            ZHMapUtils.addMarker(mMapView, mapPoint);

            // 绘制圆形
            String radiusStr = station.getRadius();
            if (!TextUtils.isEmpty(radiusStr)) {
                // The radius is truncated to an int, so "150.7" draws a 150 circle; an empty
                // radius draws no circle at all.
                int radius = (int) Float.parseFloat(radiusStr);
                // 地图添加图层
                ZHMapUtils.drawCircle(mMapView, lat, lon, radius, 0x331E00FF);
            }

            // 屏幕居中。
            MapPointBean centerPoint = new MapPointBean();
            centerPoint.lat = lat;
            centerPoint.lon = lon;
            ZHMapUtils.centerScreen(mMapView, centerPoint, 18);
        } catch (Exception e) {
            e.printStackTrace();

            if (mMapView == null) {
                // If the map view is gone, initViews runs again to re-bind the views; that also
                // calls startTimer again.
                initViews(null);

            }
        }

    }



    /**
     * 查询二级服务点
     */
    public void querySecondLevelStationList(WarningCarList.Station stationData) {

        // Replaces stationAddressInfoList with the server's list. The selector is shown as soon as
        // an item passes the virtual test below, and hidden for each item that fails. With no
        // match, the last item leaves it hidden; an empty list leaves its visibility as it was.
        HttpApi.querySecServerStationListById(this, new AbstractRequestCallback<StationAddressInfoData>() {
            @Override
            public void onSuccess(ApiResponse<StationAddressInfoData> apiResponse) {
                if (apiResponse != null) {
                    StationAddressInfoData data = apiResponse.getData();
                    stationAddressInfoList = data.getList();

                    for (int i = 0; i < stationAddressInfoList.size(); i++) {
                        StationAddressInfo item = stationAddressInfoList.get(i);
                        //是否请求所有站点数据1是0否
                        String virtualFLag =!TextUtils.isEmpty(userInfo.getVirtualFlag())? userInfo.getVirtualFlag():myApplication.getStationInfo().getVirtualFlag();
                        Boolean boo1 = virtualFLag.equals("1");
                        //是否虚拟服务站1是0否
                        Boolean boo2 = !TextUtils.isEmpty(item.getIsVirtual()) && item.getIsVirtual().equals("0");
                        if(boo1 && boo2){
                            llSelectTooDot.setVisibility(View.VISIBLE);

                            tv_too_dot.setText(stationData.getStationName());
                            return;
                        }else{
                            llSelectTooDot.setVisibility(View.GONE);
                        }

                    }



                }

            }

            @Override
            public void onFail(int i, String s) {
            }



        }, userInfo.getToken(), serverStationId);
    }

    private void setCar(){
        // Reports that waringCar will not be serviced. Success refreshes through getCar, which
        // hides the spinner. Failure re-enables btn_no, hides the spinner and shows the message.
        HttpApi.setCarServiceNo(this, new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                btn_no.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                getCar();

            }

            @Override
            public void onFail(int code, String msg) {
                btn_no.setEnabled(true);
                view_progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + msg);
                ToastUtils.showToast(getApplicationContext(), msg);
            }
        }, userInfo.getToken(), waringCar.getWarningId());
    }

    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000, used as both the first delay and the
     * period.
     */
    private static final int timing = 2 * 60 * 1000;

    public void startTimer() {
        timer = new Timer();
        // TimerTask runs on the timer's own thread, so it only posts a message and leaves the
        // network call and view updates to the handler.
        timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MAP_LOADED);
            }
        }, timing, timing);
    }


    /**
     * MAP_LOADED comes from the map callback and the timer, MAP_REGET_CAR from onActivityResult;
     * both lead to getCar.
     */
    private static final int MAP_LOADED = 1;//地图加载好了
    private static final int MAP_SHOW_TIP = 2;//显示站内待确认车辆提示
    private static final int MAP_REGET_CAR = 3;//重新获取车辆数据

    /**
     * Created during field initialisation in the activity, so it is bound to the main thread's
     * looper and its cases can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MAP_LOADED:
                    getCar();
                    break;
                case MAP_REGET_CAR:
                    getCar();
                    break;
                case MAP_SHOW_TIP:
                    // The count includes every car of type "1" or "2" with valid coordinates from
                    // the latest load.
                    tv_msg.setText("站内有" + stationCarMap.size() + "等待车辆，请点击图标确认");
                    tv_msg.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted, as long as the result is RESULT_OK and carries data. The
        // "item" extra is the chosen secondary point.
        if (resultCode==RESULT_OK){
            if(data!=null ) {
                Bundle extras = data.getExtras();
                StationAddressInfo item = (StationAddressInfo) extras.getSerializable("item");
                currentStationAddressInfo=item;

                // A non-empty tooServerStationId makes the next getCar filter by this point and
                // take serverStationId from the user's service id.
                tooServerStationId=""+item.getId();
                tv_too_dot.setText(item.getName());

                // Refetches through the handler, in the same way as a timer tick.
                handler.sendEmptyMessage(MAP_REGET_CAR);

            }
        }
    }

}
