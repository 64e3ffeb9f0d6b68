package com.welvivik.zh_map.map.bean;

// SKELETON
public class ZHMyLocationConfiguration implements java.io.Serializable {
}
