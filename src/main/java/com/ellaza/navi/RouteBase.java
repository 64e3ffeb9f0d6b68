/*
 * Wraps a handle to a native route object and exposes the route's length, time, plan, shape
 * points, guidance descriptions, segments and traffic data through static native calls that take
 * the handle as their first argument. Every query and setter except getRouteBase, hashCode and
 * equals first checks that the handle is nonzero. With a zero handle it only logs a warning and
 * returns a default: 0, false, null, Type.offline or TmcStyle.normal. The constructor adds a
 * native reference for a nonzero handle and finalize releases it, so the native reference lives as
 * long as this wrapper. Description queries share one index space and segment queries share
 * another.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.Logger;

/**
 * 路线基类。用于表示一条路线。
 * 
 */
public class RouteBase {
    /**
     * Prefix for every log message written by this class.
     */
    private static final String TAG = "[RouteBase]";

    /**
     * 不使用当前距离
     */
    public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE;

    /**
     * Native route handle, where 0 means no native object. The constructor sets it and only
     * finalize resets it, so a wrapper built from 0 takes the warning path in every accessor for
     * its whole life.
     */
    private long mRouteBase = 0;

    /**
     * 路线类别定义
     * 
     */
    public class Type {
        /**
         * 离线路线
         */
        public static final int offline = 1;
        /**
         * 在线路线
         */
        public static final int online = 2;
    }

    /**
     * DirectionsFlag 指定描述信息的类型
     * 
     */
    public class DirectionsFlag {
        /**
         * 原始模式，不对方向信息做处理
         */
        public static final int origin = 0;
        /**
         * 不包含主辅路信息
         */
        public static final int merged = 1;
        /**
         * 展开模式
         */
        public static final int expand = 2;
    }

    /**
     * Tmc风格
     * 
     */
    public class TmcStyle {
        /**
         * 普通
         */
        public static final int normal = 1;
        /**
         * 弱化
         */
        public static final int weaker = 2;
    }

    // 持有native路线对象并增加其引用计数
    public RouteBase(long routeBase) {
        this.mRouteBase = routeBase;
        // A reference is added only for a real handle, which keeps it paired with the single
        // nativeRelease in finalize; a zero handle is still stored rather than rejected.
        if (routeBase != 0) {
            nativeAddRef(routeBase);
        } else {
            Logger.w(TAG, "[RouteBase] RouteBase Native Object is NULL!");
        }
    }

