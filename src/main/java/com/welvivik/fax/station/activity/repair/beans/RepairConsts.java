/*
 * Holds one shared string constant; the class has no other members.
 */
package com.welvivik.fax.station.activity.repair.beans;

public class RepairConsts {
    public final static String REPORT_STR = "信息提交中...";
}
