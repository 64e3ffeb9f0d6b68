/*
 * Declares one paged endpoint, getFiles.do under "rxd-biz-pre-diagnosis/eolFile", that returns a
 * VHGFileEntity inside a ResponseResult for the given vin, ein and mcode.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGFileEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/eolFile")
public interface IEolFileAction extends IVhgBaseAction{

    String getFiles = "getFiles.do";
    /**
     * pageNum and pageSize are boxed Integers, so null is a legal argument for either at the Java
     * level.
     */
    @RequestMethod(value = getFiles)
    Observable<ResponseResult<VHGFileEntity>> getFiles(String vin,
                                                       String ein,
                                                       String mcode,
                                                       Integer pageNum,
                                                       Integer pageSize);


}
