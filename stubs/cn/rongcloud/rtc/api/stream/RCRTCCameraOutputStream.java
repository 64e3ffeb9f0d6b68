/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

/** Keeps the camera state it is given; there is no camera behind it. */
public class RCRTCCameraOutputStream extends RCRTCOutputStream {

    private RCRTCVideoStreamConfig config;
    private RCRTCVideoView videoView;
    private boolean started;
    private boolean frontCamera = true;
    private boolean previewMirror = true;

    public RCRTCCameraOutputStream() {
        super(RCRTCMediaType.VIDEO);
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        started = true;
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void stopCamera() {
        started = false;
    }

    public void switchCamera(int cameraId, boolean mirror, CameraVideoCapturer.CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        previewMirror = mirror;
        if (handler != null) {
            handler.onCameraSwitchDone(frontCamera);
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }
}
