/*
 * Shows a vehicle's order and build details together with a live check of its onboard terminal.
 * onCreate reads a vin and a ProcessInfoData from the launching Intent, fills the car panel
 * through setCarInfo and setData, then requests terminal status. onTerminalDetectSuccess turns the
 * JSON reply into text rows and status icons. The car position is parsed from a
 * "longitude,latitude" string into mPositionInfo and reverse-geocoded into tvPosition. A handler
 * refreshes that position every minute until onDestroy clears it, and all views must be looked up
 * after setContentView and before any of these steps write to them.
 */
package com.welvivik.fax.station.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.mvp.entry.UserInfo;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.ProcessInfoData;
import com.sytevel.model.TerminalDetectDate;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;

import org.xutils.common.Callback;

import java.lang.reflect.Type;

public class TerminalDetectActivity extends AppBaseActivity {

    private static final String TAG = "TerminalDetectActivity";
    private LinearLayout ll_car_info;
    private TextView tvOrderNumber;
    private TextView tvDriverCab;
    private TextView tvTrader;
    private TextView tvOffLineTime;
    private TextView tvPosition;
    private TextView tvGearbox;
    private TextView tvEngine;
    private TextView tvRearAxle;
    private TextView tvVin;
    /**
     * Holds one TextView row per non-empty terminal field, each built by addDeviceInfo; its child
     * count decides whether the "尚未获得" placeholder row is added.
     */
    private LinearLayout ll_terminal_device;
    private TextView tv_communication_detect;
    private ImageView iv_communication_detect;
    private TextView tv_communication_time;

    private TextView tv_gps_detect;
    private ImageView iv_gps_detect;
    private TextView tv_gps_position;
    private TextView tv_gps_time;

    private TextView tv_acc_detect;
    private ImageView iv_acc_detect;
    private TextView tv_acc_time;

    private TextView tv_can_detect;
    private ImageView iv_can_detect;
    private TextView tv_can_time;

    private UserInfo userInfo;
    private AppAction appAction;
    private String vin;
    private MyApplication myApplication;
    private ProcessInfoData processInfo;
    private boolean isFlush = true;
    /**
     * Shared by setCarInfo, requestCarLocation and the tvPosition click listener: the two loaders
     * overwrite vin, time and coordinates, and the listener reads lat and lon to decide whether to
     * open the map.
     */
    private PositionInfo mPositionInfo = new PositionInfo();

    private ProgressBar progressBar;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate and before initTerminalDetectView, so every
        // findViewById below finds its view; moving the view lookups above this line would leave
        // the view fields null.
        setContentView(R.layout.activity_terminal_detect);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        initTerminalDetectView();
        ll_car_info = (LinearLayout) findViewById(R.id.ll_car_info);
        // vin and processInfo come only from the launching Intent; when processInfo is missing,
        // setCarInfo does nothing, so the car panel stays empty and the minute refresh loop is
        // never started.
        vin = getIntent().getStringExtra("vin");
        processInfo = (ProcessInfoData) getIntent().getSerializableExtra("processInfo");
        initCarInfoView();
        setCarInfo();
        LogUtils.logd(TAG, "," + "vin:" + vin + ",processInfo:" + processInfo);

