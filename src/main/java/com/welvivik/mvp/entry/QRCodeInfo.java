package com.welvivik.mvp.entry;

// SKELETON
public class QRCodeInfo implements java.io.Serializable {
}
