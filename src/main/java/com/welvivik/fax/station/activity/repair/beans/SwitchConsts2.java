package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 更换类型 下发配件
 */
public class SwitchConsts2 {
    /**
     * Second half, covering fitted-part and result photos. P017 and P018 appear only here, not in
     * ChangeConsts.
     */
    public static ArrayList<String> list=new ArrayList<>();
    static {
        list.add("P014");//换上件
        list.add("P015");//换上件厂家标识
        list.add("P016");//换件过程
        list.add("P010");//维修结果
        list.add("P017");//三包紧急调件单/提货单
        list.add("P018");//其他
        list.add("P09918");//客户确认合影

    }
}
