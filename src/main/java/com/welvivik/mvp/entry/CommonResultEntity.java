package com.welvivik.mvp.entry;

// SKELETON
public class CommonResultEntity implements java.io.Serializable {
}
