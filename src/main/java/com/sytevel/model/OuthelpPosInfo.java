package com.sytevel.model;

// SKELETON
public class OuthelpPosInfo implements java.io.Serializable {
}
