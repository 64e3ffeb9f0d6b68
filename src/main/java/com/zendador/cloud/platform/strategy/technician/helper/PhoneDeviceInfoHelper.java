/*
 * Holds one app-wide flag saying whether manual connection is needed, and sets it from the
 * server's answer to an upload of the phone's build details. The singleton is created lazily with
 * double-checked locking, hence the volatile instance. uploadPhoneDevice queues the request
 * through ServiceApiManager and returns at once. The flag changes only when a successful response
 * arrives; a failure leaves it as it was.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.os.Build;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;

import io.reactivex.Observable;

public class PhoneDeviceInfoHelper {
    private static volatile PhoneDeviceInfoHelper mInstance = null;

    /**
     * False until a successful upload response says otherwise; it can also be set directly.
     */
    private boolean isNeedManualConnect = false;

    public static PhoneDeviceInfoHelper getInstance() {
        if(null == mInstance) {
            synchronized (PhoneDeviceInfoHelper.class) {
                if(null == mInstance) {
                    mInstance = new PhoneDeviceInfoHelper();
                }
            }
        }
        return mInstance;
    }

    public boolean isNeedManualConnect() {
        return isNeedManualConnect;
    }

    public void setNeedManualConnect(boolean needManualConnect) {
        isNeedManualConnect = needManualConnect;
    }

    public void uploadPhoneDevice() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Build.MODEL is what is sent in the version position of the check call.
        String version = Build.MODEL;
        String display = Build.DISPLAY;
        String user = Build.USER;

        Observable<ResponseResult<Boolean>> observable = ServiceApiProvider.getInstance().clientApiProvider()
                .phoneDeviceInfoAction().check(manufacturer, brand, version, display, user);

        ServiceApiManager
                .getInstance()
                .put(observable)
                .execute(new Callback<ResponseResult<Boolean>>() {
                    @Override
                    public void onSuccess(ResponseResult<Boolean> response) {
                        // The server's boolean becomes the flag as it is.
                        setNeedManualConnect(response.getData());
                    }

                    @Override
                    public void onFailure(ErrorResult error) {

                    }
                });
    }
}
