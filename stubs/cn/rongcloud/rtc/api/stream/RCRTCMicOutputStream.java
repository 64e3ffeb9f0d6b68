/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCMicOutputStream extends RCRTCOutputStream {

    private RCRTCAudioStreamConfig config;
    private boolean microphoneDisable;

    public RCRTCMicOutputStream() {
        super(RCRTCMediaType.AUDIO);
    }

    public void setAudioConfig(RCRTCAudioStreamConfig config) {
        this.config = config;
    }

    public void setMicrophoneDisable(boolean disable) {
        microphoneDisable = disable;
    }

    public boolean isMicrophoneDisable() {
        return microphoneDisable;
    }
}
