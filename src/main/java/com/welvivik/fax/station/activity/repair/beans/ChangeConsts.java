package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 结构 下发配件
 */
public class ChangeConsts {
    /**
     * Shared and mutable, so an add here changes it for every user. It holds SwitchConsts1's
     * codes, then SwitchConsts2's without P017 and P018.
     */
    public static ArrayList<String> list=new ArrayList<>();
    static {
        list.add("P09908");//外出救援工具包
        list.add("P001");//里程表
        list.add("P002");//救援车与故障车合影
        list.add("P003");//故障车照片
        list.add("P004");//故障部位
        list.add("P011");//换下件
        list.add("P012");//换下件厂家标识
        list.add("P013");//换下件与牌照合影
        list.add("P006");//诊断仪诊断界面
        list.add("P007");//总成铭牌
        list.add("P008");//其他
        list.add("P014");//换上件
        list.add("P015");//换上件厂家标识
        list.add("P016");//换件过程
        list.add("P010");//维修结果
        list.add("P09918");//客户确认合影

    }
}
