/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum RCRTCVideoResolution {
        RESOLUTION_480_720
    }

    public enum RCRTCVideoFps {
        Fps_24
    }

    public enum NSMode {
        NS_MODE3
    }

    public enum NSLevel {
        NS_VERYHIGH
    }
}
