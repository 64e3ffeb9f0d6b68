/*
 * Three message constants; the first two hold identical text, so their values cannot tell them
 * apart.
 */
package com.welvivik.fax.station.activity.repair.beans;

public class ToastConst {
    public static final String TOAST_CAMERA_FILE_FAIL = "照片保存失败，请重试";
    public static final String TOAST_SAVE_PIC_FAIL = "照片保存失败，请重试";
    public static final String TOAST_DELETE_FAIL = "删除图片失败，请重试";
}
