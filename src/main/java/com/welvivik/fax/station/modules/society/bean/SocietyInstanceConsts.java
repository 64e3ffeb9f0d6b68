package com.welvivik.fax.station.modules.society.bean;

import java.util.ArrayList;

/**
 * 社会类 实例维修 照片类别，按行（gv1~gv4）排列
 */
public class SocietyInstanceConsts {
    public static ArrayList<String> list = new ArrayList<>();
    static {
        list.add("P001");//里程表
        list.add("P014");//换上件
        list.add("P011");//换下件
        list.add("P008");//其他
    }
}
