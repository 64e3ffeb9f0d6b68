package com.welvivik.mvp.entry;

// SKELETON
public class UserInfoTemp implements java.io.Serializable {
}
