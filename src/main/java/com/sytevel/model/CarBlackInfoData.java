package com.sytevel.model;

// SKELETON
public class CarBlackInfoData implements java.io.Serializable {
}
