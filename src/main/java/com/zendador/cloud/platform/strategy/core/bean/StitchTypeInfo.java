/*
 * Pairs a numeric stitch type with its parameters, kept as raw text. Nothing here parses or checks
 * the params.
 */
package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A stitching setting: its type and its parameters as text.
 */
public class StitchTypeInfo implements Serializable {
    private int stitchType;
    private String params;

    /**
     * Declared because the two-argument constructor removes the default one. A bean made this way
     * has type 0 and null params until they are set.
     */
    public StitchTypeInfo() {
    }

    public StitchTypeInfo(int stitchType, String params) {
        this.stitchType = stitchType;
        this.params = params;
    }

    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
