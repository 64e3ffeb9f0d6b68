/*
 * Static holder with no logic. Pages share the two photo lists by setting and reading these fields
 * directly, and both start as null.
 */
package com.welvivik.fax.station.activity.repair;

import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;

import java.util.List;

/**
 * 在页面间传递照片列表：bitmaps 给照片预览页（PhotoDialogActivity），bitmaps_retry 为上传服务需重新提交的照片
 */
public class BitmapList {
    public static List<TSRepairPhotosInfo> bitmaps;
    public static List<TSRepairPhotosInfo> bitmaps_retry;
}
