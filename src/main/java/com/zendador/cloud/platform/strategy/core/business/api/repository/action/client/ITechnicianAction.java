/*
 * Declares remote calls grouped under the "suser" action, with each method tied to a request name
 * by its annotation. It inherits the generic user calls typed to TechnicianUserEntity, and adds
 * account activation and a report of a user's offline count. Each call returns an RxJava
 * Observable of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

import io.reactivex.Observable;

@RequestAction("suser")
public interface ITechnicianAction extends IUserAction<TechnicianUserEntity> {

    @RequestMethod("activate")
    Observable<ResponseResult<AccountActivationEntity>> activate(String userName, String password, String hardwareSn, String email, String phone);

    /**
     * Only a string result comes back, and both arguments are marked non-null.
     */
    @RequestMethod("orderOfflineTimes")
    Observable<ResponseResult<String>> orderOfflineTimes(@NonNull String userName,
                                                        @NonNull Integer offlineTimes);

}
