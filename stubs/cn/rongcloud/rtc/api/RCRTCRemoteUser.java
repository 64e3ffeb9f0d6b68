/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api;

import java.util.List;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public class RCRTCRemoteUser extends RCRTCUser {

    private final List<RCRTCInputStream> streams;

    RCRTCRemoteUser(String userId, List<RCRTCInputStream> streams) {
        super(userId);
        this.streams = streams;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }
}
