package com.welvivik.mvp.entry;

// SKELETON
public class UserInfo implements java.io.Serializable {
}
