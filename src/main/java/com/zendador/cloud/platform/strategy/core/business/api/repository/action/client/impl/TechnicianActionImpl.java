/*
 * Client-side calls for technician accounts: login, profile lookup, logout, password recovery and
 * change, profile update, activation and setting a number of offline times. Each method wraps its
 * request in an anonymous RequestBuilder that posts to the action path of that name. Form
 * parameters are gathered with ParameterBuilder, except for update, which sends a JSON body. build
 * reads each reply as the class passed next to the RequestBuilder. Password change and the
 * no-argument get use the user name the base class holds when build() runs.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TechnicianActionImpl extends BaseClientApiAction implements ITechnicianAction {

    /**
     * Credentials go out as userName, password and kick; entity is read inside build(), so it must
     * be non-null by then.
     */
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> login(LoginInfoEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", entity.userName)
                        .addParam("password", entity.password)
                        .addParam("kick", entity.kick);

                return service.post(getActionPath("login"), builder.build());
            }
        }, TechnicianUserEntity.class);
    }

    /**
     * Looks up the current user through get(userName, clientId) with a null client id.
     */
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get() {
        return get(getUserName(),null);
    }

    /**
     * Unlike the expert lookup, no caller parameter is sent here; only userName and clientId go
     * out.
     */
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get(String userName,String clientId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", userName)
                        .addParam("clientId",clientId);

                return service.post(getActionPath("get"), builder.build());
            }
        }, TechnicianUserEntity.class);
    }

    /**
     * Ends the session of the named user; the reply is read as a String.
     */
    @Override
    public Observable<ResponseResult<String>> logout(String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", userName);

                return service.post(getActionPath("logout"), builder.build());
            }
        }, String.class);
    }
    
    /**
     * Starts password recovery for the given name, which is the only parameter sent.
     */
    @Override
    public Observable<ResponseResult<String>> retrievePassword(String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", userName);

                return service.post(getActionPath("retrievePassword"), builder.build());
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                // The account is always the base class's current user. The keys oldpassword and
                // newpassword and the action name updatepassword are lowercase and are sent
                // exactly as written.
                builder.addParam("userName", getUserName())
                        .addParam("oldpassword", oldPassword)
                        .addParam("newpassword", newPassword);

                return service.post(getActionPath("updatepassword"), builder.build());
            }
        }, String.class);
    }

    /**
     * Posts the whole entity as JSON and reads the updated TechnicianUserEntity back.
     */
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> update(final TechnicianUserEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                RequestBody body = createJson(entity);
                return service.postJson(getActionPath("update"), body);
            }
        }, TechnicianUserEntity.class);
    }

    /**
     * Sends user name, password, hardware serial number, email and phone as form parameters and
     * reads an AccountActivationEntity back; none of the values is checked on the client.
     */
    @Override
    public Observable<ResponseResult<AccountActivationEntity>> activate(String userName, String password, String hardwareSn, String email, String phone) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", userName)
                        .addParam("password", password)
                        .addParam("hardwareSn", hardwareSn)
                        .addParam("email", email)
                        .addParam("phone", phone);

                return service.post(getActionPath("activate"), builder.build());
            }
        }, AccountActivationEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> orderOfflineTimes(String userName, Integer offlineTimes) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                // offlineTimes is a boxed Integer, so it may be null; it goes through addParam
                // like the string values do.
                builder.addParam("userName", userName).addParam("offlineTimes", offlineTimes);

                return service.post(getActionPath("orderOfflineTimes"), builder.build());
            }
        }, String.class);
    }

}
