package com.welvivik.location.bean;

/**
 * 地理编码结果
 */
public class GeoCodeBean {
    /**
     * Both fields are primitives, so unset coordinates read as 0.0.
     */
    public double lat; //纬度
    public double lon; //经度
}
