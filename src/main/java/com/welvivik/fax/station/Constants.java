/*
 * Fills static lookup tables once, in the static initializer, that turn work order status codes,
 * service type codes and map point types into display text and drawable ids. Status tables come in
 * two sets: rowStatusArray and iconStatusResMap for station orders, and the Society tables for a
 * separate status scale. Status text is keyed by int while status icons are keyed by String, so
 * callers must convert the code to match the table they read.
 */
package com.welvivik.fax.station;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 工单状态、服务类型和地图点的显示常量
 */
public class Constants {

    /**
     * 进出站/外出救援工单状态 -> 状态文字。1~7 与工单详情的页面状态一致（待分派、待接车、检查中、维修中、待确认、待出站、已出站），
     * 其后为各种结束状态
     */
    public static final SparseArray<String> rowStatusArray = new SparseArray<>();

    /** 社会类工单状态 -> 状态文字（待接车、检查中、维修中、待确认、已出站） */
    public static final SparseArray<String> rowStatusArraySociety = new SparseArray<>();

    /** 工单状态（iconStatus，字符串）-> 状态图标 */
    public static final Map<String, Integer> iconStatusResMap = new HashMap<>();

    /** 社会类工单状态 -> 状态图标 */
    public static final Map<String, Integer> iconStatusResMapSociety = new HashMap<>();

    /** 服务类型编码 -> 名称，"3" 为既保养又维修 */
    public static final Map<String, String> serviceTypeArray = new HashMap<>();

    /** 地图点类型（PositionInfo.icon）-> 图标：0 车辆，1 本服务站，2 区局，3 二级站 */
    public static final Map<Integer, Integer> pointResMap = new HashMap<>();

    static {
        // Code 13 gets no text, so SparseArray.get returns null for it, as it does for any code
        // not listed.
        rowStatusArray.put(1, "待分派");
        rowStatusArray.put(2, "待接车");
        rowStatusArray.put(3, "检查中");
        rowStatusArray.put(4, "维修中");
        rowStatusArray.put(5, "待确认");
        rowStatusArray.put(6, "待出站");
        rowStatusArray.put(7, "已出站");
        rowStatusArray.put(8, "已结案");
        rowStatusArray.put(9, "申请关闭");
        rowStatusArray.put(10, "已关闭");
        rowStatusArray.put(11, "超时关闭");
        rowStatusArray.put(12, "用户关闭");
        rowStatusArray.put(14, "已取消");
        rowStatusArray.put(15, "离线接车");
        rowStatusArray.put(16, "不报单关闭");
        rowStatusArray.put(17, "离线上传");

        // These codes do not line up with rowStatusArray: 1 is 待接车 here but 待分派 there, so pick the
        // table that matches the order type. Codes 5 and 6 both show 已出站.
        rowStatusArraySociety.put(1, "待接车");
        rowStatusArraySociety.put(2, "检查中");
        rowStatusArraySociety.put(3, "维修中");
        rowStatusArraySociety.put(4, "待确认");
        rowStatusArraySociety.put(5, "已出站");
        rowStatusArraySociety.put(6, "已出站");
        rowStatusArraySociety.put(16, "不报单关闭");

        iconStatusResMap.put("1", R.drawable.status_daifenpai);
        iconStatusResMap.put("2", R.drawable.status_daijieche);
        iconStatusResMap.put("3", R.drawable.status_jianchazhong);
        iconStatusResMap.put("4", R.drawable.status_weixiuzhong);
        iconStatusResMap.put("5", R.drawable.status_wanchengdaiqueren);
        iconStatusResMap.put("6", R.drawable.status_daichuzhan);
        iconStatusResMap.put("7", R.drawable.status_yichuzhan);
        // Every code from 8 through 17, including 13, first gets the closed icon, and the later
        // put for 14 replaces that entry.
        for (int status = 8; status <= 17; status++) {
            iconStatusResMap.put(String.valueOf(status), R.drawable.status_yiguanbi);
        }
        // 首页的“进行中工单”
        iconStatusResMap.put("14", R.drawable.status_weixiuzhong);

        // Only codes 1 to 6, 14 and 16 have icons, so a lookup with any other key returns null.
        iconStatusResMapSociety.put("1", R.drawable.status_daijieche);
        iconStatusResMapSociety.put("2", R.drawable.status_jianchazhong);
        iconStatusResMapSociety.put("3", R.drawable.status_weixiuzhong);
        iconStatusResMapSociety.put("4", R.drawable.status_wanchengdaiqueren);
        iconStatusResMapSociety.put("5", R.drawable.status_yichuzhan);
        iconStatusResMapSociety.put("6", R.drawable.status_yichuzhan);
        iconStatusResMapSociety.put("14", R.drawable.status_weixiuzhong);
        iconStatusResMapSociety.put("16", R.drawable.status_yiguanbi);

        serviceTypeArray.put("1", "车辆维修");
        serviceTypeArray.put("2", "车辆保养");
        serviceTypeArray.put("3", "车辆保养、车辆维修");
        serviceTypeArray.put("4", "预防检查维修");

        // Keys are ints and are compared against PositionInfo.icon.
        pointResMap.put(0, R.drawable.icon_normal_car);
        pointResMap.put(1, R.drawable.point_home);
        pointResMap.put(2, R.drawable.icon_service_station_normal);
        pointResMap.put(3, R.drawable.icon_map_station);
    }
}
