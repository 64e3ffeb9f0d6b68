/*
 * Fetches the permission entries of one user from the get action. The user name and the numeric
 * user type are sent as form parameters, and the reply is read through buildList as a list of
 * RoleUserPermissionEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class PermissionActionImpl extends BaseClientApiAction implements IPermissionAction {

    @Override
    public Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(String userName, int userType) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                // userType is an int and goes through the same addParam as the string name; the
                // reply is always read as a list, even for a single user.
                builder.addParam("userName", userName).addParam("userType", userType);

                return service.post(getActionPath("get"), builder.build());
            }
        }, RoleUserPermissionEntity.class);
    }

}
