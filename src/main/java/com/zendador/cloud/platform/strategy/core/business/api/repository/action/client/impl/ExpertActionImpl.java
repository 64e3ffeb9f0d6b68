/*
 * Client-side calls for expert accounts: login, profile lookup, logout, password recovery and
 * change, profile update, seating lookup and several list queries. Each public method hands the
 * base class an anonymous RequestBuilder together with the class the reply is read as. The
 * RequestBuilder gathers parameters, resolves the action path by name and calls the shared
 * service. Single results go through build and lists go through buildList. Several methods read
 * the user name from the base class inside build(), so the name used is the one held when build()
 * runs, not when the public method was called.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ExpertActionImpl extends BaseClientApiAction implements IExpertAction {

    /**
     * Sends the credentials as form parameters userName, password and kick, and reads the reply as
     * an ExpertUserEntity; entity's fields are read inside build(), so it must be non-null by
     * then.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> login(LoginInfoEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                builder.addParam("userName", entity.userName)
                        .addParam("password", entity.password)
                        .addParam("kick", entity.kick);

                return service.post(getActionPath("login"), builder.build());
            }
        }, ExpertUserEntity.class);
    }

    /**
     * Looks up the expert behind the base class's current user name by delegating to get(userName,
     * clientId) with a null client id.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> get(){
        return get(getUserName(),null);
    }

    @Override
    public Observable<ResponseResult<ExpertUserEntity>> get(String userName, String clientId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // caller names the requesting user and is sent alongside the user name being
                // looked up; for the no-argument get, both carry the name returned by
                // getUserName().
                String caller = getUserName();
                String url = getActionPath("get");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("caller", caller)
                        .addParam("userName", userName)
                        .addParam("clientId", clientId)
                        .build();
                return service.post(url, params);
            }
        },ExpertUserEntity.class);
    }

    /**
     * Ends the session of the named user; the reply is read as a plain String.
     */
    @Override
    public Observable<ResponseResult<String>> logout(String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("logout");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(url, params);
            }
        }, String.class);
    }

    /**
     * Starts password recovery for the given user name, which is the only parameter sent.
     */
    @Override
    public Observable<ResponseResult<String>> retrievePassword(String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("retrievePassword");
                Map < String, String > params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(url, params);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The action name and the oldpassword and newpassword keys are all lowercase,
                // unlike other calls here; they are sent exactly as written, so renaming them
                // changes what the server receives.
                String url = getActionPath("updatepassword");
                // The account whose password changes is always the base class's current user,
                // never a caller-chosen one.
                String userName = getUserName();
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("oldpassword", oldPassword)
                        .addParam("newpassword", newPassword)
                        .build();
                return service.post(url, params);
            }
        }, String.class);
    }

    /**
     * Serialises the whole entity into a JSON body with createJson and posts it through postJson;
     * the argument is a TechnicianUserEntity while the reply is read as an ExpertUserEntity.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> update(TechnicianUserEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("update");
                RequestBody body = createJson(entity);
                return service.postJson(url, body);
            }
        }, ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(String expertUserName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The expert's name travels under the key cuserName, not userName as in the other
                // calls.
                String url = getActionPath("getSeating");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("cuserName", expertUserName)
                        .build();
                return service.post(url, params);
            }
        }, ExpertUserSeatingEntity.class);
    }

    /**
     * Filters experts by scope id, real name and one user name to leave out, and reads the reply
     * through buildList as a list of ExpertUserEntity; scopeId is a Long and goes through the same
     * addParam as the strings.
     */
    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> list(final Long scopeId, final String realName, final String exceptUserName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("list");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("scopeId", scopeId)
                        .addParam("realName", realName)
                        .addParam("exceptUserName", exceptUserName)
                        .build();
                return service.post(url, params);
            }
        }, ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> flatList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("flatList");
                // The current user is sent as exceptUserName, so the list is requested without the
                // caller in it.
                String userName = getUserName();
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("exceptUserName", userName)
                        .build();
                return service.post(url, params);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * Lists experts tied to a technician; the technician's name is sent under the plain key
     * userName.
     */
    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(String technicianUserName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String url = getActionPath("listBySuser");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", technicianUserName)
                        .build();
                return service.post(url, params);
            }
        }, ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> participants() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {

                // The task code is taken from the remote conversation held by ConversationFactory
                // at the moment build() runs, so that conversation must already be obtainable
                // then.
                String taskCode = ConversationFactory.ConversationGenerator.obtainRemote().get().getTaskCode();
                
                String url = getActionPath("participants");
                // As in flatList, the caller's own name goes out as exceptUserName, together with
                // the task code.
                String userName = getUserName();
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("exceptUserName", userName)
                        .addParam("taskCode", taskCode)
                        .build();
                return service.post(url, params);
            }
        }, ExpertUserEntity.class);
    }



}
