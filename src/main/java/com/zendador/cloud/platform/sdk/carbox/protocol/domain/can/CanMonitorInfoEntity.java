/*
 * Parses one CAN monitor line into a frame record through its Builder, which splits the line on
 * commas, fills time, index, type, canId and data, and keeps the whole line in result. The Builder
 * sets none of the other fields (hex, the names, value, unit, parent).
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A frame the CAN monitor saw: the line the box reports ("time,index,type,,canId,data,") and its fields.
 */
public class CanMonitorInfoEntity implements Serializable {

    public String result;

    public int index;

    public String time;

    public String canId;

    public String type;

    public String data;

    public String hex;

    public String name;

    public String englishName;

    public String value;

    public String unitName;

    public CanMonitorInfoEntity parent;

    /**
     * The monitor line this frame was read from.
     */
    public String getResult() {
        return result;
    }

    public static final class Builder {

        private final String line;

        private Builder(String line) {
            this.line = line;
        }

        public static Builder create(String line) {
            return new Builder(line);
        }

        /**
         * Missing fields stay null.
         */
        public CanMonitorInfoEntity build() {
            CanMonitorInfoEntity entity = new CanMonitorInfoEntity();
            entity.result = line;
            // A null line yields no fields, so every parsed field stays null and index is 0. Field
            // 3 is skipped: "t,5,RX,,123,AA," splits into t, 5, RX, an empty field, 123 and AA,
            // because split drops the trailing empty string.
            String[] fields = line == null ? new String[0] : line.split(",");
            entity.time = field(fields, 0);
            try {
                // A missing or non-numeric index falls back to 0; parseInt also throws on null.
                entity.index = Integer.parseInt(field(fields, 1));
            } catch (Exception e) {
                entity.index = 0;
            }
            entity.type = field(fields, 2);
            entity.canId = field(fields, 4);
            entity.data = field(fields, 5);
            return entity;
        }

        private static String field(String[] fields, int index) {
            // Each field is trimmed, and an index past the end, such as data on a line with only
            // five fields, gives null.
            return index < fields.length ? fields[index].trim() : null;
        }
    }
}
