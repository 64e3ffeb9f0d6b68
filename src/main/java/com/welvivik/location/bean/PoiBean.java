/*
 * Name, coordinates and address of one point of interest.
 */
package com.welvivik.location.bean;

import java.io.Serializable;

/**
 * POI信息
 */
public class PoiBean implements Serializable {
    public String name;
    public double lat;
    public double lon;
    public String address;
}
