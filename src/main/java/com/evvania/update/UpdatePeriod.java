package com.evvania.update;

/**
 * Time between two update checks; 0 checks every time.
 */
public class UpdatePeriod {

    private final long periodMillis;

    public UpdatePeriod(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }
}
