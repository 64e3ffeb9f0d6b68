/*
 * Builds a form-data multipart body for one file upload. The file goes first, as a binary part
 * under fileKey carrying the file's own name, followed by each text field in argument order.
 */
package com.zendador.cloud.platform.sdk.service.api.repository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart form of a file upload: the file under its key, then the text fields.
 */
public class MultipartFormRequestBuilder {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    protected MultipartFormRequestBuilder() {
    }

    public static MultipartFormRequestBuilder create() {
        return new MultipartFormRequestBuilder();
    }

    public MultipartBody buildBody(File file, String fileKey, Param... params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(FILE_TYPE, file));
        if (params != null) {
            for (Param param : params) {
                // A field with a null value is still sent, as an empty string, so the server
                // receives every key.
                builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return builder.build();
    }
}
