/*
 * Generic set of account calls: fetch, login, logout, password retrieval or change, and update.
 * User is the entity type the responses carry. Each method is bound to a request name through its
 * RequestMethod annotation, and each returns an RxJava Observable of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

public interface IUserAction<User> {

    @RequestMethod("get")
    Observable<ResponseResult<User>> get();

    /**
     * This overload shares the "get" request name with the no-argument version and adds userName
     * and clientId.
     */
    @RequestMethod("get")
    Observable<ResponseResult<User>> get(@NonNull String userName, @NonNull String clientId);

    @RequestMethod("login")
    Observable<ResponseResult<User>> login(@NonNull LoginInfoEntity loginInfoEntity);

    @RequestMethod("logout")
    Observable<ResponseResult<String>> logout(@NonNull String userName);

    @RequestMethod("retrievePassword")
    Observable<ResponseResult<String>> retrievePassword(@NonNull String userName);

    /**
     * The request name here is all lowercase, unlike the Java method name.
     */
    @RequestMethod("updatepassword")
    Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword);

    @RequestMethod("update")
    Observable<ResponseResult<User>> update(@NonNull TechnicianUserEntity entity);

}
