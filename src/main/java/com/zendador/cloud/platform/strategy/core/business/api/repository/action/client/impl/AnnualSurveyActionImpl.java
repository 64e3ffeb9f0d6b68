/*
 * Uploads one annual check record as a multipart request with two parts. The yearCheck form field
 * holds selected record fields as JSON, and the file part carries the CSV file at the record's
 * path. Both are posted to the uploadYearCheck action, and the reply is returned as a String
 * result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AnnualSurveyActionImpl extends BaseClientApiAction implements IAnnualSurveyAction {

    @Override
    public Observable<ResponseResult<String>> add(final AnnualSurveyCheckRecordEntity record) {
        return build(new RequestBuilder<ResponseBody>() {
            @Override
            public Observable<ResponseBody> build() {
                // Only vin, result, suserName, yeartime and detail go into the JSON. The CSV path
                // itself is not sent; only the file's content goes, with its last path segment as
                // the part's file name.
                ParameterBuilder builder = ParameterBuilder.create();
                builder.addParam("vin",record.getVin());
                builder.addParam("result",record.getResult());
                builder.addParam("suserName",record.getSuserName());
                builder.addParam("yeartime",record.getYeartime());
                builder.addParam("detail",record.getDetail());
                String json = gson().toJson(builder.build());
                // The path must point to the CSV file to upload; the File object is built here
                // without checking that it exists.
                File file = new File(record.getCsvFilePath());
                RequestBody requestBody = createFile(file);
                List<MultipartBody.Part> partList = new ArrayList<>();
                partList.add(MultipartBody.Part.createFormData("yearCheck", json));
                partList.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
                return service.uploadFiles(getActionPath("uploadYearCheck"), partList);
            }
        },String.class);
    }
}
