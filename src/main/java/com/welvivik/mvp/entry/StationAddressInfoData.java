package com.welvivik.mvp.entry;

// SKELETON
public class StationAddressInfoData implements java.io.Serializable {
}
