package com.welvivik.offline.entry;

// SKELETON
public class OnlineOrderInfo implements java.io.Serializable {
}
