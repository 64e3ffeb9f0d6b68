package com.welvivik.offline.entry;

// SKELETON
public class OfflineJonListData implements java.io.Serializable {
}
