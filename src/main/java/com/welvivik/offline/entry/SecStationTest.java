package com.welvivik.offline.entry;

// SKELETON
public class SecStationTest implements java.io.Serializable {
}
