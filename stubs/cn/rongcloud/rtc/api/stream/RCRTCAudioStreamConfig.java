/* Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc, not served by any registry; a remote audio/video service): joining succeeds locally into a room that holds only the local user, streams carry no media. */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCAudioStreamConfig {

    final boolean echoFilter;
    final RCRTCParamsType.NSMode nsMode;
    final RCRTCParamsType.NSLevel nsLevel;

    RCRTCAudioStreamConfig(Builder b) {
        echoFilter = b.echoFilter;
        nsMode = b.nsMode;
        nsLevel = b.nsLevel;
    }

    public static class Builder {

        private boolean echoFilter;
        private RCRTCParamsType.NSMode nsMode;
        private RCRTCParamsType.NSLevel nsLevel;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableEchoFilter(boolean enable) {
            echoFilter = enable;
            return this;
        }

        public Builder setNoiseSuppression(RCRTCParamsType.NSMode mode) {
            nsMode = mode;
            return this;
        }

        public Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level) {
            nsLevel = level;
            return this;
        }

        public RCRTCAudioStreamConfig buildDefaultMode() {
            return new RCRTCAudioStreamConfig(this);
        }
    }
}
