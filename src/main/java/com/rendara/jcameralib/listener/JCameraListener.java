package com.rendara.jcameralib.listener;

import android.graphics.Bitmap;

/**
 * What the camera view took: a picture, or a video and its first frame.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
