package com.welvivik.mvp.entry;

// SKELETON
public class AdvertBean implements java.io.Serializable {
}
