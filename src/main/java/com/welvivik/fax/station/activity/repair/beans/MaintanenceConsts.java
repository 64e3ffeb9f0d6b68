package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 维护 下发配件
 */
public class MaintanenceConsts {
    /**
     * Shared and mutable list. Its codes P021 to P026 take their labels from PhotoType.photoTypes.
     */
    public static ArrayList<String> list=new ArrayList<>();
    static {
        list.add("P026");//行驶证照片
        list.add("P001");//里程表
        list.add("P021");//后桥铭牌
        list.add("P022");//变速箱铭牌
        list.add("P023");//发动机铭牌
        list.add("P024");//其他
    }
}
