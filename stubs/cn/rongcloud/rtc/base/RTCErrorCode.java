/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    RongRTCCodeHttpTimeoutError("http request timeout"),
    RongRTCCodeSignalServerNotConnect("signal server is not connected");

    private final String reason;

    RTCErrorCode(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
