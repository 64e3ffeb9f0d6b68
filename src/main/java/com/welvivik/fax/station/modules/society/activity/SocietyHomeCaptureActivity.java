/*
 * Scanner screen that turns a scanned vehicle code into either a jump to the in-progress work
 * order list or a VIN submission to the server, gated on the device having a location fix.
 * onCreate loads intent extras and app state, then starts repeating location updates that fill
 * stationLat and stationLon; onStop and onRestart stop and restart them with the same callback.
 * Each scan arrives at dealData(String, String): QR codes are first checked through checkQRCode,
 * whose listener yields the VIN, while other formats go straight to the private dealData. That
 * method trims and checks the code, then navigates or calls requestVin, whose callbacks end in
 * vinInputSuccess or vinInputFailure; failed paths go back to initCapture.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.QRCodeActivity;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.CountWithStatus;
import com.infrastructure.net.ApiResponse;
import com.zxing.activity.CaptureActivity;

import java.util.List;

public class SocietyHomeCaptureActivity extends CaptureActivity {
    private static final String TAG = "SocietyHomeCaptureActivity";

    private String type;
    /**
     * With "WorkOrderDetails" a scanned code must equal vin; with "main" a scan opens the
     * in-progress list and closes this screen; any other value submits the VIN without the match
     * check.
     */
    private String flag; // main 首页进来   WorkOrderDetails 工单详情进来
    /**
     * Expected VIN from the intent, compared against the trimmed scan and forwarded unchanged to
     * manual input.
     */
    private String vin;
    private String carCode;
    private MyApplication myApplication;
    private UserInfo userInfo;// 用户信息
    private List<CountWithStatus> inList;
    private List<CountWithStatus> outList;
    /**
     * Defaults to -1 when the intent has no "woStatus" extra.
     */
    private int woStatus;//工单状态
    private String woId;

    private StationAddressInfo stationAddressInfo;
    private ZhLocationUtils zhLocationUtils;
    private ZhLocationCallback locationCallback;
    /**
     * Both are replaced in initData by intent extras, which may be null; when both are non-empty
     * they are sent instead of the live location.
     */
    private String recLat = "";
    private String recLon = "";
    /**
     * Written only by the location callback; zero in either means no fix yet, and every scan path
     * refuses to submit until both are non-zero.
     */
    private double stationLon;
    private double stationLat;
    /**
     * Counts failed location callbacks and is never reset, so only the first five failures (counts
     * 0 to 4) show a toast and later ones are silent.
     */
    private int errorCount;

    /**
     * 通过 zhLocationUtils.startLocation() 获取经纬度 stationLat stationLon
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before location starts so the extras and userInfo are in place before any callback
        // or scan uses them.
        initData();

        zhLocationUtils = new ZhLocationUtils();
        // The callback is stored in locationCallback in the same expression so onRestart can
        // register the identical instance with the same 2 * 1000 interval.
        zhLocationUtils.startLocation(getApplicationContext(), 2 * 1000, locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A null bean counts as a failure, like onFailure, and leaves the previous
                // coordinates unchanged.
                if (null != zhLocationBean) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;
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
     * 结束定位
     */
    @Override
    protected void onStop() {
        super.onStop();
        // onRestart starts the location again when the user comes back.
        zhLocationUtils.stopLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The same callback keeps writing the same fields, and errorCount carries over, so no new
        // toasts appear once five failures have been counted.
        zhLocationUtils.startLocation(getApplicationContext(), 2 * 1000, locationCallback);
    }

    private void initData() {
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);

        // Missing string extras come back as null; flag null means neither "main" nor
        // "WorkOrderDetails" matches later.
        type = getIntent().getStringExtra("type");
        flag = getIntent().getStringExtra("flag");
        stationAddressInfo = (StationAddressInfo) getIntent().getSerializableExtra("stationAddress");
        carCode = getIntent().getStringExtra("carCode");
        woStatus = getIntent().getIntExtra("woStatus", -1);
        woId = getIntent().getStringExtra("woId");
        // The in and out lists are only read for logging in this activity.
        inList = myApplication.getInList();
        outList = myApplication.getOutList();
        vin = getIntent().getStringExtra("vin");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> inList:" + inList);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> outList:" + outList);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> vin:" + vin);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> carCode:" + carCode);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> 二级网点:" + stationAddressInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> 工单状态:" + woStatus);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> 工单号:" + woId);
        recLat = getIntent().getStringExtra("recLat");
        recLon = getIntent().getStringExtra("recLon");
    }

    @Override
    public void dealVin() {
        // Manual entry opens SocietyVINInputActivity with the same context extras; this screen is
        // not finished, so back returns to the scanner.
        super.dealVin();
        // 手动输入vin之后的逻辑
        Intent vinInputIntent = new Intent(getApplicationContext(), SocietyVINInputActivity.class);
        vinInputIntent.putExtra("flag", flag);
        vinInputIntent.putExtra("vin", vin);
        vinInputIntent.putExtra("carCode", carCode);
        vinInputIntent.putExtra("type", type);
        vinInputIntent.putExtra("stationAddress", stationAddressInfo);
        vinInputIntent.putExtra("woStatus", woStatus);
        vinInputIntent.putExtra("woId", woId);
        vinInputIntent.putExtra("recLat", recLat);
        vinInputIntent.putExtra("recLon", recLon);
        startActivity(vinInputIntent);
    }

    @Override
    public void dealData(String result, String type) {
        super.dealData(result, type);

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "编码： ------>" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "扫码：scanData-->" + result);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "工单详情：Vin-->" + vin);

        // QR codes wait for the server check before the location check runs; other code types are
        // checked against the location at once.
        if ("QR_CODE".equals(type)) {
            // 扫描二维码
            rlProgressBar.setVisibility(View.VISIBLE);
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String currentVin) {
                    // A zero coordinate here means no location callback has succeeded yet, so the
                    // scan is dropped and capture restarts.
                    if (stationLat != 0 && stationLon != 0) {
                        dealData(currentVin);
                    } else {
                        rlProgressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                        initCapture();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    rlProgressBar.setVisibility(View.GONE);
                    // Error 507 shows a non-cancelable dialog, and scanning resumes only after its
                    // confirm button; every other code shows a toast and restarts capture at once.
                    if (code == 507) {
                        final MyMessageDialog myMessageDialog = new MyMessageDialog(SocietyHomeCaptureActivity.this, R.style.myStyle);
                        myMessageDialog.setCancelable(false);
                        myMessageDialog.setOnKeyListener(keylistener);
                        myMessageDialog.setMessage("错误", message, "确定", "", false);
                        myMessageDialog.show();
                        myMessageDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                initCapture();
                            }

                            @Override
                            public void cancelMethod() {
                            }
                        });
                    } else {
                        ToastUtils.showToast(getApplicationContext(), message);
                        initCapture();
                    }
                }
            });
            // The listener must be set before this call so the result reaches it; userInfo must be
            // non-null here because its token is read directly.
            checkQRCode(result, userInfo.getToken());
        } else {
            if (stationLat != 0 && stationLon != 0) {
                dealData(result);
            } else {
                ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                initCapture();
            }
        }

    }

    /**
     * Trims, upper-cases and checks a code, then either opens the list, submits it, or shows an
     * error and restarts capture.
     */
    private void dealData(String result) {
        if (!TextUtils.isEmpty(result)) {
            // 支持扫码后，Vin大于8位，系统默认取后8位
            String currentVin = result;
            // Only the last eight characters are kept: "ABCDEFGH12345" (13 chars) becomes
            // substring(5, 13) = "FGH12345"; codes of eight or fewer characters stay whole.
            if (currentVin.length() > 8) {
                currentVin = currentVin.substring(currentVin.length() - 8, currentVin.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + currentVin);
            final String newVin = currentVin.toUpperCase();
            // If vin is null in work order mode, equals is false, so every scan is reported as the
            // wrong vehicle.
            if (!newVin.equals(vin) && "WorkOrderDetails".equals(flag)) {
                showDialog("错误", "您扫描的二维码不是预约车辆的二维码，请重新扫码。", 0);
            } else {
                Double lon = stationLon;
                Double lat = stationLat;
                if (lat != null && lon != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + lon + "-----" + lat);
                    rlProgressBar.setVisibility(View.VISIBLE);
                    // Opens the list filtered to status "14" with the scanned VIN and type "1";
                    // finish removes the scanner from the back stack.
                    if ("main".equals(flag)) {
                        Intent intent = new Intent(getApplicationContext(), SocietyCategoryListActivity.class);
                        CountWithStatus countWithStatus = new CountWithStatus();
                        countWithStatus.setStatusName("进行中工单");
                        countWithStatus.setStatus("14");
                        intent.putExtra("countWithStatus", countWithStatus);
                        intent.putExtra("vin", newVin);
                        intent.putExtra("flag", flag);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    } else {
                        VinInputRequestParam vinInputRequestParam = new VinInputRequestParam();
                        vinInputRequestParam.setVin(newVin);

                        // Intent coordinates win only when both are non-empty; if either is
                        // missing, both come from the live fix.
                        if (!TextUtils.isEmpty(recLat) && !TextUtils.isEmpty(recLon)) {
                            vinInputRequestParam.setLat(recLat);
                            vinInputRequestParam.setLon(recLon);
                        } else {
                            // String.valueOf turns a double such as 31.25 into "31.25", and an
                            // unset 0.0 into "0.0", which requestVin rejects.
                            vinInputRequestParam.setLat(String.valueOf(lat));
                            vinInputRequestParam.setLon(String.valueOf(lon));
                        }

                        requestVin(userInfo.getToken(), vinInputRequestParam);
                    }
                } else {
                    initCapture();
                }
            }
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    @Override
    public void dealButton() {
        // The base button handling runs first, then capture is restarted.
        super.dealButton();
        initCapture();
    }

    /**
     * 输入VIN码
     *
     * @param token
     * @param vinInputRequestParam
     */
    private void requestVin(String token, final VinInputRequestParam vinInputRequestParam) {
        // Rejects the request when either coordinate string is empty or exactly "0.0", hiding the
        // progress bar and showing noGPSAlert without contacting the server.
        if (TextUtils.isEmpty(vinInputRequestParam.getLon()) || TextUtils.isEmpty(vinInputRequestParam.getLat())) {
            rlProgressBar.setVisibility(View.GONE);
            noGPSAlert();
        } else if ("0.0".equals(vinInputRequestParam.getLon()) || "0.0".equals(vinInputRequestParam.getLat())) {
            rlProgressBar.setVisibility(View.GONE);
            noGPSAlert();
        } else {
            // woId from the intent goes with the request; both callbacks hide the progress bar
            // before handing the VIN on.
            HttpApi.vinInputSociety(SocietyHomeCaptureActivity.this,
                    new AppBaseActivity.AbstractRequestCallback<PageStatusInfo>() {

                        @Override
                        public void onSuccess(ApiResponse<PageStatusInfo> response) {
                            rlProgressBar.setVisibility(View.GONE);
                            vinInputSuccess(response.getData(), vinInputRequestParam.getVin());
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            rlProgressBar.setVisibility(View.GONE);
                            vinInputFailure(errorCode, errorMsg, vinInputRequestParam.getVin());
                        }
                    },
                    token, woId, vinInputRequestParam);
        }
    }

    /**
     * Only a returned work order status of 2 leads to setPageSociety with this screen's type; null
     * data or any other status does nothing further, so the scanner is not restarted.
     */
    private void vinInputSuccess(PageStatusInfo pageStatusInfo, String vin) {
        if (null != pageStatusInfo) {
            int woStatus = pageStatusInfo.getWoStatus();
            if (woStatus == 2) {
                setPageSociety(woStatus, type);
            }
        }
    }

    /**
     * An empty or null message skips the toast; capture is restarted on the UI thread whatever the
     * code.
     */
    private void vinInputFailure(int code, String msg, String vin) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCapture();
            }
        });
    }
}
