/*
 * Declares the two server calls under the position base path: one reports an UploadLocationBean,
 * and the other turns a latitude and longitude into an address string.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

@RequestAction("/rxd-biz-repair-oapi/position")
public interface LocationInfoAction {
    /**
     * Action names used by the RequestMethod annotations below.
     */
    String UPLOAD_LOCATION = "report";
    String LOCATION = "description";

    @RequestMethod(UPLOAD_LOCATION)
    Observable<ResponseResult<Object>> uploadLocation(UploadLocationBean pickPositionParameters);

    @RequestMethod(LOCATION)
    Observable<ResponseResult<String>> getLocation(String latitude,String longitude);
}