    /**
     * Returns the stored handle as is; unlike the constructor, it calls no nativeAddRef for the
     * caller.
     */
    public long getRouteBase() {
        return mRouteBase;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit handle into an int by XORing its high and low halves, e.g. handle
        // 0x100000002 gives 1 ^ 2 = 3 and result 31 * 1 + 3 = 34, matching equals, which compares
        // only the handle.
        result = prime * result + (int) (mRouteBase ^ (mRouteBase >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals a plain RouteBase, even
        // when both wrap the same handle.
        if (getClass() != obj.getClass())
            return false;
        RouteBase other = (RouteBase) obj;
        // Two wrappers of the same native route are equal regardless of identity, so they collapse
        // to one entry in hash-based collections.
        if (mRouteBase != other.mRouteBase)
            return false;
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the native reference once, then zeroes the field so a second finalize call
            // skips nativeRelease and only logs a warning.
            if (mRouteBase != 0) {
                Logger.d(TAG, "[finalize] -> routebase = " + mRouteBase);
                nativeRelease(mRouteBase);
                mRouteBase = 0;
            } else {
                Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
            }
        } finally {
            // Runs in finally so the superclass finalizer is reached even if nativeRelease throws.
            super.finalize();
        }
    }

    /**
     * 获取路线类别。
     * 
     * @return 请参阅Type的定义
     */
    public int getType() {
        // Type.offline is also the fallback when there is no native object, so callers cannot tell
        // a missing route from an offline one by this value alone.
        int type = Type.offline;
        if (mRouteBase != 0) {
            type = nativeGetType(mRouteBase);
            Logger.d(4, TAG, "[getType] -> type = " + type);
        } else {
            Logger.w(TAG, "[getType] -> RouteBase Native Object is NULL!");
        }
        return type;
    }

    /**
     * 获取路线的长度。
     * 
     * @return 路线的长度，单位：米
     */
    public int getLength() {
        // Falls back to 0 metres, the same value a genuinely empty route would report.
        int length = 0;
        if (mRouteBase != 0) {
            length = nativeGetLength(mRouteBase);
            Logger.d(4, TAG, "[getLength] -> " + length);
        } else {
            Logger.w(TAG, "[getLength] -> RouteBase Native Object is NULL!");
        }
        return length;
    }

    /**
     * 获取路线的预计时间。
     * 
     * @return 路线的预计时间
     */
    public int getEstimatedTime() {
        // Returns 0 without a handle; the unit of the native estimate is not converted here.
        int time = 0;
        if (mRouteBase != 0) {
            time = nativeGetEstimatedTime(mRouteBase);
            Logger.d(4, TAG, "[getEstimatedTime] -> " + time);
        } else {
            Logger.w(TAG, "[getEstimatedTime] -> RouteBase Native Object is NULL!");
        }
        return time;
    }

    /**
     * 获取路线的计算方案。
     * 
     * @return 路线的计算方案
     */
    public RoutePlan getPlan() {
        // Stays null without a handle, so callers must null-check the plan before use.
        RoutePlan plan = null;
        if (mRouteBase != 0) {
            Logger.d(4, TAG, "[getPlan]");
            plan = nativeGetPlan(mRouteBase);
        } else {
            Logger.w(TAG, "[getPlan] -> RouteBase Native Object is NULL!");
        }
        return plan;
    }

    /**
     * 得到路线的起始方向信息
     * 
     * @return 起始方向
     */
    public int getStartDirection() {
        int direction = 0;
        if (mRouteBase != 0) {
            direction = nativeGetStartDirection(mRouteBase);
            Logger.d(4, TAG, "[getStartDirection] -> " + direction);
        } else {
            Logger.w(TAG, "[getStartDirection] -> RouteBase Native Object is NULL!");
        }
        return direction;
    }

    /**
     * 获取路线的边界框。
     * 
     * @return 路线的边界框
     */
    public Rect getBoundingBox() {
        Rect boundingBox = null;
        if (mRouteBase != 0) {
            boundingBox = nativeGetBoundingBox(mRouteBase);
            // The log line calls toShortString on the native result, so this path expects native
            // code to return a non-null Rect.
            Logger.d(4, TAG, "[getBoundingBox] -> " + boundingBox.toShortString());
        } else {
            Logger.w(TAG, "[getBoundingBox] -> RouteBase Native Object is NULL!");
        }
        return boundingBox;
    }

    /**
     * 路线渲染时获取第一个线数据的第一个点
     * 
     * @return 第一个线数据的第一个点
     */
    public Point getFirstShapePoint() {
        Point start = null;
        if (mRouteBase != 0) {
            start = nativeGetFirstShapePoint(mRouteBase);
            // Calls toString on the native point while logging, so a non-null Point from native
            // code is expected here and in getLastShapePoint.
            Logger.d(4, TAG, "[getFirstShapePoint] -> " + start.toString());
        } else {
            Logger.w(TAG, "[getFirstShapePoint] -> RouteBase Native Object is NULL!");
        }
        return start;
    }

    /**
     * 路线渲染时获取最后一个线数据的最后一个点
     * 
     * @return 最后一个线数据的最后一个点
     */
    public Point getLastShapePoint() {
        Point end = null;
        if (mRouteBase != 0) {
            end = nativeGetLastShapePoint(mRouteBase);
            Logger.d(4, TAG, "[getLastShapePoint] -> " + end.toString());
        } else {
            Logger.w(TAG, "[getLastShapePoint] -> RouteBase Native Object is NULL!");
        }
        return end;
    }

    /**
     * 设置导航引导信息显示时路线的处理
     * 
     * @param flag
     *            请参阅 DirectionsFlag
     */
    public void setDirectionsFlag(int flag) {
        // The flag is forwarded unchecked; the intended values are the DirectionsFlag constants 0,
        // 1 and 2, and without a handle the call only logs.
        if (mRouteBase != 0) {
            Logger.d(4, TAG, "[setDirectionsFlag] -> flag = " + flag);
            nativeSetDirectionsFlag(mRouteBase, flag);
        } else {
            Logger.w(TAG, "[setDirectionsFlag] -> RouteBase Native Object is NULL!");
        }
    }

    /**
     * 获取导航中当前引导项的索引
     * 
     * @return description index
     * @see RouteBase#getDescriptionItem
     */
    public int getCurrentIndexInDescriptions(int innerDistance) {
        // innerDistance is forwarded unchanged to native code, and the result is meant as an index
        // for getDescriptionItem; the fallback 0 is indistinguishable from a real first index.
        int index = 0;
        if (mRouteBase != 0) {
            index = nativeGetCurrentIndexInDescriptions(mRouteBase, innerDistance);

            Logger.d(4, TAG, "[getCurrentIndexInDescriptions] -> distance = " + innerDistance
                    + ", index = " + index);
        } else {
            Logger.w(TAG, "[getCurrentIndexInDescriptions] -> RouteBase Native Object is NULL!");
        }
        return index;
    }

    /**
     * 获取路线指引描述项的数量。
     * 
     * @return 指引描述项的数量
     * @see RouteBase#getDescriptionItem
     */
    public int getDescriptionNumber() {
        // The Java side never checks getDescriptionItem indices against this count, so callers
        // should bound their loops with it.
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetDescriptionNumber(mRouteBase);
            Logger.d(4, TAG, "[getDescriptionNumber] -> number = " + number);
        } else {
            Logger.w(TAG, "[getDescriptionNumber] -> RouteBase Native Object is NULL!");
        }
        return number;
    }

