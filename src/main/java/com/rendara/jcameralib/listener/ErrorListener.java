package com.rendara.jcameralib.listener;

/**
 * The camera could not be used.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
