package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 实例 下发配件
 */
public class InstanceConsts {
    /**
     * Shared and mutable list. It uses P005 and P009 where ChangeConsts uses the replaced-part
     * codes P011 to P016.
     */
    public static ArrayList<String> list=new ArrayList<>();
    static {
        list.add("P09908");//外出救援工具包
        list.add("P001");//里程表
        list.add("P002");//救援车与故障车合影
        list.add("P003");//故障车照片
        list.add("P004");//故障部位
        list.add("P005");//故障件标识照
        list.add("P006");//诊断仪诊断界面
        list.add("P007");//总成铭牌
        list.add("P008");//其他
        list.add("P009");//维修过程
        list.add("P010");//维修结果
        list.add("P09918");//客户确认合影

    }
}
