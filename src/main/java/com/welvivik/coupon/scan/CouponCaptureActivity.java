/*
 * Runs a coupon scanner whose behaviour is chosen by the "flag" extra: "coupon_exchange" redeems a
 * 16-digit code, and "coupon_pay" looks up grants for a VIN. Each scan result reaches dealData,
 * which checks the format and passes accepted data to requestNetWork. requestNetWork picks the
 * backend call by flag and, for exchange, by mIntoSource, where 0 goes through appAction and 1
 * sends a direct HTTP request in reqExchangeScanCode. On success the next screen opens and this
 * one finishes; error 507 opens CouponConfirmActivity, and other failures show a toast and call
 * initCapture.
 */
package com.welvivik.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.qrcode.QRCodeActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.middata.QueryGrantData;
import com.google.gson.reflect.TypeToken;
import com.zxing.activity.CaptureActivity;

/**
 * 二维码扫描界面
 */
public class CouponCaptureActivity extends CaptureActivity {

    private static final String TAG = CouponCaptureActivity.class.getSimpleName();

    private AppAction appAction;
    private UserInfo userInfo;
    /**
     * Only "coupon_exchange" and "coupon_pay" are handled; any other value, including null, leaves
     * the labels unchanged and makes dealData ignore non-empty scans.
     */
    private String flag;//进入界面标示;

    private static final String INTO_SOURCE = "intoSource";
    private static final String VIN_CODE = "vinCode";
    private static final String WO_CODE = "woCode";
    /**
     * Defaults to 0 when the extra is absent; 0 and 1 select the two exchange requests, and any
     * other value only shows the "未知来源！" toast.
     */
    private int mIntoSource = 0; // 进入的来源
    /**
     * mVinCode and mWoCode come straight from the extras and are forwarded unchanged to the VIN
     * input screen, the exchange URL and CouponExchangeActivity.
     */
    private String mVinCode;
    private String mWoCode;


    @Override
    public void onCreate(Bundle bundle) {
        // initView runs after this call and writes to tvTitle, tvName and tvContent, which belong
        // to the base class.
        super.onCreate(bundle);
        MyApplication app = (MyApplication) getApplication();
        appAction = app.getAppAction();
        userInfo = app.getUserInfo();
        flag = getIntent().getStringExtra("flag");
        mIntoSource = getIntent().getIntExtra(INTO_SOURCE, 0);
        mVinCode = getIntent().getStringExtra(VIN_CODE);
        mWoCode = getIntent().getStringExtra(WO_CODE);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);

