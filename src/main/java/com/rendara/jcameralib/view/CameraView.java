/*
 * Operations a camera screen provides: resetting or confirming state by a back type, showing a
 * picture, playing or stopping a video, setting a tip, preview callbacks and focus at a point.
 */
package com.rendara.jcameralib.view;

import android.graphics.Bitmap;

public interface CameraView {

    void resetState(int backType);

    void confirmState(int backType);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);
}
