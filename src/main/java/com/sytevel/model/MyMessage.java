package com.sytevel.model;

// SKELETON
public class MyMessage implements java.io.Serializable {
}
