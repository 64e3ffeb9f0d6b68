package com.welvivik.offline.entry;

/**
 * Kept only as the element type of a list (StationTest, OfflineListActivity).
 */
public class SecStationTest implements java.io.Serializable {
}
