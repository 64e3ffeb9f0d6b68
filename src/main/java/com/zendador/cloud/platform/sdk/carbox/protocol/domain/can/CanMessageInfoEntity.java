/*
 * A CAN frame to send, with its id and data as text and its frame format and type as int codes.
 * The nested enums give those codes: STANDARD 0, EXTENSION 1, DATA 0, REMOTE 1.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A CAN frame to send.
 */
public class CanMessageInfoEntity implements Serializable {

    public String canId;

    public String canData;

    /**
     * Holds a FrameFormat code, so the default 0 means STANDARD.
     */
    public int frameFormat;

    public int frameType;

    public enum FrameType {
        DATA(0), REMOTE(1);

        private final int typeCode;

        FrameType(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    public enum FrameFormat {
        STANDARD(0), EXTENSION(1);

        private final int formatCode;

        FrameFormat(int formatCode) {
            this.formatCode = formatCode;
        }

        public int getFormatCode() {
            return formatCode;
        }
    }
}
