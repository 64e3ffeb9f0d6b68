package com.welvivik.location;

import com.welvivik.location.bean.ZhLocationBean;

/**
 * Result of one location request.
 */
public interface ZhLocationCallback {

    void onSuccess(ZhLocationBean locationBean);

    void onFailure();
}
