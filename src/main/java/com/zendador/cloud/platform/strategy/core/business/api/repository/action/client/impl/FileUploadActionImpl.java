/*
 * Uploads a file as a multipart form under the field name file, optionally with extra form
 * parameters, and reads the reply as a FileUploadResultEntity. The two-argument upload does the
 * work, while the one-argument form and uploadDbcInfo only choose which parameters it gets.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.Param;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IFileUploadAction;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FileUploadActionImpl extends BaseClientApiAction implements IFileUploadAction {
    /**
     * Form field name that the file part is sent under for every upload here.
     */
    private static final String KEY_FILE = "file";

    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> upload(File file) {
        return upload(file, null);
    }

    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> upload(File file, Param[] params) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                MultipartFormRequestBuilder formBuilder = MultipartFormRequestBuilder.create();
                // When params is null or empty, as it is from upload(file), the body holds only
                // the file; otherwise the three-argument buildBody adds the extra params.
                MultipartBody body = Check.isEmpty(params)
                        ? formBuilder.buildBody(file, KEY_FILE)
                        : formBuilder.buildBody(file, KEY_FILE, params);

                // The parts of the built body are handed on to the service, not the body itself.
                return service.uploadFiles(getActionPath("upload"), body.parts());
            }
        }, FileUploadResultEntity.class);
    }

    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> uploadDbcInfo(File dbcInfoFile) {
        // Same upload with one extra form parameter, subPath set to dbc.
        return upload(dbcInfoFile, new Param[]{new Param("subPath", "dbc")});
    }
}
