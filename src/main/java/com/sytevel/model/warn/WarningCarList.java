package com.sytevel.model.warn;

// SKELETON
public class WarningCarList implements java.io.Serializable {
}
