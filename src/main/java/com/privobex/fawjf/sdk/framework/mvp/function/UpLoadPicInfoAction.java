/*
 * Declares a remote call: uploadPic sends the tyep, vin and picStr strings to the RXDUploadPic
 * method under the BillTest action path and emits the UpLoadPicBean reply.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.privobex.fawjf.sdk.framework.mvp.model.UpLoadPicBean;

import io.reactivex.Observable;

@RequestAction("/TdsAppService/BillTest/")
public interface UpLoadPicInfoAction {
    String UPLOAD_LOCATION="RXDUploadPic";
    @RequestMethod(UPLOAD_LOCATION)
    Observable<UpLoadPicBean> uploadPic(String tyep,String vin,String picStr);

}
