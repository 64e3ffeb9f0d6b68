/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;

/** Publishing and subscribing succeed locally and are kept. */
public class RCRTCLocalUser extends RCRTCUser {

    private final List<RCRTCOutputStream> published = new ArrayList<>();
    private final List<RCRTCInputStream> subscribed = new ArrayList<>();

    RCRTCLocalUser(String userId) {
        super(userId);
    }

    public void publishStreams(List<? extends RCRTCOutputStream> streams, IRCRTCResultCallback callback) {
        published.addAll(streams);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void subscribeStreams(List<? extends RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        subscribed.addAll(streams);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
