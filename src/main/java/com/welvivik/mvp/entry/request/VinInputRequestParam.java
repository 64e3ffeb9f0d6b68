package com.welvivik.mvp.entry.request;

// SKELETON
public class VinInputRequestParam implements java.io.Serializable {
}
