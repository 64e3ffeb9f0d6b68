/*
 * Uploads an account number and its data through the service API on the IO scheduler, turning any
 * failure into an empty result.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.FAWAccountInfoActionImpl;
import com.privobex.fawjf.sdk.framework.controller.IAccountInfoController;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * FAWAccountInfoControllerImpl
 *
 */
@Controller(name = "fawAccountInfoController")
public class FAWAccountInfoControllerImpl implements IAccountInfoController {


    @Override
    public Observable<ResponseResult<Void>> uploadAccountInfo(String accountNo, String accountData) {
        // A new action instance is built on each call.
        FAWAccountInfoActionImpl repository = new FAWAccountInfoActionImpl();
        return ServiceApiManager.getInstance()
                .put(repository.uploadAccountInfo(accountNo, accountData))
                .get().subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Log.w("RXDClient", throwable);
                    return new ResponseResult<>();
                });
    }

}
