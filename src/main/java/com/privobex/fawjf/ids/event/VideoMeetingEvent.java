/*
 * Defines video-meeting events named after their Type constant, with one shared instance per type,
 * typed to its payload: none for FINISH, a remote RTC user for UPDATE and a Boolean for
 * MUTE_VIDEO.
 */
package com.privobex.fawjf.ids.event;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class VideoMeetingEvent<T> extends BaseEventImpl<T> {
    public enum Type {
        FINISH,
        UPDATE,
        MUTE_VIDEO,
    }

    protected static class Inner {
        private static final VideoMeetingEvent<Void> FINISH = new VideoMeetingEvent<>(Type.FINISH);
        private static final VideoMeetingEvent<RCRTCRemoteUser> UPDATE = new VideoMeetingEvent<>(Type.UPDATE);
        private static final VideoMeetingEvent<Boolean> MUTE_VIDEO = new VideoMeetingEvent<>(Type.MUTE_VIDEO);
    }

    /**
     * Passes eventCode.name(), e.g. "MUTE_VIDEO", as the event name; a null type throws
     * NullPointerException.
     */
    public VideoMeetingEvent(Type eventCode) {
        super(eventCode.name());
    }

    public static VideoMeetingEvent<Void> finish() {
        return Inner.FINISH;
    }

    public static VideoMeetingEvent<RCRTCRemoteUser> update() {
        return Inner.UPDATE;
    }

    public static VideoMeetingEvent<Boolean> muteVideo() {
        return Inner.MUTE_VIDEO;
    }

}
