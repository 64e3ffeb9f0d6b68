/*
 * Declares the file-service call that uploads a rewrite log file by name and returns the upload
 * result model.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;

import io.reactivex.Observable;

@RequestAction("/rxd-base-fm")
public interface IRewriteUploadAction {
    /**
     * Begins with a slash, unlike the path constants of the other action interfaces.
     */
    String METHOD_UPLOAD_REWRITE_RECORD_LOG_FILE = "/fm/upload";

    @RequestMethod(METHOD_UPLOAD_REWRITE_RECORD_LOG_FILE)
    Observable<ResponseResult<YQRewriteLogUploadDataModel>> uploadRewriteLogFile(String fileName);
}
