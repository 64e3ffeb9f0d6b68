/*
 * Named float zoom levels for the map, running from 1 to 19.
 */
package com.common.baidu_utils.bean;

public class ZoomLevel {

    //百度地图缩放等级
    public static final float ZOOM_10000_K=1;
    /**
     * Each constant is one above the previous, so a smaller named scale always gets a higher
     * level.
     */
    public static final float ZOOM_5000_K=2;
    public static final float ZOOM_2000_K=3;
    public static final float ZOOM_1000_K=4;
    public static final float ZOOM_500_K=5;
    public static final float ZOOM_200_K=6;
    public static final float ZOOM_100_K=7;
    public static final float ZOOM_50_K=8;
    public static final float ZOOM_25_K=9;
    public static final float ZOOM_20_K=10;
    public static final float ZOOM_10_K=11;
    public static final float ZOOM_5_K=12;
    public static final float ZOOM_2_K=13;
    public static final float ZOOM_1_K=14;
    /**
     * Names without K continue the same sequence: ZOOM_500 is 15, right after ZOOM_1_K at 14.
     */
    public static final float ZOOM_500=15;
    public static final float ZOOM_200=16;
    public static final float ZOOM_100=17;
    public static final float ZOOM_50=18;
    public static final float ZOOM_20=19;
}
