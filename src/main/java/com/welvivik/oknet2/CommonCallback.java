package com.welvivik.oknet2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Answer of a RequestBuilder request, run on the main thread: onSuccess gets the "data" of the
 * answer read as T; onFailure tells the user (its result says whether it did). onFailure always gets an exception and a CommonMessage (the answer's, or one
 * made from the HTTP failure).
 */
public abstract class CommonCallback<T> {

    private final Type type;

    public CommonCallback(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    public CommonCallback(Type type) {
        this.type = type;
    }

    /** The answer's data as text (T is String). */
    public CommonCallback() {
        this.type = String.class;
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(T data, CommonMessage commonMessage, String response);

    /**
     * @param httpCode the HTTP status, or the answer's result code
     * @param e        why it failed
     * @param commonMessage the answer's status, or the HTTP status when there is no readable answer
     * @param response the raw answer, may be null
     */
    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
        return false;
    }
}
