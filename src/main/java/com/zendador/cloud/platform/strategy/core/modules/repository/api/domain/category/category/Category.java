package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category;

import java.io.Serializable;

/**
 * A knowledge category and how many entries of the current result fall in it.
 */
public class Category implements Serializable {
    private long id;
    private String name;
    private int num;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
