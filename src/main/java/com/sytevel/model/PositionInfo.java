package com.sytevel.model;

// SKELETON
public class PositionInfo implements java.io.Serializable {
}
