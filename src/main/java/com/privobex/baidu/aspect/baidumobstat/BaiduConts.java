/*
 * Groups empty nested Event and Attribute interfaces under one constant holder.
 */
package com.privobex.baidu.aspect.baidumobstat;

public interface BaiduConts {

    /**
     * 事件
     */
    interface Event {

    }

    /**
     * 属性
     */
    interface Attribute {

    }
}
