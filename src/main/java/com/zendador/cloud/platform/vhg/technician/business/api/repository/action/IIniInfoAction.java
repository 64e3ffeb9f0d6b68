/*
 * Declares INI-info endpoints under "rxd-biz-pre-diagnosis/iniInfo". They cover entering the
 * section, a read that returns a list of IniInfoEntity, and a write that sends an
 * IniInfoResultBean and returns a list of the same type.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/iniInfo")
public interface IIniInfoAction extends IVhgBaseAction{


    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    String readIniInfo = "readIniInfo.do";
    @RequestMethod(value = readIniInfo)
    Observable<ResponseResult<List<IniInfoEntity>>> readIniInfo();


    /**
     * Read and write share the List<IniInfoEntity> result type, so a caller can handle the answer
     * to either in the same way.
     */
    String writeIniinfo = "writeIniinfo.do";
    @RequestMethod(value = writeIniinfo)
    Observable<ResponseResult<List<IniInfoEntity>>> writeIniinfo(IniInfoResultBean iniInfo);

}
