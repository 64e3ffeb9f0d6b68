package com.welvivik.fax.station.activity.repair.beans;

import java.util.ArrayList;

/**
 * 一级分类 标准 下发配件
 */
public class PdiConsts {
    /**
     * PDI reuses P001 to P010 with other meanings, so its labels must come from
     * PhotoType.pdiPhotoTypes, not photoTypes.
     */
    public static ArrayList<String> list=new ArrayList<>();
    static {
        list.add("P002");//车架铭牌照片
        list.add("P001");//里程表
        list.add("P004");//紧固反作用杆螺栓
        list.add("P005");//紧固前钢板弹簧U型螺栓
        list.add("P006");//紧固后钢板弹簧U型螺栓
        list.add("P007");//检查转向系螺栓紧固
        list.add("P008");//紧固轮胎螺栓
        list.add("P009");//车辆售前检查表
        list.add("P010");//其他
        list.add("P003");//添加废旧机油
    }
}
