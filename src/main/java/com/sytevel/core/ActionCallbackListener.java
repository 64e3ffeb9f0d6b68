package com.sytevel.core;

/**
 * Answer of an AppAction request, on the main thread.
 */
public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(int errorEvent, String message);
}
