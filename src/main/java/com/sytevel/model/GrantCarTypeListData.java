package com.sytevel.model;

// SKELETON
public class GrantCarTypeListData implements java.io.Serializable {
}
