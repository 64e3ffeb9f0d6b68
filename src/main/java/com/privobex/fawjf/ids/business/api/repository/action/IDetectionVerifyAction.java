/*
 * Declares one remote call that looks up menu permission data for a permit code and emits a
 * ResponseResult wrapping a DetectionVerifyEntity.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.business.api.domain.DetectionVerifyEntity;

import io.reactivex.Observable;

/**
 * 检测菜单权限校验相关接口
 */
@RequestAction("rxd-biz-considerate-service")
public interface IDetectionVerifyAction {

    /**
     * 通过权限码查询检测菜单
     */
    String QUERY_MENU_VERIFY = "writePermitMenu/getByPermitCodeAndMenuCode";

    /**
     * Only the permit code is passed, although the path names both a permit code and a menu code.
     */
    @RequestMethod(QUERY_MENU_VERIFY)
    Observable<ResponseResult<DetectionVerifyEntity>> queryMenuVerify(String permitCode);

}
