package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A tab of the auxiliary diagnosis screen: its name and the tree code of its content.
 */
public class ADTabBean implements Serializable {
    private String treeCode;
    private String name;

    public String getTreeCode() {
        return treeCode;
    }

    public String getName() {
        return name;
    }
}
