/*
 * Int codes that identify kinds of messages; the class only carries constants.
 */
package com.common.message.entity;

/**
 * 消息码定义
 */

public class MessageCode {
    /**
     * The private constructor stops instantiation, and all six codes are distinct ints.
     */
    private MessageCode(){}

    /** 提车提醒 */
    public static final int MESSAGE_CODE_RECIVERCAR=1;
    /** 审核提醒 */
    public static final int MESSAGE_CODE_AUDITORDER=2;
    /** 下单提醒(话单提醒) */
    public static final int MESSAGE_CODE_REMINDER=3;
    /**预警通知**/
    public static final int MESSAGE_CODE_WARNING=51;
    /**可视化物流需求详情*/
    public static final int MESSAGE_CODE_LOOGISTICS=2020;
    /**可视化物流需求详情*/
    public static final int MESSAGE_CODE_LOOGISTICS_QK=3021;
}
