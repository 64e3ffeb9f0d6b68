package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 预防检查 照片类别，按行（gv1~gv4）排列
 */
public class PreventConstants {
    public static ArrayList<String> list = new ArrayList<>();
    static {
        list.add("P003");//被检查车辆
        list.add("P001");//里程表
        list.add("P020");//《免费安全检查卡》
        list.add("P008");//其他
    }
}
