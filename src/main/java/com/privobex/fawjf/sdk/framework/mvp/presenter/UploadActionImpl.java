/*
 * Uploads one local picture as a multipart request to the RXDUploadPic action, through a singleton
 * that is created lazily. uploadPic only wraps the work in a RequestBuilder. The file is opened
 * and the parts are assembled when build() runs, and buildCustom is given UpLoadPicBean.class as
 * the response type.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.util.Log;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.privobex.fawjf.sdk.business.api.repository.action.client.TestBaseApiAction;
import com.privobex.fawjf.sdk.framework.mvp.function.UpLoadPicInfoAction;
import com.privobex.fawjf.sdk.framework.mvp.model.UpLoadPicBean;

import imageselector.model.RXDPictureSelectionAction;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadActionImpl extends TestBaseApiAction implements UpLoadPicInfoAction {

    public static UploadActionImpl get() {
        return UploadActionImpl.Inner.INSTANCE;
    }

    /**
     * The JVM initialises this holder class on the first call to get(), so the single instance is
     * created only then.
     */
    private static class Inner {
        private static final UploadActionImpl INSTANCE = new UploadActionImpl();
    }

    @Override
    public Observable<UpLoadPicBean> uploadPic(String picUrl, String vOperator,String vBillNo) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                File file = new File(picUrl);
                RequestBody image = UploadActionImpl.createImage(file);
                // The same derived name serves as this file part's filename and as the vPicName
                // field on the next line.
                builder.addFormDataPart("files", RXDPictureSelectionAction.getTimeFromName(file.getName()), image);//图片内容
                builder.addFormDataPart("vPicName", RXDPictureSelectionAction.getTimeFromName(file.getName()));//vPicName
                builder.addFormDataPart("vOperator", vOperator);
                builder.addFormDataPart("vBillNo", vBillNo);
                Log.e("ResponseBody", "build: "+UploadActionImpl.this.getActionPath("RXDUploadPic"));
                // Only the parts of the built multipart body are sent, to the path resolved from
                // the action name.
                return UploadActionImpl.this.service.uploadFiles(UploadActionImpl.this.getActionPath("RXDUploadPic"),builder.build().parts());
            }
        };
        return this.buildCustom(builder, UpLoadPicBean.class);
    }
}
