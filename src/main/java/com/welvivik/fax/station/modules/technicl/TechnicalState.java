package com.welvivik.fax.station.modules.technicl;

/**
 * 技术支持
 */

public class TechnicalState {

    //新任务
    public final static String NEW_TASK = "NEW";
    //我的任务
    public final static String MY_TASK = "MINE";
    //我的任务(处理中)
    public final static String DOING = "DOING";
    //我的任务(已处理)
    public final static String DONE = "DONE";
}
