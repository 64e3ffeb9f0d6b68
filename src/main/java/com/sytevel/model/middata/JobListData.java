package com.sytevel.model.middata;

// SKELETON
public class JobListData implements java.io.Serializable {
}
