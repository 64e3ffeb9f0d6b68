package com.sytevel.model.warn;

// SKELETON
public class WarnMaintainsCnt implements java.io.Serializable {
}