        initView();
    }

    /**
     * Sets the three labels for the current mode; with an unknown flag the base class texts stay.
     */
    private void initView() {
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换扫码");
            tvName.setText("手动输入消费码");
            tvContent.setText("将优惠券二维码放入框内，即可自动扫描");
        } else if ("coupon_pay".equals(flag)) {
            tvTitle.setText("发券扫码");
            tvName.setText("手动输入车辆VIN号");
            tvContent.setText("将车辆二维码放入框内，即可自动扫描");
        }

    }

    @Override
    public void dealVin() {
        // Hands the mode, VIN, work-order code and source to the manual VIN input screen, then
        // finishes so this scanner is not left in the back stack.
        super.dealVin();
        Intent vinIntent = new Intent(getApplicationContext(), CouponVINInputActivity.class);
        vinIntent.putExtra("flag", flag);
        vinIntent.putExtra(VIN_CODE, mVinCode);
        vinIntent.putExtra(WO_CODE, mWoCode);
        vinIntent.putExtra(INTO_SOURCE, mIntoSource);
        startActivity(vinIntent);
        finish();
    }

    @Override
    public void dealData(String data, String codeType) {
        super.dealData(data, codeType);

        Log.d(TAG, LogUtils.getThreadName() + "扫码：data-->" + data);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeType);
        if (!TextUtils.isEmpty(data)) {
            if ("coupon_exchange".equals(flag)) { //兑换、
                if (data.length() == 16 && data.matches("^[0-9]+$")) { //兑换   16位数字
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "数据格式错误");
                    initCapture();
                }
            }

            // This is a separate if, not an else-if, but flag cannot equal both strings, so at
            // most one branch runs.
            if ("coupon_pay".equals(flag)) {//发券、vin
                // Any QR code is sent to checkQRCode whatever its length, so the 17-character rule
                // applies only to other code types.
                if ("QR_CODE".equals(codeType)) {
                    //先检测此二维码是否是合法二维码
                    rlProgressBar.setVisibility(View.VISIBLE);

                    // The listener is registered before checkQRCode is called, and its data
                    // parameter shadows the scanned string, so the value checkQRCode returns is
                    // what gets queried.
                    setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                        @Override
                        public void onSuccess(String data) {
                            rlProgressBar.setVisibility(View.GONE);
                            requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);

                        }

                        @Override
                        public void onFail(int code, String message) {
                            rlProgressBar.setVisibility(View.GONE);
                            ToastUtils.showToast(getApplicationContext(), message);
                            // Error 507 closes the scanner at once; every other failure calls
                            // initCapture instead.
                            if (code == 507) {//直接关闭当前界面
                                finish();
                                return;
                            }
                            initCapture();
                        }
                    });

                    checkQRCode(data, userInfo.getToken());


                } else if (data.length() == 17 && data.matches("^[0-9a-zA-Z]+$")) {//发券 17位数字+英文
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);

                } else {
                    ToastUtils.showToast(getApplicationContext(), "数据格式错误");
                    initCapture();
                }
            }
        } else {
            // Null or empty scan data shows a toast and calls initCapture.
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * token:用户令牌
     * accountId:账号id
     * data:扫描到的数据
     */
    private void requestNetWork(String token, String accountId, String data) {

        // The progress bar shown here is hidden again in each callback below.
        rlProgressBar.setVisibility(View.VISIBLE);

        if ("coupon_pay".equals(flag)) {
            // The query asks for the first page of 5 grants for the scanned VIN; queryBox is final
            // because the success callback forwards it to CouponPayActivity.
            final QueryBox queryBox = new QueryBox("");
            queryBox.setVin(data);
            queryBox.setPage_number(1);
            queryBox.setPage_size(5);

            appAction.grantScanCode(token, accountId, queryBox, new ActionCallbackListener<QueryGrantData>() {

                @Override
                public void onSuccess(QueryGrantData midData) {
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "midData:" + midData);
                    // A null response is replaced by an empty QueryGrantData, so CouponPayActivity
                    // always receives a non-null extra; the toast appears only when
                    // LogUtils.sIsSaveLog is true.
                    if (midData == null) {
                        midData = new QueryGrantData();
                        if (LogUtils.sIsSaveLog) {
                            ToastUtils.showToast(getApplicationContext(), "没有相关数据");
                        }
                    }

                    Intent payIntent = new Intent(getApplicationContext(), CouponPayActivity.class);
                    payIntent.putExtra("GrantData", midData);
                    payIntent.putExtra("QueryBox", queryBox);
                    startActivity(payIntent);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    rlProgressBar.setVisibility(View.GONE);
                    // initCapture runs before the 507 check, so on 507 the screen calls it and
                    // then finishes anyway.
                    initCapture();
                    if (507 == errorCode) {
                        Intent confirmIntent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        confirmIntent.putExtra("flag", flag);
                        confirmIntent.putExtra("message", message);
                        startActivity(confirmIntent);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), message);
                    }
                }
            });
        } else if ("coupon_exchange".equals(flag)) {
            //兑换的数据处理
            if (mIntoSource == 0) {
                appAction.exchangeScanCode(token, accountId, data, new ActionCallbackListener<Grant>() {
                    @Override
                    public void onSuccess(Grant midData) {
                        rlProgressBar.setVisibility(View.GONE);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + midData);
                        // When the returned Grant is null, only the progress bar is hidden and the
                        // screen stays open.
                        if (midData != null) {
                            Intent payIntent = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                            payIntent.putExtra("Grant", midData);
                            payIntent.putExtra("consumerCode", data);
                            payIntent.putExtra(INTO_SOURCE, mIntoSource);
                            startActivity(payIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        rlProgressBar.setVisibility(View.GONE);
                        initCapture();
                        if (507 == errorCode) {
                            Intent confirmIntent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                            confirmIntent.putExtra("flag", flag);
                            confirmIntent.putExtra("message", message);
                            startActivity(confirmIntent);
                            finish();
                        } else {
                            ToastUtils.getToast(getApplicationContext(), message);
                        }
                    }
                });
            } else if (mIntoSource == 1) {
                // Source 1 passes accountId on as the station id of the direct request.
                reqExchangeScanCode(accountId, data);
            } else{
                ToastUtils.getToast(getApplicationContext(), "未知来源！");
            }
        }
    }

    /**
     * @param stationId 站点id
     * @param data 扫描到的条形码
     */
    private void reqExchangeScanCode(String stationId,final String data) {

        // The anonymous TypeToken subclass keeps the Grant type argument at runtime, so
        // CommonCallback can parse the response as Grant.
        TypeToken<Grant> TYPE = new TypeToken<Grant>() {};

        // This dialog indicator is handed to RequestBuilder and is separate from rlProgressBar,
        // which requestNetWork has already shown.
        DialogProgressIndicator progressIndicator = new DialogProgressIndicator(this);
        progressIndicator.onProgressStart();
        // The token is read again from the application; the token argument of requestNetWork is
        // not used on this path.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        String stationType = "2";
        // Builds, for example,
        // "<protectExchangeScanCode>?token=…&stationId=<accountId>&stationType=2&consumerCode=<16
        // digits>&vinCode=…&woCode=…".
        RequestBuilder.with(this).
                URL(String.format("%s?token=%s&stationId=%s&stationType=%s&consumerCode=%s&vinCode=%s&woCode=%s",
                        Configuration.protectExchangeScanCode, token, stationId, stationType, data,mVinCode,mWoCode))
                .progress(progressIndicator)
                .onSuccess(new CommonCallback<Grant>(TYPE) {

                    @Override
                    public void onSuccess(Grant midData, CommonMessage commonMessage, String extra) {
                        rlProgressBar.setVisibility(View.GONE);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + midData);
                        if (midData != null) {
                            Intent payIntent = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                            payIntent.putExtra("Grant", midData);
                            payIntent.putExtra("consumerCode", data);
                            payIntent.putExtra(INTO_SOURCE, mIntoSource);
                            // Unlike the appAction path, this path also forwards the VIN and
                            // work-order codes to CouponExchangeActivity.
                            payIntent.putExtra(VIN_CODE, mVinCode);
                            payIntent.putExtra(WO_CODE, mWoCode);
                            startActivity(payIntent);
                            finish();
                        }

                    }

                    @Override
                    public boolean onFailure(int requestCode, Exception e, CommonMessage errorCommonMessage, String errorRawData) {
                        // The handling is posted with runOnUiThread so that the view updates and
                        // activity starts run on the main thread.
                        runOnUiThread(() -> {
                            // Code 509 calls sessionInvalidAgainLogin and skips hiding the
                            // progress bar and calling initCapture.
                            if (errorCommonMessage.code == 509) {
                                sessionInvalidAgainLogin();
                            } else {
                                rlProgressBar.setVisibility(View.GONE);
                                initCapture();
                                if (507 == errorCommonMessage.code) {
                                    Intent confirmIntent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                                    confirmIntent.putExtra("flag", flag);
                                    confirmIntent.putExtra("message", errorCommonMessage.message);
                                    startActivity(confirmIntent);
                                    finish();
                                } else {
                                    ToastUtils.getToast(getApplicationContext(), errorCommonMessage.message);
                                }
                            }
                        });
                        return false;
                    }
                }).excute();
    }

}
