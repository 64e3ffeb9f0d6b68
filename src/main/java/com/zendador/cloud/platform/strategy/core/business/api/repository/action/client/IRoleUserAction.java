/*
 * Declares the call that reads a user's role permissions as RoleUserPermissionEntity items.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Reads the role permissions of the user.
 */
public interface IRoleUserAction {
    /**
     * Takes the user name together with an int user type. The result is a list, so a user can hold
     * several permission entries.
     */
    Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(String userName, int userType);
}
