package com.sytevel.model;

// SKELETON
public class ServiceRecordPhoto implements java.io.Serializable {
}
