/*
 * Mutable latitude/longitude pair held in two public double fields.
 */
package com.common.baidu_utils;

public class MyLatLng {

    public double lat;
    public double lon;
}
