package com.welvivik.zh_map.map.bean;

// SKELETON
public class ZHMyLocationData implements java.io.Serializable {
}
