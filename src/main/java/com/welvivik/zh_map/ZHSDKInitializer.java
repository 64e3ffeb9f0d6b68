/*
 * Initializes the Baidu map SDK, sets GCJ02 as its coordinate type, and stores the given Context
 * in a public static field.
 */
package com.welvivik.zh_map;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

/**
 * 百度地图SDK初始化工具
 */
public class ZHSDKInitializer {
    public static Context context;

    public static void init(Context ctx) {
        SDKInitializer.initialize(ctx);
        SDKInitializer.setCoordType(CoordType.GCJ02);//使用GCJ02坐标系
        // The field stays null until init runs.
        context = ctx;
    }
}
