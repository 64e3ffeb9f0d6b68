/*
 * Sends task data to the server. add posts any object as a JSON body, while uploadLogFile and
 * uploadCsv build multipart parts by hand and pass them straight to the service's uploadFiles.
 * Every reply is read as a String.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TaskActionImpl extends BaseClientApiAction implements ITaskAction {

    @Override
    public Observable<ResponseResult<String>> add(Object object) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // object is serialised by the base class's createJson, so this accepts any type
                // that createJson can turn into JSON.
                RequestBody body = createJson(object);
                return service.postJson(getActionPath("add"), body);
            }
        }, String.class);
    }
    
    @Override
    public Observable<ResponseResult<String>> uploadLogFile(final File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
                // A single part under the field name file that keeps the local file name;
                // createFile turns the file into the part's body.
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), createFile(file)));
                return service.uploadFiles(getActionPath("uploadLogFile"), parts);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> uploadCsv(final String workOrderCode, final String taskItemCode, final File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
                // The work order code is sent as generalTaskCode and the task item code as
                // taskCode; these keys, not the Java parameter names, are what the server sees.
                parts.add(MultipartBody.Part.createFormData("generalTaskCode", workOrderCode));
                parts.add(MultipartBody.Part.createFormData("taskCode", taskItemCode));
                // The CSV itself goes last, under the field csv, with its local file name.
                parts.add(MultipartBody.Part.createFormData("csv", file.getName(), createFile(file)));
                return service.uploadFiles(getActionPath("uploadCsv"), parts);
            }
        }, String.class);
    }

}
