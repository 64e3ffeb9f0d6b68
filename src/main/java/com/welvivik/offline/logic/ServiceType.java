/*
 * Pair of a service type id and its display text.
 */
package com.welvivik.offline.logic;

/**
 * 工单服务类型
 */

public class ServiceType {
    public int id;
    public String text;
    ServiceType(int id, String text){
        this.id = id;
        this.text = text;
    }
}