    /**
     * 获取路线指引描述项。
     * 
     * @param index
     *            要获取的指引描述项的索引
     * @param curNurInnerDistance
     *            当前路段内行驶了多远
     * @return 路线指引描述项
     */
    public RouteDescriptionItem getDescriptionItem(int index, int curNurInnerDistance) {
        RouteDescriptionItem item = null;
        if (mRouteBase != 0) {
            Logger.d(4, TAG, "[getDescriptionItem] -> index = " + index + ", distance = "
                    + curNurInnerDistance);
            // Both index and distance go to native code without range checks here; the result is
            // null when there is no handle.
            item = nativeGetDescriptionItem(mRouteBase, index, curNurInnerDistance);
        } else {
            Logger.w(TAG, "[getDescriptionItem] -> RouteBase Native Object is NULL!");
        }
        return item;
    }

    /**
     * 获取指定描述项中的实时路况
     * 
     * @param index
     *            描述项索引
     * @return 描述项中的实时路况
     */
    public TmcSections getDescriptionItemTmcSection(int index) {
        TmcSections sections = null;
        // Only here is an index checked in Java: a negative index such as -1 skips the native call
        // and returns null, while 0 is accepted despite the message's wording.
        if (mRouteBase != 0 && index >= 0) {
            Logger.d(4, TAG, "[getDescriptionItemTmcSection] -> index = " + index);
            sections = nativeGetDescriptionItemTmcSection(mRouteBase, index);
        } else {
            // When the handle is 0 and the index is negative, only the index warning is logged;
            // both warnings carry the label getSegmentTmc, which is the name to search for in
            // logs.
            if (index < 0) {
                Logger.w(TAG, "[getSegmentTmc] -> INDEX should be a positive number! (index = "
                        + index + ")");
            } else {
                Logger.w(TAG, "[getSegmentTmc] -> RouteBase Native Object is NULL!");
            }
        }
        return sections;
    }

    /**
     * 获取路况更新时间。
     * 
     * @return 路况更新时间
     */
    public DateTime getTmcTime() {
        DateTime time = null;
        if (mRouteBase != 0) {
            time = nativeGetTmcTime(mRouteBase);
            Logger.d(4, TAG, "[getTmcTime] -> time is " + time.toString());
        } else {
            Logger.w(TAG, "[getTmcTime] -> RouteBase Native Object is NULL!");
        }
        return time;
    }

    /**
     * 获取用于渲染的路线的路况
     * 
     * @param maxPixelNum
     *            条路况最大精度(大小/像素个数)
     * @return 路线路况
     */
    public TmcSections getTmcBar(int maxPixelNum) {
        // maxPixelNum is passed through unchecked; it limits the resolution of the returned
        // traffic bar as the native side computes it.
        TmcSections sections = null;
        if (mRouteBase != 0) {
            Logger.d(4, TAG, "[getTmcBar] -> maxPixelNum = " + maxPixelNum);
            sections = nativeGetTmcBar(mRouteBase, maxPixelNum);
        } else {
            Logger.w(TAG, "[getTmcBar] -> RouteBase Native Object is NULL!");
        }
        return sections;
    }

