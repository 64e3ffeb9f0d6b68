/*
 * Receives either the request's data on success or an error message on failure.
 */
package com.welvivik.fax.station.external_project.net;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFail(String errorMsg);
}
