package com.zendador.cloud.platform.sdk.service.api.callback;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Follows a download: the bytes written so far, then the path of the saved file.
 */
public abstract class DownloadProgressCallback<T> implements RequestCallback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(ErrorResult error) {
    }

    @Override
    public void onCompleted() {
    }

    /**
     * @param downloaded bytes written so far
     * @param total      length of the file, -1 when the server does not tell it
     * @param completed  whether the whole file is written
     */
    public abstract void update(long downloaded, long total, boolean completed);

    /**
     * The file is saved at {@code savePath}.
     */
    public abstract void onComplete(String savePath);
}
