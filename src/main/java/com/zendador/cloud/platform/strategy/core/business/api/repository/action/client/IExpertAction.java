/*
 * Declares the expert user's server calls: login and logout, reading the user's own record,
 * password changes, seating lookup and several lists of expert users. Every call returns an
 * Observable of ResponseResult, so the payload is only reached by subscribing.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Server calls of the expert user.
 */
public interface IExpertAction {
    Observable<ResponseResult<ExpertUserEntity>> login(LoginInfoEntity entity);

    /**
     * The no-argument form reads the current expert; the overload below names the user and client
     * id explicitly.
     */
    Observable<ResponseResult<ExpertUserEntity>> get();

    Observable<ResponseResult<ExpertUserEntity>> get(String userName, String clientId);

    Observable<ResponseResult<String>> logout(String userName);

    Observable<ResponseResult<String>> retrievePassword(String userName);

    /**
     * Both the old and the new password are passed in this call.
     */
    Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword);

    Observable<ResponseResult<ExpertUserEntity>> update(TechnicianUserEntity entity);

    Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(String expertUserName);

    /**
     * Filters by scope id and real name, and names one user to leave out of the list.
     */
    Observable<ResponseResult<List<ExpertUserEntity>>> list(Long scopeId, String realName, String exceptUserName);

    Observable<ResponseResult<List<ExpertUserEntity>>> flatList();

    Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(String technicianUserName);

    Observable<ResponseResult<List<ExpertUserEntity>>> participants();
}
