/*
 * Provides a base screen that resolves a scanned QR code to a VIN through the remote "queryQrCode"
 * call and reports the outcome to a registered listener. setQRCodeListener must be called before
 * checkQRCode, because both reply callbacks call the listener directly. The three lifecycle hooks
 * are left empty.
 */
package com.welvivik.fax.station.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.engine.RemoteService;
import com.welvivik.mvp.entry.QRCodeInfo;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QRCodeActivity extends AppBaseActivity {
    private static final String TAG = QRCodeActivity.class.getSimpleName();
    private QRCodeInterface customInterface;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Sends the user token and the code as request parameters; the TypeToken carries the full
     * generic type ApiResponse<QRCodeInfo>, so the reply's data is parsed as QRCodeInfo.
     */
    public void checkQRCode(String qrCode) {
        RequestCallback<QRCodeInfo> callback = new
                AbstractRequestCallback<QRCodeInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<QRCodeInfo> responseInfo) {
                        QRCodeInfo qrCodeInfo = responseInfo.getData();
                        // The listener is called only when the reply holds a non-empty VIN; an
                        // empty reply produces no callback.
                        if (qrCodeInfo != null && !TextUtils.isEmpty(qrCodeInfo.getVin())) {
                            String vin = qrCodeInfo.getVin();
                            Log.d(TAG, LogUtils.getThreadName() + "根据二维码查询vin-->" + vin);
                            customInterface.onSuccess(vin);
                        }
                    }


                    public void onFail(int code, String message) {
                        Log.d(TAG, LogUtils.getThreadName() + "code:" + code + "," + "message:" + message);
                        customInterface.onFail(code, message);
                    }
                };

        ArrayList<RequestParameter> params = new ArrayList<>();
        RequestParameter p1 = new RequestParameter("token", userInfo.getToken());
        RequestParameter p2 = new RequestParameter("qrCode", qrCode);

        params.add(p1);
        params.add(p2);
        Type type = new TypeToken<ApiResponse<QRCodeInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "queryQrCode", params, type, callback);

    }

    /**
     * onSuccess receives the resolved VIN; onFail receives the server's code and message
     * unchanged.
     */
    public interface QRCodeInterface {
        void onSuccess(String vin);

        void onFail(int code, String message);
    }

    public void setQRCodeListener(QRCodeInterface customInterface) {
        this.customInterface = customInterface;
    }

}
