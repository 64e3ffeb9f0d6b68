package com.sytevel.model;

// SKELETON
public class DistributorInfo implements java.io.Serializable {
}
