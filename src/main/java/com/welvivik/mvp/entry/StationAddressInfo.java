package com.welvivik.mvp.entry;

// SKELETON
public class StationAddressInfo implements java.io.Serializable {
}
