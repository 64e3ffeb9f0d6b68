package com.sytevel.model;

// SKELETON
public class OuthelpData implements java.io.Serializable {
}
