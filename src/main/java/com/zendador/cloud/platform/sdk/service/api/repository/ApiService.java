package com.zendador.cloud.platform.sdk.service.api.repository;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The Retrofit service every action sends its requests through; the path is relative to the
 * base URL of the server the service was built for.
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Posts the object as a JSON body.
     */
    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body Object body);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body Object body, @HeaderMap Map<String, String> headers);

    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @Part List<MultipartBody.Part> parts);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
