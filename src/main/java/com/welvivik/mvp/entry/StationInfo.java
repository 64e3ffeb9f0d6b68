package com.welvivik.mvp.entry;

// SKELETON
public class StationInfo implements java.io.Serializable {
}
