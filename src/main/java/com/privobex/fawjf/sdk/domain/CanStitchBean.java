/*
 * Plain holder pairing a stitch value with its stitch voltage; each accessor reads or writes its
 * field directly, with no checks or conversion.
 */
package com.privobex.fawjf.sdk.domain;

/**
 * can拼接
 */

public class CanStitchBean {
    private int stitch; //代表拼接电压的高或低字节
    private int stitchVoltage; //拼接电压

    public int getStitch() {
        return stitch;
    }

    public void setStitch(int stitch) {
        this.stitch = stitch;
    }

    public int getStitchVoltage() {
        return stitchVoltage;
    }

    public void setStitchVoltage(int stitchVoltage) {
        this.stitchVoltage = stitchVoltage;
    }
}
