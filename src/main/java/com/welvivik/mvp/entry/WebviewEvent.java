package com.welvivik.mvp.entry;

// SKELETON
public class WebviewEvent implements java.io.Serializable {
}
