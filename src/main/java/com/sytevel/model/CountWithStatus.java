package com.sytevel.model;

// SKELETON
public class CountWithStatus implements java.io.Serializable {
}
