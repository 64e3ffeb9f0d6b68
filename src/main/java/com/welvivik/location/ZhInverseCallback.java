/*
 * Receives the InverseLocationBean from ZhInverseUtils.inverse, or a failure with no detail.
 */
package com.welvivik.location;

import com.welvivik.location.bean.InverseLocationBean;

/**
 * Result of ZhInverseUtils.inverse.
 */
public interface ZhInverseCallback {

    void onSuccess(InverseLocationBean bean);

    void onFailure();
}
