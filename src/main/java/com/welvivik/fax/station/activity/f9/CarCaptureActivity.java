/*
 * Extends the zxing scanner so a scanned code becomes a vehicle lookup. dealData sends QR codes
 * through checkQRCode and its listener, and treats any other barcode as the VIN itself. Both
 * routes reach the one-argument dealVin, which keeps the last eight characters, upper-cases them
 * and calls requestF9CarInfo. A lookup that returns data opens TerminalDetectActivity and closes
 * the scanner. Missing data restarts scanning through initCapture, and a failed request closes the
 * screen. The user token comes from MyApplication in onCreate and must be loaded before any scan
 * result is handled.
 */
package com.welvivik.fax.station.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.qrcode.QRCodeActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.sytevel.model.ProcessInfoData;
import com.infrastructure.net.ApiResponse;
import com.zxing.activity.CaptureActivity;

public class CarCaptureActivity extends CaptureActivity {

    private static final String TAG = CarCaptureActivity.class.getSimpleName();
    private UserInfo userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so userInfo is loaded before any scan result can arrive.
        initData();
    }

    private void initData() {
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
    }

    /**
     * 手动输入VIN码
     */
    @Override
    public void dealVin() {
        // Manual VIN entry replaces this scanner. finish removes it, so going back from the input
        // screen does not return here.
        super.dealVin();
        startActivity(new Intent(getApplicationContext(), CarVINInputActivity.class));
        finish();
    }

    /**
     * 输入二维码数据或者数字VIN
     *
     * @param scanData 编码后的扫描数据
     */
    @Override
    public void dealData(String scanData, String barcodeFormat) {
        super.dealData(scanData, barcodeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + barcodeFormat);
        Log.d(TAG, "scanData-->" + scanData);

        if ("QR_CODE".equals(barcodeFormat)) {
            //扫描到二维码
            rlProgressBar.setVisibility(View.VISIBLE);
            //调用接口判断二维码是否有效
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String filterVinCode) {
                    // This calls the private one-argument dealVin, not the overridden no-argument
                    // one.
                    dealVin(filterVinCode);
                }

                @Override
                public void onFail(int result, String msg) {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    rlProgressBar.setVisibility(View.GONE);
                    initCapture();
                    // All failures restart the scanner. A result code of 507 also closes the
                    // activity.
                    if (result == 507) {
                        finish();
                    }
                }
            });
            checkQRCode(scanData, userInfo.getToken());
        } else {
            //扫描数字VIN码
            dealVin(scanData);
        }
    }

    //扫码成功之后，进行数据处理，跳转到下一个页面
    private void dealVin(String currentVin) {
        if (!TextUtils.isEmpty(currentVin)) {
            // Values of eight characters or fewer pass through whole. For example,
            // "ABCDEFGHJ12345678" has 17 characters, so substring(9, 17) keeps "12345678".
            if (currentVin.length() > 8) {
                //截取最后8位数据
                currentVin = currentVin.substring(currentVin.length() - 8, currentVin.length());
            }

            Log.d(TAG, "截取后的currentVin-->" + currentVin);
            String vin = currentVin.toUpperCase();
            rlProgressBar.setVisibility(View.VISIBLE);
            // This clears any click handler on the progress overlay while the lookup is running.
            rlProgressBar.setOnClickListener(null);
            requestF9CarInfo(userInfo.getToken(), vin);
        } else {
            //数据异常，提示重新扫码
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    public void requestF9CarInfo(String token, String currentVin) {
        // Connectivity is checked before the request. When offline, the spinner is hidden and
        // scanning restarts without any call.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            F9HttpApi.carScan(this,new AppBaseActivity.AbstractRequestCallback<ProcessInfoData>() {
                @Override
                public void onSuccess(ApiResponse<ProcessInfoData> response) {
                    rlProgressBar.setVisibility(View.GONE);
                    ProcessInfoData processInfoData = response.getData();
                    if (processInfoData != null) {
                        LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                        Intent intent = new Intent(getApplicationContext(), TerminalDetectActivity.class);
                        // Both extras go to TerminalDetectActivity. "vin" is the trimmed,
                        // upper-cased eight-character value.
                        intent.putExtra("processInfo", processInfoData);
                        intent.putExtra("vin", currentVin);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), "系统中未发现您扫码的VIN号对应的车辆，请确认后重新扫码");
                        // When the response has no data, the user stays on the scanner and
                        // scanning restarts.
                        initCapture();
                    }
                }

                @Override
                public void onFail(int result, String msg) {
                    // On failure, the message is shown only if it is non-empty, and the scanner
                    // then closes.
                    initCapture();
                    rlProgressBar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.getToast(getApplicationContext(), msg);
                    }
                    finish();
                }
            }, currentVin, token);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            rlProgressBar.setVisibility(View.GONE);
            initCapture();
        }

    }


}
