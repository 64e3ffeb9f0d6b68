package com.welvivik.mvp.entry.request;

// SKELETON
public class QueryWoInfoByVinRequestParam implements java.io.Serializable {
}
