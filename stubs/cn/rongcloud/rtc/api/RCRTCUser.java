/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api;

public abstract class RCRTCUser {

    private final String userId;

    protected RCRTCUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
