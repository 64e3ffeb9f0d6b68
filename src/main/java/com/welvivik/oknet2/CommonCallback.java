package com.welvivik.oknet2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Answer of a RequestBuilder request, run on the main thread: onSuccess gets the "data" of the
 * answer read as T; onFailure returns true when it has told the user itself, else the message is
 * shown as a toast.
 */
public abstract class CommonCallback<T> {

    private final Type type;

    public CommonCallback(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    public CommonCallback(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(T data, CommonMessage commonMessage, String response);

    /**
     * @param httpCode the HTTP status, or the answer's result code
     * @param e        the exception of a failed call, else null
     * @param commonMessage the answer's status, null when there is no readable answer
     * @param response the raw answer, may be null
     */
    public abstract boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response);
}
