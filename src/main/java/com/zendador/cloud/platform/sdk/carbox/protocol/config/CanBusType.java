/*
 * Groups the CAN channel and baud choices as two nested enums, and the private constructor keeps
 * the outer class from being instantiated. Each constant pairs a number with display text that
 * matches the constant: CAN2 has id 2, and Baud_500 is 500 with "500K".
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.config;

public final class CanBusType {

    private CanBusType() {
    }

    public enum Channel {
        CAN1(1, "CAN1"),
        CAN2(2, "CAN2"),
        CAN3(3, "CAN3"),
        CAN4(4, "CAN4"),
        ;

        /**
         * Channel ids run from 1 to 4, not from 0, so they do not equal ordinal().
         */
        private final int channelId;
        private final String channelName;

        Channel(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    /**
     * Baud rates in kbit/s.
     */
    public enum Baud {
        Baud_250(250, "250K"),
        Baud_500(500, "500K"),
        Baud_1000(1000, "1000K"),
        ;

        private final int baud;
        private final String baudName;

        Baud(int baud, String baudName) {
            this.baud = baud;
            this.baudName = baudName;
        }

        public int getBaud() {
            return baud;
        }

        public String getBaudName() {
            return baudName;
        }
    }
}
