/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {

    final RCRTCParamsType.RCRTCVideoResolution resolution;
    final RCRTCParamsType.RCRTCVideoFps fps;

    RCRTCVideoStreamConfig(Builder b) {
        resolution = b.resolution;
        fps = b.fps;
    }

    public static class Builder {

        private RCRTCParamsType.RCRTCVideoResolution resolution;
        private RCRTCParamsType.RCRTCVideoFps fps;

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            this.fps = fps;
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return new RCRTCVideoStreamConfig(this);
        }
    }
}
