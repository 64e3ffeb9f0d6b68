/*
 * Runs a scanner screen that turns a scanned code into a VIN and sends the user on to the next
 * screen of the flow that opened it. It reads routing extras (type, flag, station address, plate
 * code, VIN, work-order status) from the intent, and the user and last known position from the
 * application object. A QR code is first resolved to a VIN by checkQRCode, whose listener passes
 * that VIN to the private dealData; other formats go to dealData directly. With flag "main",
 * dealData checks the VIN and loads its work order; otherwise it posts a VIN entry request whose
 * reply picks the next screen or a dialog. On failure the code restarts scanning through
 * initCapture or shows a dialog.
 */
package com.welvivik.fax.station.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.HttpApi;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CarNumberInputActivity;
import com.welvivik.fax.station.activity.SelectOrEditDriverInfoActivity;
import com.welvivik.fax.station.activity.VINInputActivity;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;
import com.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * Qr Home页面：需要带参数进行处理
 *
 */

public class HomeCaptureActivity extends CaptureActivity {
    private static final String TAG = HomeCaptureActivity.class.getSimpleName();
    private MyApplication myApplication;
    /**
     * Both lists are copied from the application at creation and are only logged in this class.
     */
    private List<CountWithStatus> inList;
    private List<CountWithStatus> outList;
    /**
     * Work-order type code passed on to later screens; queryWoInfoByVinSuccess may overwrite it
     * with "1" or "2" based on the work order's type text.
     */
    private String type;
    /**
     * Caller marker: "main" selects the VIN-check path, and "WorkOrderDetails" makes a scan that
     * differs from vin an error.
     */
    private String flag;
    /**
     * Secondary station whose longitude, latitude and code are added to VIN entry requests unless
     * woStatus is "6".
     */
    private StationAddressInfo stationAddressInfo;
    private String carCode;
    /**
     * VIN the caller expects, compared with the shortened, uppercased scan when flag is
     * "WorkOrderDetails".
     */
    private String vin;
    private String woStatus;
    /**
     * Source of the token sent with every server request made from this screen.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The application object holds the logged-in user, the inbound and outbound lists and the
        // last known longitude and latitude that dealData reads.
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        type = getIntent().getStringExtra("type");
        flag = getIntent().getStringExtra("flag");
        stationAddressInfo = (StationAddressInfo) getIntent().getSerializableExtra("stationAddress");
        carCode = getIntent().getStringExtra("carCode");
        woStatus = getIntent().getStringExtra("woStatus");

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
    }

    @Override
    public void dealVin() {
        super.dealVin();
        // Switches to manual VIN entry and forwards all six routing extras this screen received,
        // so the input screen continues the same flow; finish drops the scanner from the back
        // stack.
        Intent new_intent = new Intent(getApplicationContext(), VINInputActivity.class);
        new_intent.putExtra("flag", flag);
        new_intent.putExtra("vin", vin);
        new_intent.putExtra("carCode", carCode);
        new_intent.putExtra("type", type);
        new_intent.putExtra("stationAddress", stationAddressInfo);
        new_intent.putExtra("woStatus", woStatus);
        startActivity(new_intent);
        finish();
    }

    @Override
    public void dealData(String result, String bFormatName) {
        super.dealData(result, bFormatName);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "编码： ------>" + bFormatName);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "扫码：scanData-->" + result);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "工单详情：Vin-->" + vin);
        final String scanData = result;
        // QR codes carry a value the server maps to a VIN; any other format is taken as the VIN
        // text itself.
        if ("QR_CODE".equals(bFormatName)) {

            rlProgressBar.setVisibility(View.VISIBLE);

            // The listener is registered before checkQRCode so the lookup's reply lands here;
            // onSuccess hands the resolved VIN to the private dealData.
            setQRCodeListener(new QRCodeInterface() {
                @Override
                public void onSuccess(String currentVin) {
                    dealData(currentVin);
                }

                @Override
                public void onFail(int code, String message) {
                    rlProgressBar.setVisibility(View.GONE);
                    // Code 507 gets a non-cancelable error dialog whose confirm button restarts
                    // scanning; any other code shows a toast and restarts scanning at once.
                    if (code == 507) {
                        final MyMessageDialog myDialog = new MyMessageDialog(HomeCaptureActivity.this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("错误", message, "确定", "", false);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {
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
            checkQRCode(scanData, userInfo.getToken());
        } else {
            dealData(result);
        }
    }

    /**
     * 处理扫码结果
     *
     * @param result 扫码结果
     */
    private void dealData(String result) {
        // An empty result shows a data error toast and restarts scanning instead of sending
        // anything.
        if (!TextUtils.isEmpty(result)) {
            String currentVin = result;
            // Only the last eight characters are kept: for example "abcdefghijk" (11 characters)
            // becomes substring(3, 11) = "defghijk", then "DEFGHIJK" after uppercasing.
            if (currentVin.length() > 8) {
                currentVin = currentVin.substring(currentVin.length() - 8, currentVin.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + currentVin);
            currentVin = currentVin.toUpperCase();
            // The mismatch check runs only when opened from work-order details; in any other flow
            // a scan that differs from vin goes on.
            if (!currentVin.equals(vin) && "WorkOrderDetails".equals(flag)) {
                showDialog("错误", "您扫描的二维码不是预约车辆的二维码，请重新扫码。", 0);
            } else {
                Double dLon = myApplication.getdLon();
                Double dLat = myApplication.getdLat();
                // Without a known position no request is made and scanning simply restarts.
                if (dLat == null || dLon == null) {
                    initCapture();
                    return;
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
                rlProgressBar.setVisibility(View.VISIBLE);
                if ("main".equals(flag)) {

                    // Copied into a final local so the callbacks below can send the same VIN.
                    final String data = currentVin;
                    // The work order is queried only after vinCheck succeeds, using the same VIN
                    // and the position read above.
                    HttpApi.vinCheck(this, userInfo.getToken(), data, new AbstractRequestCallback() {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            QueryWoInfoByVinRequestParam queryWoInfoByVinInput = new QueryWoInfoByVinRequestParam();
                            queryWoInfoByVinInput.setVin(data);
                            queryWoInfoByVinInput.setLon(String.valueOf(dLon));
                            queryWoInfoByVinInput.setLat(String.valueOf(dLat));
                            requestWoInfo(queryWoInfoByVinInput);
                        }

                        @Override
                        public void onFail(int code, final String message) {
                            rlProgressBar.setVisibility(View.GONE);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>resultCode:" + code + ">>>>>errorMessage:" + message);
                            // A failure message naming one of these four states offers to go on to
                            // driver info selection with the scanned VIN and flag; cancel restarts
                            // scanning, and any other failure shows a toast and restarts.
                            if (!TextUtils.isEmpty(message) && (message.contains("已预约") ||
                                    message.contains("无预约") ||
                                    message.contains("未注册") ||
                                    message.contains("未销售"))) {
                                final MyMessageDialog myDialog = new MyMessageDialog(HomeCaptureActivity.this, R.style.myStyle);
                                myDialog.setCancelable(false);
                                myDialog.setOnKeyListener(keylistener);
                                myDialog.setMessage("提示", message, "确定", "取消", true);
                                myDialog.show();
                                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                                    @Override
                                    public void confirmMethod() {
                                        myDialog.dismiss();
                                        Intent intent;
                                        if (message.contains("未销售")) {
                                            intent = new Intent(HomeCaptureActivity.this, SelectOrEditDriverInfoActivity.class);
                                        } else {
                                            intent = new Intent(HomeCaptureActivity.this, SelectOrEditDriverInfoActivity.class);
                                        }
                                        intent.putExtra("vin", data);
                                        intent.putExtra("flag", flag);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void cancelMethod() {
                                        myDialog.dismiss();
                                        initCapture();
                                    }
                                });
                            } else {
                                ToastUtils.showToast(getApplicationContext(), message);
                                initCapture();
                            }
                        }
                    });
                } else {
                    // Paths other than "main" post a VIN entry request carrying the scan position.
                    VinInputRequestParam requestParam = new VinInputRequestParam();
                    requestParam.setVin(currentVin);
                    requestParam.setLon(String.valueOf(dLon));
                    requestParam.setLat(String.valueOf(dLat));
                    // Status "6" sends only the scan position; any other status also adds the
                    // secondary station's coordinates and code, so stationAddressInfo must have
                    // been passed in for that case.
                    if ("6".equals(woStatus)) {

                        requestVin(userInfo.getToken(), requestParam);

                    } else {
                        requestParam.setSecondLon(stationAddressInfo.getLon());
                        requestParam.setSecondLat(stationAddressInfo.getLat());
                        requestParam.setSecondCode(stationAddressInfo.getCode());

                        requestVin(userInfo.getToken(), requestParam);
                    }
                }
            }
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * Sets type from the woType text: "进出站" or "自主进站" give "1", "外出救援" gives "2", and an empty
     * woType gives "1". Text that matches none of these leaves type as received. A null work order
     * leaves the screen as it is, with no navigation.
     */
    private void queryWoInfoByVinSuccess(WorkOrderInfo workOrderInfo) {
        if (null != workOrderInfo) {
            String woType = workOrderInfo.getWoType();
            if (!TextUtils.isEmpty(woType)) {
                if (woType.contains("进出站") || woType.contains("自主进站")) {
                    type = "1";
                } else if (woType.contains("外出救援")) {
                    type = "2";
                }
            } else {
                type = "1";
            }
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);
            Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
            intent.putExtra("flag", flag);
            intent.putExtra("workOrderInfo", workOrderInfo);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the server message and reopens the camera for another scan.
     */
    private void queryWoInfoByVinFailure(final String message) {
        ToastUtils.showToast(getApplicationContext(), message);
        initCapture();
    }

    private void requestWoInfo(QueryWoInfoByVinRequestParam queryWoInfoByVinInput) {
        // Both callbacks hide the progress bar before handing the result on.
        HttpApi.queryWoInfoByVin(this, userInfo.getToken(), queryWoInfoByVinInput, new AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> apiResponse) {
                rlProgressBar.setVisibility(View.GONE);
                WorkOrderInfo workOrderInfo = apiResponse.getData();
                queryWoInfoByVinSuccess(workOrderInfo);
            }

            @Override
            public void onFail(int code, String message) {
                rlProgressBar.setVisibility(View.GONE);
                queryWoInfoByVinFailure(message);
            }
        });
    }

    @Override
    public void dealButton() {
        // After the base handling, scanning is restarted.
        super.dealButton();
        initCapture();
    }

    private void requestVin(String token, VinInputRequestParam requestParam) {
        // Empty coordinates, or either one equal to "0.0", count as having no GPS fix: a Double
        // 0.0 passed through String.valueOf gives exactly "0.0", so noGPSAlert is shown instead of
        // sending the request.
        if (!TextUtils.isEmpty(requestParam.getLon()) && !TextUtils.isEmpty(requestParam.getLat())) {
            if ("0.0".equals(requestParam.getLon()) || "0.0".equals(requestParam.getLat())) {
                rlProgressBar.setVisibility(View.GONE);
                noGPSAlert();
            } else {
                HttpApi.vinInput(this, new AbstractRequestCallback<PageStatusInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<PageStatusInfo> apiResponse) {
                        rlProgressBar.setVisibility(View.GONE);
                        vinInputSuccess(apiResponse.getData(), requestParam.getVin());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        rlProgressBar.setVisibility(View.GONE);
                        vinInputFailure(code, message);
                    }
                }, token, requestParam);
            }
        } else {
            rlProgressBar.setVisibility(View.GONE);
            noGPSAlert();
        }
    }

    /**
     * returnType 2 opens plate number input with the VIN and type. returnType 1 with status 3
     * calls setPage, and with status 7 it shows a completion dialog naming carCode and the VIN.
     * Any other combination does nothing. The local woStatus comes from the reply and hides the
     * field of the same name.
     */
    private void vinInputSuccess(PageStatusInfo pageStatusInfo, String vin1) {
        if (null != pageStatusInfo) {
            int returnType = pageStatusInfo.getReturnType();
            int woStatus = pageStatusInfo.getWoStatus();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + type);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + pageStatusInfo);
            if (returnType == 2) {
                Intent new_intent = new Intent(getApplicationContext(), CarNumberInputActivity.class);
                new_intent.putExtra("vin", vin1);
                new_intent.putExtra("type", type);
                startActivity(new_intent);
                finish();

            } else {
                if (returnType == 1 && woStatus == 3) {
                    setPage(woStatus, type);
                }
                if (returnType == 1 && woStatus == 7) {
                    //弹框
                    showDialog("出站完成", "已经完成车辆" + carCode + "（" + vin1 + "）车辆出站扫码。", woStatus);
                }
            }

        }
    }

    private void vinInputFailure(int resultCode, final String resultMsg) {
        // Code 522 shows an error dialog with the server message; any other code shows a toast and
        // restarts scanning.
        if (522 == resultCode) {
            showDialog("错误", resultMsg, 0);
        } else {
            ToastUtils.showToast(getApplicationContext(), resultMsg);
            initCapture();
        }

    }


}
