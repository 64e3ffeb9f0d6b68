package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A part or failure mode of the auxiliary diagnosis tree: title, tree code and priority level.
 */
public class PartsAndFailureModeBean implements Serializable {
    private String treeCode;
    private String title;
    private int level;

    public String getTreeCode() {
        return treeCode;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }
}
