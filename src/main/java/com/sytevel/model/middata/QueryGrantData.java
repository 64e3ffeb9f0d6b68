package com.sytevel.model.middata;

// SKELETON
public class QueryGrantData implements java.io.Serializable {
}
