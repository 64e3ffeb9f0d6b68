/*
 * A Handler that holds its owner through a WeakReference. Once the owner is garbage-collected or
 * clear() is called, incoming messages are no longer dispatched.
 */
package com.example.updatelibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 避免handler在销毁时 还有message没处理完 导致内存泄露的问题
 */

public  class SafeHandler<T> extends Handler {

    private  WeakReference<T> innerObject;

    public  SafeHandler(T innerObject) {
        this.innerObject = new WeakReference<T>(innerObject);
    }

    public SafeHandler(T innerObject, Looper looper) {
        super(looper);
        this.innerObject = new WeakReference<T>(innerObject);
    }
    protected T getInnerObject() {
        return innerObject == null ? null : innerObject.get();
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the referent is gone is silently dropped.
        if (getInnerObject() != null) {
            super.handleMessage(msg);
        }
    }

    public void clear() {
        if (innerObject != null) {
            innerObject.clear();
        }
    }
}
