package com.sytevel.model;

// SKELETON
public class LastGpsDataByCloud implements java.io.Serializable {
}
