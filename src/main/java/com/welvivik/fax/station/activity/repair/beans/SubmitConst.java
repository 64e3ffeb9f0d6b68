/*
 * String codes for a record's submit state; compare them with equals, not ==.
 */
package com.welvivik.fax.station.activity.repair.beans;

public class SubmitConst {
    public static final String CACHE = "0";//缓存
    public static final String UPLOAD = "1";//上传
    public static final String UPLOAD_SUCCESS = "2";//上传成功
}