        // On a fresh layout the panel has no rows, so a single placeholder row is shown until
        // onTerminalDetectSuccess replaces it.
        if (ll_terminal_device.getChildCount() == 0) {
            addDeviceInfo("", "尚未获得");
        }
        requestTerminalStatus(vin);
        initStateBar(R.color.title_bar_color);
    }

    private void setCarInfo() {
        if (processInfo != null) {
            String position=  processInfo.getPosition();
            // The position is split at the first comma, longitude first: for "116.40,39.90" the
            // part before the comma gives lon 116.40 and everything after it gives lat 39.90. A
            // text without a comma leaves mPositionInfo untouched.
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime(DateUtils.getTime());
                int index = position.indexOf(",");
                double lon = Utils.parseDoubleStr(position.substring(0, index));
                double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }
            // setData requires vin to be non-null. A driverCab of fewer than three space-separated
            // parts, or with a second part shorter than three characters, is shown as it is.
            setData();
            // The same text is parsed again for reverse geocoding, with latitude passed first to
            // startGeoReverse. A text without a comma is shown as it is, so an empty position
            // leaves the line blank.
            String positionText = processInfo.getPosition();
            if (!TextUtils.isEmpty(positionText) && positionText.contains(",")) {
                int splitIndex = positionText.indexOf(",");
                Double ln = Utils.parseDoubleStr(positionText.substring(0, splitIndex));
                Double lt = Utils.parseDoubleStr(positionText.substring(splitIndex + 1, positionText.length()));
                new ReverseGeoCodeUtils().startGeoReverse(lt, ln, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                        // A successful lookup with a null bean leaves tvPosition as it was; only a
                        // failure writes the "no position" text.
                        if (bean != null) {
                            tvPosition.setText("末次有效位置:" + bean.address + " " + bean.sematicDescription);
                        }
                    }

                    @Override
                    public void onReverseGeoCodeFail(String message) {
                        tvPosition.setText("未获取到车辆位置");
                    }
                });
            }else{
                tvPosition.setText(positionText);
            }

            // First tick of the refresh loop, one minute after the car panel is filled;
            // handleMessage then queues each following tick itself, so this is the only place the
            // loop starts.
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }

    private void initCarInfoView() {
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvDriverCab = (TextView) findViewById(R.id.tv_driverCab);
        tvTrader = (TextView) findViewById(R.id.tv_trader);
        tvOffLineTime = (TextView) findViewById(R.id.tv_offLineTime);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvGearbox = (TextView) findViewById(R.id.tv_gearbox);
        tvEngine = (TextView) findViewById(R.id.tv_engine);
        tvRearAxle = (TextView) findViewById(R.id.tv_rearAxle);
        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either coordinate is 0 the click is ignored; otherwise the whole
                // PositionInfo is passed to MapActivity under "carPosition".
                if(mPositionInfo.getLat() == 0 || mPositionInfo.getLon() == 0){

                }else {
                    Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                    intent.putExtra("carPosition", mPositionInfo);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Looks up the progress bar, the device row container and the four status groups
     * (communication, GPS, ACC, CAN); onCreate calls it before initCarInfoView.
     */
    private void initTerminalDetectView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar_terminal_detect);

        ll_terminal_device = (LinearLayout) findViewById(R.id.ll_terminal_device);
        tv_communication_detect = (TextView) findViewById(R.id.tv_communication_detect);
        iv_communication_detect = (ImageView) findViewById(R.id.iv_communication_detect);
        tv_communication_time = (TextView) findViewById(R.id.tv_communication_time);

        tv_gps_detect = (TextView) findViewById(R.id.tv_gps_detect);
        iv_gps_detect = (ImageView) findViewById(R.id.iv_gps_detect);
        tv_gps_position = (TextView) findViewById(R.id.tv_gps_position);
        tv_gps_time = (TextView) findViewById(R.id.tv_gps_time);

        tv_acc_detect = (TextView) findViewById(R.id.tv_acc_detect);
        iv_acc_detect = (ImageView) findViewById(R.id.iv_acc_detect);
        tv_acc_time = (TextView) findViewById(R.id.tv_acc_time);

        tv_can_detect = (TextView) findViewById(R.id.tv_can_detect);
        iv_can_detect = (ImageView) findViewById(R.id.iv_can_detect);
        tv_can_time = (TextView) findViewById(R.id.tv_can_time);
    }

    /**
     * Copies processInfo fields into the car panel, with vin upper-cased. Worked case: driverCab
     * "A BCDEF G厢式、仓栅式、油罐车 X" splits on single spaces into four parts and shows "A BCD G厢式", so
     * the second part is cut to three characters and any part after the third is dropped.
     */
    public void setData() {
        tvVin.setText(vin.toUpperCase());
        String driverCab = processInfo.getDriverCab();
        if (!TextUtils.isEmpty(driverCab)) {
            String[] split = driverCab.split(" ");
            if (split.length < 3 || split[1].length() < 3) {
                tvDriverCab.setText(driverCab);
            } else {
                String data1 = split[0] + " ";
                String data2 = split[1].substring(0, 3) + " ";
                // replaceAll treats its first argument as a regular expression; this phrase has no
                // special characters, so the whole phrase is replaced as literal text.
                String data3 = split[2].replaceAll("厢式、仓栅式、油罐车", "厢式");
                tvDriverCab.setText(data1 + data2 + data3);
            }
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());
        tvTrader.setText(processInfo.getTrader());
        tvEngine.setText(processInfo.getEngine());
        tvGearbox.setText(processInfo.getGearbox());
        tvRearAxle.setText(processInfo.getRearAxle());
        tvOffLineTime.setText(processInfo.getOffLineTime());
    }

    /**
     * Writes the looked-up address into the given view when that view is a TextView; a null view
     * or bean is ignored, and an empty address shows the "no position" text instead.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            if (null == view || geoBean == null) {
                return;
            }
            if (view instanceof TextView) {
                if (!TextUtils.isEmpty(geoBean.address)) {
                    ((TextView) view).setText("末次有效位置:" + geoBean.address);
                } else {
                    ((TextView) view).setText("未获取到车辆位置");
                }
            }
        }
    };

    // Re-requests the car location every minute
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick requests the position and then queues the next tick. This happens even
            // when requestCarLocation returns early for lack of network, so the loop keeps running
            // offline until onDestroy removes the queued messages.
            super.handleMessage(msg);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>" + "开始刷新位置");
            requestCarLocation(userInfo.getToken(), vin);
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        }
    };

    /**
     * Asks carScan for fresh data by vin and token and uses only the position from it. The local
     * processInfo shadows the field, so the details shown by setData are not refreshed. Unlike
     * setCarInfo, a position without a comma leaves tvPosition as it was.
     */
    private void requestCarLocation(final String token, String vin) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            return;
        }
        F9HttpApi.carScan(this, new AbstractRequestCallback<ProcessInfoData>() {
            @Override
            public void onSuccess(ApiResponse<ProcessInfoData> apiResponse) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                ProcessInfoData processInfo = apiResponse.getData();
                if (processInfo != null) {
                    String positionText = processInfo.getPosition();
                    if (!TextUtils.isEmpty(positionText) && positionText.contains(",")) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setTime(DateUtils.getTime());
                        int index = positionText.indexOf(",");
                        double lon = Utils.parseDoubleStr(positionText.substring(0, index));
                        double lat = Utils.parseDoubleStr(positionText.substring(index + 1, positionText.length()));
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        // lat and lon come from the same parse that updates mPositionInfo, so the
                        // map target and the address text describe the same point.
                        new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                            @Override
                            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                                if (bean != null) {
                                    tvPosition.setText("末次有效位置:" + bean.address + " " + bean.sematicDescription);
                                }
                            }

                            @Override
                            public void onReverseGeoCodeFail(String message) {
                                tvPosition.setText("未获取到车辆位置");
                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(int resultCode, String message) {
                // A failed refresh is only logged; the previous address and coordinates stay until
                // a later tick succeeds.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:" + message);
            }
        }, vin, token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued tick so the refresh loop stops with the activity; without this the
        // handler would keep polling and keep this activity reachable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * Reruns only the terminal request for the vin from the Intent; the car panel and the position
     * loop are not touched.
     */
    public void onRefresh(View v) {
        requestTerminalStatus(vin);
    }

    /**
     * Opens TerminalStatusActivity with the same vin under the "vin" extra.
     */
    public void detectDetail(View v) {
        Intent intent = new Intent(getApplicationContext(), TerminalStatusActivity.class);
        intent.putExtra("vin", vin);
        startActivity(intent);
    }

    /**
     * When offline, the spinner is hidden, a toast is shown, and the device panel keeps whatever
     * rows it had. Otherwise the spinner stays visible until a callback hides it; onFinished hides
     * it again after success, error or cancel.
     */
    private void requestTerminalStatus(String vin) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            progressBar.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "网络未连接");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        F9HttpApi.requestTerminalDetect(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressBar.setVisibility(View.GONE);
                onTerminalDetectSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(TerminalDetectActivity.this, "获取失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }
        }, vin);
    }
    /**
     * Parses the reply as ApiResponse<TerminalDetectDate> with dates in "yyyy-MM-dd HH:mm:ss".
     * Code 200 with data rebuilds the rows and status groups, and 520 means no terminal is known
     * for this vin. Any other code asks the user to refresh. In every case except 200 with data,
     * the old rows stay.
     */
    private void onTerminalDetectSuccess(String result) {
        try {

            Type type = new TypeToken<com.sytevel.api.ApiResponse<TerminalDetectDate>>() {
            }.getType();
            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
            com.sytevel.api.ApiResponse<TerminalDetectDate> response = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()
                    .fromJson(result, type);
            if (response.getResultCode() == 200) {
                TerminalDetectDate terminalDetectDate = response.getData();
                if (terminalDetectDate != null) {
                    // Old rows are removed before new ones are added so repeated refreshes do not
                    // stack rows; fields that are empty add no row.
                    ll_terminal_device.removeAllViews();
                    addDeviceInfo("终端ID：", terminalDetectDate.getTercode());
                    addDeviceInfo("终端类型：", terminalDetectDate.getTertype());
                    addDeviceInfo("终端SIM卡：", terminalDetectDate.getTersim());

                    addDeviceDetectInfo(tv_communication_detect, iv_communication_detect, terminalDetectDate.getTer());
                    addDeviceDetectInfo(tv_communication_time, terminalDetectDate.getTertime());

                    addDeviceDetectInfo(tv_gps_detect, iv_gps_detect, terminalDetectDate.getGps());
                    addDeviceDetectInfo(tv_gps_time, terminalDetectDate.getGpstime());

                    addDeviceDetectInfo(tv_acc_detect, iv_acc_detect, terminalDetectDate.getAcc());
                    addDeviceDetectInfo(tv_acc_time, terminalDetectDate.getAcctime());

                    addDeviceDetectInfo(tv_can_detect, iv_can_detect, terminalDetectDate.getCan());
                    addDeviceDetectInfo(tv_can_time, terminalDetectDate.getCantime());

                    // GPS latitude goes first, matching the argument order used for
                    // startGeoReverse above; this address is written to tv_gps_position, not
                    // tvPosition.
                    new ReverseGeoCodeUtils().startGeoReverse(Utils.parseDoubleStr(terminalDetectDate.getGpslatitude()), Utils.parseDoubleStr(terminalDetectDate.getGpslongitude()), new GeoReverseCallBack() {
                        @Override
                        public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                            if (bean != null) {
                                tv_gps_position.setText("末次有效位置:" + bean.address + " " + bean.sematicDescription);
                            }
                        }

                        @Override
                        public void onReverseGeoCodeFail(String message) {
                            tv_gps_position.setText("未获取到车辆位置");
                        }
                    });

                }
            } else if (response.getResultCode() == 520) {
                ToastUtils.getToast(this, "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入");
            } else {
                ToastUtils.getToast(this, "F9设备情况获取失败，请刷新");
            }
            // If every field was empty, or the panel was never filled, the placeholder row is put
            // back.
            if (ll_terminal_device.getChildCount() == 0) {
                addDeviceInfo("", "尚未获得");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }

    }

    /**
     * Adds a full-width 14sp row showing the key followed by the value; an empty or null value
     * adds nothing, so a key never appears on its own.
     */
    private void addDeviceInfo(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            TextView textView = new TextView(getApplicationContext());
            textView.setTextColor(ContextCompat.getColor(this, R.color.textColor));
            textView.setTextSize(14);
            textView.setText(key + value);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_terminal_device.addView(textView);
        }
    }

    /**
     * Sets the status text and picks an icon by substring, checked in this order: "未检测" gives the
     * fail icon, "正常" the success icon and "尚未" the position-fail icon. A value matching none
     * keeps the previous icon, and an empty value leaves both text and icon as they were.
     */
    private void addDeviceDetectInfo(TextView targetView, ImageView imageView, String value) {
        if (!TextUtils.isEmpty(value)) {
            targetView.setText(value);
            if (value.contains("未检测")) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detect_fail));
            } else if (value.contains("正常")) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detect_success));
            } else if (value.contains("尚未")) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detect_position_fail));
            }
        }
    }

    /**
     * Time fields are overwritten only by a non-empty value, so a time from an earlier refresh
     * stays if the new reply lacks one.
     */
    private void addDeviceDetectInfo(TextView targetView, String value) {
        if (!TextUtils.isEmpty(value)) {
            targetView.setText(value);
        }
    }

}
