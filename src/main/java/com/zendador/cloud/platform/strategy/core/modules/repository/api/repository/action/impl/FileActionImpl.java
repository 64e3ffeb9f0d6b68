/*
 * Uploads one file. The RequestBuilder wraps the file in a multipart body under the form part name
 * file, then hands that body's parts to the service's uploadFiles for the upload action. The reply
 * is parsed into a FileUploadBean, and the body is only made when the builder's build() runs.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Uploads a file to the server as the form part "file".
 */
public class FileActionImpl extends BaseClientApiAction {

    public Observable<ResponseResult<FileUploadBean>> uploadFile(final File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The second argument names the form part the file is placed in.
                MultipartBody body = MultipartFormRequestBuilder.create().buildBody(file, "file");
                return service.uploadFiles(getActionPath("upload"), body.parts());
            }
        }, FileUploadBean.class);
    }
}
