/*
 * Handles a decoded vehicle code and routes it to the next step of a work order. Intent extras
 * read once in initData set the mode (flag, out, type) and the order context that later steps
 * reuse. A location listener started in onCreate keeps stationLat and stationLon current, and a
 * scan is only processed once both are non-zero. Each scan is cut to its last eight characters. It
 * is then checked against the server (main flow), sent straight to pick-up (out flow), or first
 * looked up for external project items. After a successful pick-up, position tracking is stopped
 * and a location service may be restarted for an order whose earlier location upload failed.
 */
package com.welvivik.fax.station.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CategoryListActivity;
import com.welvivik.fax.station.activity.EditDriverInfoActivity;
import com.welvivik.fax.station.activity.SelectDriverInfoActivity;
import com.welvivik.fax.station.activity.VINInputActivity;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.service.LocationService;
import com.welvivik.fax.station.utils.PickUpCarHelper;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the scan screen and fills in its hooks: dealData for a decoded code, dealVin for manual
 * entry and dealButton for a rescan.
 */
public class HomeCaptureActivity extends CaptureActivity {
    private static final String TAG = HomeCaptureActivity.class.getSimpleName();
    private String type;
    private String flag;//标记来源
    private StationAddressInfo stationAddressInfo;//工单要去的二级网点
    private String carCode;//车辆编号
    private String vin;//工单车辆VIN码
    private String woId;//工单号
    private MyApplication myApplication;
    /**
     * Upper-cased last eight characters of the latest scan, set in dealData(String) and reused by
     * the external project retries and by pick-up.
     */
    private String currentVin;
    /**
     * Both coordinates are overwritten in initData by intent extras, so they become null when the
     * caller passes none.
     */
    private String recLat = "";
    private String recLon = "";
    private UserInfo userInfo;
    /**
     * When true, a scan outside the main flow goes straight to pick-up confirmation instead of the
     * external project lookup.
     */
    private boolean out = false;
    /**
     * Taken from the application object; this class only logs them.
     */
    private List<CountWithStatus> inList;
    private List<CountWithStatus> outList;
    /**
     * Holds -1 when the caller sends no order status.
     */
    private int woStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // The callback is kept in locationCallback so onRestart can start updates again with the
        // same handler, fields and error counter.
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                if (zhLocationBean != null) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;
                } else {
                    // Toasts appear only for the first five failures; errorCount is not reset in
                    // this class. For example, on the sixth failure errorCount is already 5, so
                    // nothing is shown.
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

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop when the screen is no longer visible; onRestart starts them again.
        zhLocationUtils.stopLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarting with the stored callback keeps errorCount where it was, so failures that were
        // already toasted stay silent.
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback);
    }

    private void initData() {
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        // Must run before any scan, because dealData, dealVin and the pick-up path read these
        // fields.
        type = getIntent().getStringExtra("type");
        flag = getIntent().getStringExtra("flag");
        stationAddressInfo = (StationAddressInfo) getIntent().getSerializableExtra("stationAddress");
        carCode = getIntent().getStringExtra("carCode");
        woStatus = getIntent().getIntExtra("woStatus", -1);
        woId = getIntent().getStringExtra("woId");
        out = getIntent().getBooleanExtra("out", false);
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
        // Manual entry forwards the whole order context, so the input screen can continue the same
        // flow. It uses the external project request code, so its reply is handled by the first
        // branch of onActivityResult.
        super.dealVin();
        Intent vinIntent = new Intent(getApplicationContext(), VINInputActivity.class);
        vinIntent.putExtra("flag", flag);
        vinIntent.putExtra("vin", vin);
        vinIntent.putExtra("carCode", carCode);
        vinIntent.putExtra("type", type);
        vinIntent.putExtra("stationAddress", stationAddressInfo);
        vinIntent.putExtra("woStatus", woStatus);
        vinIntent.putExtra("woId", woId);
        vinIntent.putExtra("recLat", recLat);
        vinIntent.putExtra("recLon", recLon);
        vinIntent.putExtra("out", out);
        startActivityForResult(vinIntent, ExternalProjectActivity.REQUEST_CODE);
    }

    @Override
    public void dealData(String codeFoTo, String code) {
        super.dealData(codeFoTo, code);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "编码： ------>" + code);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "扫码：scanData-->" + codeFoTo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "工单详情：Vin-->" + vin);
        if ("QR_CODE".equals(code)) {
            rlProgressBar.setVisibility(View.VISIBLE);
            // The listener is registered before checkQRCode is called, so the server reply always
            // finds it.
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String Nid) {
                    // stationLat and stationLon start at 0.0 until the first fix, so either one
                    // being zero counts as no location. For example, lat 30.5 with lon 0 is
                    // rejected and scanning restarts.
                    if (!(stationLat == 0 || stationLon == 0)) {
                        dealData(Nid);
                    } else {
                        rlProgressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                        initCapture();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    rlProgressBar.setVisibility(View.GONE);
                    // Code 507 shows a dialog that cannot be cancelled and rescans only on
                    // confirm. Any other failure shows a toast and rescans at once.
                    if (code == 507) {
                        MyMessageDialog messageDialog = new MyMessageDialog(HomeCaptureActivity.this, R.style.myStyle);
                        messageDialog.setCancelable(false);
                        messageDialog.setOnKeyListener(keylistener);
                        messageDialog.setMessage("错误", msg, "确定", "", false);
                        messageDialog.show();
                        messageDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                initCapture();
                            }

                            @Override
                            public void cancelMethod() {

                            }
                        });
                    } else {
                        ToastUtils.showToast(getApplicationContext(), msg);
                        initCapture();
                    }
                }
            });
            checkQRCode(codeFoTo, userInfo.getToken());
        } else {
            if (!(stationLat == 0 || stationLon == 0)) {
                dealData(codeFoTo);
            } else {
                ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                initCapture();
            }
        }
    }

    /**
     * Only the last eight characters are kept. For example, the 17-character "LFV2A21K8A3012345"
     * becomes "A3012345", while codes of eight characters or fewer are kept whole.
     */
    private void dealData(String scanData) {
        if (!TextUtils.isEmpty(scanData)) {
            if (scanData.length() > 8) {
                scanData = scanData.substring(scanData.length() - 8, scanData.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + scanData);
            currentVin = scanData.toUpperCase();//获取截取后的后8位Vin
            // In the work-order detail flow, the trimmed scan must equal the booked vehicle's vin.
            // If it does not, an error dialog is shown and processing stops.
            if (!scanData.equals(vin) && "WorkOrderDetails".equals(flag)) {//工单详情页扫码，须与预约车辆一致
                showDialog("错误", "您扫描的二维码不是预约车辆的二维码，请重新扫码。", 0);
                return;
            }
            final Double lon = stationLon;
            final Double lat = stationLat;
            if (lat == null || lon == null) {
                initCapture();
                return;
            }
            LogUtils.logd(TAG, LogUtils.getThreadName() + lon + "-----" + lat);
            rlProgressBar.setVisibility(View.VISIBLE);
            // In the main flow the server decides where the scanned vehicle goes. Every other flow
            // branches on out.
            if ("main".equals(flag)) {//主页扫码，由扫码Vin决定工单去向
                final String data = scanData;
                HttpApi.vinCheck(HomeCaptureActivity.this, userInfo.getToken(), scanData, new AppBaseActivity.AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // A valid vehicle opens the category list filtered on status "14"
                        // (in-progress orders), with the vin and type "1", and this screen closes.
                        Intent intent = new Intent(getApplicationContext(), CategoryListActivity.class);
                        CountWithStatus countWithStatus = new CountWithStatus();
                        countWithStatus.setStatusName("进行中工单");
                        countWithStatus.setStatus("14");
                        intent.putExtra("countWithStatus", countWithStatus);
                        intent.putExtra("vin", data);
                        intent.putExtra("flag", flag);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, final String msg) {
                        rlProgressBar.setVisibility(View.GONE);
                        // Messages that mention already reserved, no reservation, not registered
                        // or not sold offer driver registration. Confirming goes to
                        // queryDriverInfoList, and cancelling rescans. Any other message shows a
                        // toast and rescans.
                        if (!TextUtils.isEmpty(msg)
                                && (msg.contains("已预约") || msg.contains("无预约")
                                || msg.contains("未注册") || msg.contains("未销售"))) {
                            final MyMessageDialog myDialog = new MyMessageDialog(HomeCaptureActivity.this, R.style.myStyle);
                            myDialog.setCancelable(false);
                            myDialog.setOnKeyListener(keylistener);
                            myDialog.setMessage("提示", msg, "确定", "取消", true);
                            myDialog.show();
                            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                                @Override
                                public void confirmMethod() {
                                    myDialog.dismiss();
                                    rlProgressBar.setVisibility(View.VISIBLE);
                                    queryDriverInfoList(data);
                                }

                                @Override
                                public void cancelMethod() {
                                    myDialog.dismiss();
                                    initCapture();
                                }
                            });
                        } else {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            initCapture();
                        }
                    }
                });
            } else {
                if (out) {
                    // Passing exactly two values (lon, then lat) makes confirmPickUpCar report
                    // that coordinates were supplied.
                    confirmPickUpCar(recLon, recLat);
                } else {
                    // The reply goes to the callback field, which retries on failure and then
                    // continues to pick-up.
                    ExternalProjectApi.getExternalProjectList("1", scanData, woId, callback);
                }
            }
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * 登记流程
     */
    private void queryDriverInfoList(final String currentVin) {
        // A non-empty driver list opens driver selection. A null or empty list opens the driver
        // edit screen. Both pass isNewOrder false and close this screen. On failure the screen
        // closes instead of rescanning.
        HttpApi.queryDriverInfoList(HomeCaptureActivity.this, new AppBaseActivity.AbstractRequestCallback<List<DriverInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> response) {
                rlProgressBar.setVisibility(View.GONE);
                List<DriverInfo> list = response.getData();
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(HomeCaptureActivity.this, SelectDriverInfoActivity.class);
                    intent.putExtra("vin", currentVin);
                    intent.putExtra("flag", flag);
                    intent.putExtra("isNewOrder", false);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(HomeCaptureActivity.this, EditDriverInfoActivity.class);
                    intent.putExtra("vin", currentVin);
                    intent.putExtra("flag", flag);
                    intent.putExtra("isNewOrder", false);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                rlProgressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(HomeCaptureActivity.this, msg + "");
                } else {
                    ToastUtils.showToast(HomeCaptureActivity.this, "获取信息失败，请稍后重试");
                }
                HomeCaptureActivity.this.finish();
            }
        }, userInfo.getToken(), currentVin);
    }

    @Override
    public void dealButton() {
        // After the base class handles the button, scanning restarts.
        super.dealButton();
        initCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the external project reply with RESULT_CODE is inspected here. A "result" of 2 is
        // passed back to the caller with the same data and the screen closes; other values keep
        // scanning open.
        if (requestCode == ExternalProjectActivity.REQUEST_CODE && resultCode == ExternalProjectActivity.RESULT_CODE) {
            // A reply without data is ignored, and the screen stays open.
            if (data == null) {
                return;
            }
            int result = data.getIntExtra("result", 0);
            Log.i(TAG, "----->result:" + result);
            if (result == 2) {
                setResult(ExternalProjectActivity.RESULT_CODE, data);
                finish();
            }
        } else {
            // Any other request that returns RESULT_OK closes this screen.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Called with no arguments, the varargs array is empty, so the first argument to the helper is
     * false. Only the out branch passes two values and makes it true.
     */
    private void confirmPickUpCar(String... recName) {
        PickUpCarHelper pickUpCarHelper = new PickUpCarHelper(this, woId, new PickUpCarHelper.PickUpCarListener() {
            @Override
            public void setPage(int page, String msg) {
                // HomeCaptureActivity.super is needed because these listener methods share names
                // with the base class methods. An unqualified call would invoke the listener
                // method itself again.
                HomeCaptureActivity.super.setPage(page, msg);
            }

            @Override
            public void noGPSAlert() {
                HomeCaptureActivity.super.noGPSAlert();
            }

            @Override
            public void showDialog(String msg, int type) {
                // Builds the exit-complete message from carCode and the helper's msg.
                HomeCaptureActivity.super.showDialog("出站完成", "已经完成车辆" + carCode + "（" + msg + "）车辆出站扫码。", type);
            }

            @Override
            public void goneProgress() {
                rlProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void extend(String... data) {
                // The helper sends string commands in data[0]. "initCapture" restarts scanning,
                // and "successAfter" runs the clean-up after a successful pick-up.
                if (data != null && data.length >0&&TextUtils.equals(data[0], "initCapture")){
                    initCapture();
                }
                if (data != null && data.length >0&&TextUtils.equals(data[0], "successAfter")){
                    OutHelpPositionManagerImpl outHelpPositionManager = new OutHelpPositionManagerImpl();
                    LocalStorage localStorage = new LocalStorage(getApplicationContext());
                    // Clears the foreground flag and stops the position service. The local order
                    // record is deleted only when no failed location entries remain for woId.
                    // Finally, any stored failed order is checked.
                    localStorage.putBoolean("key_in_foreground", false);
                    outHelpPositionManager.stopLocationService(getApplicationContext());
                    if (DBLocation.getInstance().queryOrderFail(woId).size() == 0) {
                        DBLocation.getInstance().deleteOrder(woId);
                    }
                    checkFailLocation();
                }
            }
        });
        Log.i(TAG, "confirmPickUpCar:");
        // The progress bar stays visible until the helper calls goneProgress.
        rlProgressBar.setVisibility(View.VISIBLE);
        pickUpCarHelper.confirmPickUpCar(recName != null && recName.length == 2, currentVin, type, recName);
    }

    private void checkFailLocation() {
        // Reads a stored order code and index. A lookup happens only when the code is non-empty
        // and the index is non-zero.
        LocalStorage localStorage = new LocalStorage(myApplication.getApplicationContext());
        String woCode = localStorage.getString("woCode");
        LocalStorage localStorage1 = new LocalStorage(myApplication.getApplicationContext());
        int index = localStorage1.getInt("index");
        Log.i(TAG, "checkFailLocation woCode:" + woCode + ",index:" + index);
        if (woCode != null && !woCode.equals("") && index != 0) {
            requestWorkOrderInfo(woCode, index);
        }
    }

    private void requestWorkOrderInfo(final String woId, final int index) {
        // The woId parameter hides the field, so the stored code is queried rather than the
        // current order. The location service is restarted with that code and index only when the
        // order status is above 2 and failed entries exist for it. Failures are ignored.
        HttpApi.queryWoInfoList(this, new RequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {
                WorkOrderInfo workOrderInfo = response.getData();
                if (workOrderInfo == null) {
                    return;
                }
                if (workOrderInfo.getWoStatus() > 2) {
                    if (DBLocation.getInstance().queryOrderFail(woId).size() > 0) {
                        OutHelpPositionManagerImpl outHelpPositionManager = new OutHelpPositionManagerImpl();
                        outHelpPositionManager.stopService(getApplicationContext());
                        startService(new Intent(getApplicationContext(), LocationService.class).putExtra("woCode", woId).putExtra("index", index));
                    }
                }
            }

            @Override
            public void onCookieExpired() {
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        }, userInfo.getToken(), woId);
    }

    private void showSZDialog(MyMessageDialog.CustomInterface customInterface, String str) {
        MyMessageDialog messageDialog = new MyMessageDialog(this);
        // Only the bracketed part is coloured red, because the span is set on end before the
        // pieces are joined. For example, str "A/B" shows 该车为重点关注车辆【A/B】!.
        SpannableStringBuilder ss = new SpannableStringBuilder("该车为重点关注车辆");
        SpannableStringBuilder end = new SpannableStringBuilder("【" + str + "】");
        SpannableStringBuilder ss3 = new SpannableStringBuilder("!");
        end.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageDialog.setMessage("提示", ss.append(end).append(ss3), "我知道了", "", false);
        messageDialog.show();
        messageDialog.setListener(customInterface);
    }

    private int errorCount;
    private ZhLocationUtils zhLocationUtils;
    private ZhLocationCallback locationCallback;
    /**
     * Primitive doubles default to 0.0, which is why the scan paths treat zero as no fix.
     */
    private double stationLat;
    private double stationLon;

    /**
     * Counts retries of the external project lookup. It is reset on any success and after giving
     * up.
     */
    private int tryTimes = 0;//尝试次数
    private ResultCallback<ExternalData> callback = new ResultCallback<ExternalData>() {
        @Override
        public void onSuccess(final ExternalData result) {
            // A null result skips the project step and goes straight to pick-up.
            if (result == null) {
                Log.i(TAG, "----->onSuccess " + " result null" + " confirmPickUpCar");
                confirmPickUpCar();
                return;
            }
            rlProgressBar.setVisibility(View.GONE);
            tryTimes = 0;
            Log.i(TAG, "----->onSuccess " + " result:" + result.getList().size() + ",suizhou" + result.getFocusList().toString());
            if (result.getFocusList().size() > 0) {
                // Joins the focus names with "/". For example, ["X","Y","Z"] becomes "X/Y/Z".
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < result.getFocusList().size(); i++) {
                    if (i == result.getFocusList().size() - 1) {
                        buffer.append(result.getFocusList().get(i));
                    } else {
                        buffer.append(result.getFocusList().get(i));
                        buffer.append("/");
                    }
                }
                // Processing of the project list continues only when the focus dialog is
                // confirmed.
                showSZDialog(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        dealWithResult(result.getList());
                    }

                    @Override
                    public void cancelMethod() {

                    }
                }, buffer.toString());
            } else {
                dealWithResult(result.getList());
            }
        }

        @Override
        public void onFail(String errorMsg) {
            Log.i(TAG, "----->onFail " + " message:" + errorMsg + ",tryTimes:" + tryTimes);
            // Failures with tryTimes at 0, 1 and 2 resend the request, so the first call plus
            // three retries make four requests. The fourth failure, at tryTimes 3, resets the
            // counter and confirms pick-up without the project list.
            if (tryTimes < 3) {
                ExternalProjectApi.getExternalProjectList("1", currentVin, woId, callback);
                tryTimes++;
            } else {
                tryTimes = 0;
                confirmPickUpCar();
                Log.i(TAG, "----->onFail " + " 尝试超过3次直接接车");
            }
        }
    };

    private void dealWithResult(ArrayList<ExternalProjectData> list) {
        // An empty project list goes straight to pick-up. Otherwise the external project screen
        // opens in pick-up mode with the order, vin and type.
        if (list.size() == 0) {
            confirmPickUpCar();
        } else {
            ExternalProjectActivity.startExternalActivity(HomeCaptureActivity.this, list, ExternalProjectActivity.TYPE_PICK_UP_THE_CAR, woId, currentVin, type);
        }
    }
}
