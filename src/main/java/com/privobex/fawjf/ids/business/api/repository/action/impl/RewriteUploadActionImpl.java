/*
 * Uploads one rewrite log file as a multipart request and reads the reply as
 * YQRewriteLogUploadDataModel, with callers sharing the instance that get returns from the Inner
 * holder.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.ids.business.api.repository.action.IRewriteUploadAction;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class RewriteUploadActionImpl extends BaseSDKApiAction implements IRewriteUploadAction {

    public static RewriteUploadActionImpl get() {
        return Inner.sInstance;
    }

    protected RewriteUploadActionImpl() {
    }

    @Override
    public Observable<ResponseResult<YQRewriteLogUploadDataModel>> uploadRewriteLogFile(String path) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                // The form field is named file and carries the file's own name. Only the parts
                // list goes to uploadFiles, and its URL is the action path alone, with no base URL
                // added.
                File file = new File(path);
                MultipartBody body = new MultipartBody.Builder()
                        .addFormDataPart("file", file.getName(), createFile(file))
                        .build();
                List<MultipartBody.Part> parts = body.parts();
                return service.uploadFiles(getActionPath("/fm/upload"), parts);
            }
        }, YQRewriteLogUploadDataModel.class);
    }

    protected static class Inner {
        static RewriteUploadActionImpl sInstance = new RewriteUploadActionImpl();
    }
}
