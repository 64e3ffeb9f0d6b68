package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 更换类型 下发配件
 */
public class SwitchConsts1 {
    /**
     * First half of the replacement flow, covering fault and removed-part photos. SwitchConsts2
     * holds the rest, and ChangeConsts joins both.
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
    }
}
