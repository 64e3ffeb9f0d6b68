package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.func.CustomResultFunc;
import com.zendador.cloud.platform.sdk.service.api.func.ResponseResultFunc;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Base of every request action: the server it talks to, the path its {@link RequestAction} names
 * and the parsing of the replies.
 */
public class BaseApiAction {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    protected String baseUrl;
    protected ApiService service;

    public BaseApiAction(String baseUrl, ApiService service) {
        this.baseUrl = baseUrl;
        this.service = service;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The request path of {@code method} under the {@link RequestAction} of this class, of a
     * superclass or of an interface it implements, joined by one "/" and without a leading or
     * trailing "/", so that it resolves under the base URL (which ends with "/").
     */
    public String getActionPath(String method) {
        String action = findAction(getClass());
        String path;
        if (action == null || action.isEmpty()) {
            path = method == null ? "" : method;
        } else if (method == null || method.isEmpty()) {
            path = action;
        } else {
            path = trimEnd(action) + "/" + trimStart(method);
        }
        return trimEnd(trimStart(path));
    }

    private static String findAction(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            RequestAction action = c.getAnnotation(RequestAction.class);
            if (action != null) {
                return action.value();
            }
            for (Class<?> i : c.getInterfaces()) {
                String value = findAction(i);
                if (value != null) {
                    return value;
                }
            }
        }
        if (cls != null && cls.isInterface()) {
            RequestAction action = cls.getAnnotation(RequestAction.class);
            if (action != null) {
                return action.value();
            }
            for (Class<?> i : cls.getInterfaces()) {
                String value = findAction(i);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    private static String trimStart(String text) {
        while (text.startsWith("/")) text = text.substring(1);
        return text;
    }

    private static String trimEnd(String text) {
        while (text.endsWith("/")) text = text.substring(0, text.length() - 1);
        return text;
    }

    protected String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    /**
     * The object as a JSON request body.
     */
    protected RequestBody createJson(Object data) {
        return RequestBody.create(JSON, GsonConvertFactory.getInstance().toJson(data));
    }

    /**
     * The file as the body of a multipart file part.
     */
    protected RequestBody createFile(File file) {
        return RequestBody.create(FILE, file);
    }

    protected Gson gson() {
        return GsonConvertFactory.getInstance().gson();
    }

    /**
     * Sends the request when subscribed and parses the reply into a ResponseResult whose data is
     * of {@code dataType}.
     */
    protected <T> Observable<ResponseResult<T>> build(final RequestBuilder<ResponseBody> builder, Type dataType) {
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ResponseResult.class, dataType);
        return Observable.defer(builder::build).map(new ResponseResultFunc<T>(type));
    }

    /**
     * As {@link #build(RequestBuilder, Type)} for a reply whose data is a list of
     * {@code itemType}.
     */
    protected <T> Observable<ResponseResult<List<T>>> buildList(final RequestBuilder<ResponseBody> builder, Type itemType) {
        Type listType = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, itemType);
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ResponseResult.class, listType);
        return Observable.defer(builder::build).map(new ResponseResultFunc<List<T>>(type));
    }

    /**
     * Parses the whole reply into {@code type}, for servers that do not answer in the
     * ResponseResult shape.
     */
    protected <T> Observable<T> buildCustom(final RequestBuilder<ResponseBody> builder, Type type) {
        return Observable.defer(builder::build).map(new CustomResultFunc<T>(type));
    }
}
