package com.sytevel.model;

// SKELETON
public class LabelBean implements java.io.Serializable {
}
