/*
 * Serializable pair of a work-order type id and its display text; only this package can construct
 * one.
 */
package com.welvivik.offline.logic;

import java.io.Serializable;

/**
 * 工单类型
 */

public class OrderType implements Serializable {
    public int id;
    public String text;
    OrderType(int id, String text){
        this.id = id;
        this.text = text;
    }
}
