package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A stitched pair of CAN channels: the high and the low channel.
 */
public class StitchCAN implements Serializable {
    private int highCan;
    private int lowCan;

    public int getHighCan() {
        return highCan;
    }

    public void setHighCan(int highCan) {
        this.highCan = highCan;
    }

    public int getLowCan() {
        return lowCan;
    }

    public void setLowCan(int lowCan) {
        this.lowCan = lowCan;
    }
}
