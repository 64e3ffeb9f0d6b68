package com.welvivik.fax.station.activity.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entry.QRCodeInfo;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Base for scan screens. The lifecycle hooks are intentionally empty, and this class contributes
 * only the QR lookup and its listener.
 */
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
     * setQRCodeListener must be called first, because both callbacks dereference customInterface.
     * When the response has no data or an empty VIN, neither listener method is called.
     */
    public void checkQRCode(String qrCode, String token) {
        AbstractRequestCallback<QRCodeInfo> mCallBack = new AbstractRequestCallback<QRCodeInfo>() {
            @Override
            public void onSuccess(ApiResponse<QRCodeInfo> apiResponse) {
                QRCodeInfo qrCodeInfo = apiResponse.getData();
                if (qrCodeInfo != null) {
                    if (!TextUtils.isEmpty(qrCodeInfo.getVin())) {
                        String vin = qrCodeInfo.getVin();
                        Log.d(TAG, LogUtils.getThreadName() + "根据二维码查询vin-->" + vin);
                        customInterface.onSuccess(vin);
                    }
                }

            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, LogUtils.getThreadName() + "code:" + code + ",message:" + message);
                customInterface.onFail(code, message);
            }
        };
        ArrayList<RequestParameter> params = new ArrayList<>();
        final RequestParameter parameter1 = new RequestParameter("token", token);
        final RequestParameter parameter2 = new RequestParameter("qrCode", qrCode);

        params.add(parameter1);
        params.add(parameter2);
        // The TypeToken keeps the generic type ApiResponse<QRCodeInfo> so the response parses into
        // QRCodeInfo and not a raw map.
        Type type = new TypeToken<ApiResponse<QRCodeInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "queryQrCode", params, type, mCallBack);
    }

    public void setQRCodeListener(QRCodeInterface customInterface) {
        this.customInterface = customInterface;
    }

    public interface QRCodeInterface {
        void onSuccess(String vin);

        void onFail(int code, String message);
    }
}