    /**
     * 获取路线段的个数。
     * 
     * @return 路线段个数
     */
    public int getSegmentNumber() {
        // This count is the range for getSegmentFinePoints indices, which are not checked in Java
        // either.
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetSegmentNumber(mRouteBase);
            Logger.d(4, TAG, "[getSegmentNumber] -> " + number);
        } else {
            Logger.w(TAG, "[getSegmentNumber] -> RouteBase Native Object is NULL!");
        }
        return number;
    }

    /**
     * 获取指定索引段的形状点组成的点数组
     * 
     * @param index
     *            形状点组的编号
     * @return 形状点组
     * @see RouteBase#getSegmentNumber
     */
    public Point[] getSegmentFinePoints(int index) {
        Point[] points = null;
        if (mRouteBase != 0) {
            // The index goes to native code unchecked, and the log reads points.length, so a
            // non-null array is expected from native code.
            points = nativeGetSegmentFinePoints(mRouteBase, index);
            Logger.d(4, TAG, "[getSegmentFinePoints] -> index = " + index + ", points size = "
                    + points.length);
        } else {
            Logger.w(TAG, "[getSegmentFinePoints] -> RouteBase Native Object is NULL!");
        }
        return points;
    }

    /**
     * 此路线是否包含轮渡
     * 
     * @return true表示含轮渡 。
     */
    public boolean hasSailingRoute() {
        boolean ret = false;
        if (mRouteBase != 0) {
            ret = nativeHasSailingRoute(mRouteBase);
            Logger.d(4, TAG, "[hasSailingRoute] -> " + ret);
        } else {
            Logger.w(TAG, "[hasSailingRoute] -> RouteBase Native Object is NULL!");
        }
        return ret;
    }

    /**
     * 此路线是否包含收费路段
     * 
     * @return true表示含收费路段。
     */
    public boolean hasToll() {
        boolean ret = false;
        if (mRouteBase != 0) {
            ret = nativeHasToll(mRouteBase);
            Logger.d(4, TAG, "[hasToll] -> " + ret);
        } else {
            Logger.w(TAG, "[hasToll] -> RouteBase Native Object is NULL!");
        }
        return ret;
    }

    /**
     * 此路线的描述
     * 
     * @return 路线描述，为空时返回null
     */
    public String getDescription() {
        String description = null;
        if (mRouteBase != 0) {
            String desc = nativeGetDescription(mRouteBase);
            // Empty native text is turned into null, so callers see either null or a non-empty
            // string.
            description = TextUtils.isEmpty(desc) ? null : desc;
            Logger.d(4, TAG, "[getDescription] -> " + description);
        } else {
            Logger.w(TAG, "[getDescription] -> RouteBase Native Object is NULL!");
        }
        return description;
    }

    /**
     * 启用或禁用Tmc颜色。
     * 
     * @param enable
     *            true表示启用；false表示禁用。
     */
    public void enableTmcColors(boolean enable) {
        if (mRouteBase != 0) {
            // Logs the raw handle value along with the flag, which lets log lines be matched to a
            // specific native route.
            Logger.d(TAG, "[enableTmcColors] -> routeBase is " + mRouteBase + ", enable = "
                    + enable);
            nativeEnableTmcColors(mRouteBase, enable);
        } else {
            Logger.w(TAG, "[enableTmcColors] -> RouteBase Native Object is NULL!");
        }
    }

    /**
     * 当前Tmc颜色是否启用。
     * 
     * @return true表示当前已启用
     */
    public boolean isTmcColorsEnabled() {
        boolean enable = false;
        if (mRouteBase != 0) {
            enable = nativeIsTmcColorsEnabled(mRouteBase);
            Logger.d(4, TAG, "[isTmcColorsEnabled] -> enable = " + enable);
        } else {
            Logger.w(TAG, "[isTmcColorsEnabled] -> RouteBase Native Object is NULL!");
        }
        return enable;
    }

    /**
     * 设置Tmc风格
     * 
     * @param style
     *            请参阅 TmcStyle定义
     */
    public void setTmcStyle(int style) {
        if (mRouteBase != 0) {
            Logger.d(4, TAG, "[setTmcStyle] -> style = " + style);
            // The style is forwarded unchecked; the intended values are the TmcStyle constants
            // normal and weaker.
            nativeSetTmcStyle(mRouteBase, style);
        } else {
            Logger.w(TAG, "[setTmcStyle] -> RouteBase Native Object is NULL!");
        }
    }

    /**
     * 获取Tmc风格
     * 
     * @return 请参阅 TmcStyle定义
     */
    public int getTmcStyle() {
        // TmcStyle.normal is the fallback when there is no native object.
        int style = TmcStyle.normal;
        if (mRouteBase != 0) {
            style = nativeGetTmcStyle(mRouteBase);
            Logger.d(4, TAG, "[getTmcStyle] -> style = " + style);
        } else {
            Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
        }
        return style;
    }

    /**
     * 根据累计行程获取段索引
     * 
     * @param distance
     *            从路径起点开始累计距离
     * @return 段索引
     */
    public int _getSegmentIndexByDistance(int distance) {
        // distance is cumulative from the route start, not from within a segment, and the fallback
        // 0 equals the first segment's index.
        int index = 0;
        if (mRouteBase != 0) {
            index = nativeGetSegmentIndexByDistance(mRouteBase, distance);
            Logger.d(4, TAG, "[_getSegmentIndexByDistance] -> index = " + index);
        } else {
            Logger.w(TAG, "[_getSegmentIndexByDistance] -> RouteBase Native Object is NULL!");
        }
        return index;
    }

    /**
     * 当前Tmc是否支持
     * 
     * @return Tmc是可用
     */
    public boolean isTmcSupported() {
        boolean ret = false;
        if (mRouteBase != 0) {
            ret = nativeIsTmcSupported(mRouteBase);
            Logger.d(4, TAG, "[isTmcSupported] -> " + ret);
        } else {
            // The warning is labelled getTmcStyle, so a missing handle here appears under that
            // name in logs.
            Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
        }
        return ret;
    }

    /**
     * 判断路线点串是否包含指定点。
     * 
     * @param point
     *            待测试点
     * @param firstIndex
     *            测试时参考上一个点在路线上的索引
     * @return true 为包含
     */
    public boolean testPoint(final Point point, final int firstIndex) {
        boolean ret = false;
        if (mRouteBase != 0) {
            // point is dereferenced before the native call, so it must be non-null even when the
            // result would be false; firstIndex is passed as a search hint for where on the route
            // to start testing.
            ret = nativeTestPoint(mRouteBase, point.x, point.y, firstIndex);
            Logger.d(4, TAG, "[testPoint] -> " + ret);
        } else {
            Logger.w(TAG, "[testPoint] -> RouteBase Native Object is NULL!");
        }
        return ret;
    }

    /**
     * 获取路线上的实时路况数据
     * 
     * @return 路线上的实时路况数据
     */
    public byte[] getTmcStates() {
        // From here to the end of the class, a successful call logs nothing; only a missing handle
        // produces a warning.
        byte[] traffic = null;
        if (mRouteBase != 0) {
            traffic = nativeGetTmcStates(mRouteBase);
        } else {
            Logger.w(TAG, "[getTmcStates] -> RouteBase Native Object is NULL!");
        }
        return traffic;
    }

    /**
     * 此路线描述信息的Json字符串
     * 
     * @return 此路线描述信息的Json字符串
     */
    public byte[] toJson() {
        // The native JSON is returned as a byte array, with no conversion to a String in this
        // method.
        byte[] json = null;
        if (mRouteBase != 0) {
            json = nativeToJson(mRouteBase);
        } else {
            Logger.w(TAG, "[toJson] -> RouteBase Native Object is NULL!");
        }
        return json;
    }

    /**
     * 获取指定“段信息描述项”对应的“导航信息”的ID
     * 
     * @param segmentDescIndex
     *            段信息描述项的下标
     * @return 导航信息ID
     */
    public long getNavInfoId(final int segmentDescIndex) {
        // The index is forwarded unchecked, and 0 is returned as the id when there is no handle.
        long id = 0;
        if (mRouteBase != 0) {
            id = nativeGetNavInfoId(mRouteBase, segmentDescIndex);
        } else {
            Logger.w(TAG, "[getNavInfoId] -> RouteBase Native Object is NULL!");
        }
        return id;
    }

    /**
     * 获取所有的“导航信息ID”
     * 
     * @return 导航信息ID列表
     */
    public long[] getNaviInfoIds() {
        // Stays null rather than an empty array without a handle, so callers must null-check
        // before iterating.
        long[] ret = null;
        if (mRouteBase != 0) {
            ret = nativeGetNavInfoIds(mRouteBase);
        } else {
            Logger.w(TAG, "[getNaviInfoIds] -> RouteBase Native Object is NULL!");
        }
        return ret;
    }

    /**
     * @return 红绿灯个数
     */
    public int getTrafficLightNumber() {
        // Falls back to 0 traffic lights, the same as a route without any.
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetTrafficLightNumber(mRouteBase);
        } else {
            Logger.w(TAG, "[getTrafficLightNumber] -> RouteBase Native Object is NULL!");
        }
        return number;
    }

    /**
     * 根据路线查询指定状态路况长度
     * 
     * @param state
     *            路况状态
     * @return 路线上该状态的路况总长度
     */
    public int getLengthByTmcState(int state) {
        // The state value is passed through unchanged, and the warning is labelled getTmcLength in
        // logs.
        int tmcLength = 0;
        if (mRouteBase != 0) {
            tmcLength = nativeGetLengthByTmcState(mRouteBase, state);
        } else {
            Logger.w(TAG, "[getTmcLength] -> RouteBase Native Object is NULL!");
        }
        return tmcLength;
    }

    /* native methods */
    private static native Rect nativeGetBoundingBox(long routeBase);

    private static native String nativeGetDescription(long routeBase);

    /**
     * distance here corresponds to the curNurInnerDistance argument of getDescriptionItem.
     */
    private static native RouteDescriptionItem nativeGetDescriptionItem(long routeBase, int index,
            int distance);

    private static native int nativeGetDescriptionNumber(long routeBase);

    /**
     * Reached only with a nonzero handle and a non-negative index, because of the Java-side check.
     */
    private static native TmcSections nativeGetDescriptionItemTmcSection(long routeBase, int index);

    private static native int nativeGetCurrentIndexInDescriptions(long routeBase, int innerDistance);

    private static native int nativeGetEstimatedTime(long routeBase);

    private static native Point nativeGetFirstShapePoint(long routeBase);

    private static native int nativeGetLength(long routeBase);

    private static native Point nativeGetLastShapePoint(long routeBase);

    private static native long nativeGetNavInfoId(long routeBase, int segmentDescIndex);

    private static native long[] nativeGetNavInfoIds(long routeBase);

    private static native RoutePlan nativeGetPlan(long routeBase);

    private static native Point[] nativeGetSegmentFinePoints(long routeBase, int index);

    /**
     * disOfRoute receives the cumulative distance from _getSegmentIndexByDistance.
     */
    private static native int nativeGetSegmentIndexByDistance(long routeBase, int disOfRoute);

    private static native int nativeGetSegmentNumber(long routeBase);

    private static native int nativeGetStartDirection(long routeBase);

    private static native TmcSections nativeGetTmcBar(long routeBase, int maxPixelNum);

    private static native DateTime nativeGetTmcTime(long routeBase);

    private static native int nativeGetTmcStyle(long routeBase);

    private static native int nativeGetTrafficLightNumber(long routeBase);

    private static native byte[] nativeGetTmcStates(long routeBase);

    private static native int nativeGetLengthByTmcState(long routeBase, int state);

    private static native boolean nativeHasSailingRoute(long routeBase);

    private static native boolean nativeHasToll(long routeBase);

    private static native boolean nativeIsTmcColorsEnabled(long routeBase);

    private static native boolean nativeIsTmcSupported(long routeBase);

    private static native int nativeGetType(long routeBase);

    /**
     * The point arrives as separate x and y ints, taken from the Point fields in testPoint.
     */
    private static native boolean nativeTestPoint(long routeBase, int x, int y, int firstIndex);

    private static native byte[] nativeToJson(long routeBase);

    /**
     * Called only from the constructor and only for a nonzero handle.
     */
    private static native void nativeAddRef(long routeBase);

    private static native void nativeEnableTmcColors(long routeBase, boolean enable);

    /**
     * Called only from finalize, at most once per wrapper because the field is zeroed right after.
     */
    private static native void nativeRelease(long routeBase);

    /**
     * Receives the flag exactly as given to setDirectionsFlag.
     */
    private static native void nativeSetDirectionsFlag(long routeBase, int flag);

    /**
     * Receives the style exactly as given to setTmcStyle.
     */
    private static native void nativeSetTmcStyle(long routeBase, int style);
}
