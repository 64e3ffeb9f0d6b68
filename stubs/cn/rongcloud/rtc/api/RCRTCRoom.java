/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

/** A room that holds only the local user. */
public class RCRTCRoom {

    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final List<IRCRTCRoomEventsListener> listeners = new ArrayList<>();

    RCRTCRoom(String roomId, String localUserId) {
        this.roomId = roomId;
        this.localUser = new RCRTCLocalUser(localUserId);
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return new ArrayList<>();
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        listeners.add(listener);
    }
}
