package com.sytevel.model;

// SKELETON
public class CarBlackInfo implements java.io.Serializable {
}
