package com.sytevel.model.selection;

// SKELETON
public class CommonType implements java.io.Serializable {
}
