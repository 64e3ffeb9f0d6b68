/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api;

import android.content.Context;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.imlib.RongIMClient;

public class RCRTCEngine {

    private static final RCRTCEngine sInstance = new RCRTCEngine();

    private RCRTCConfig config;
    private RCRTCRoom room;
    private RCRTCMicOutputStream audioStream;
    private RCRTCCameraOutputStream videoStream;
    private boolean speaker;

    public static RCRTCEngine getInstance() {
        return sInstance;
    }

    public void init(Context context, RCRTCConfig config) {
        this.config = config;
        audioStream = new RCRTCMicOutputStream();
        videoStream = new RCRTCCameraOutputStream();
    }

    /** Succeeds once RongIMClient is connected; fails with "signal server not connected" otherwise. */
    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            callback.onFailed(RTCErrorCode.RongRTCCodeSignalServerNotConnect);
            return;
        }
        room = new RCRTCRoom(roomId, userId);
        callback.onSuccess(room);
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        room = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public RCRTCRoom getRoom() {
        return room;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }
}
