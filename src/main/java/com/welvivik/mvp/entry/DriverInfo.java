package com.welvivik.mvp.entry;

// SKELETON
public class DriverInfo implements java.io.Serializable {
}
