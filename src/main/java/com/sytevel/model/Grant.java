package com.sytevel.model;

// SKELETON
public class Grant implements java.io.Serializable {
}
