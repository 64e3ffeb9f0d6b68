package com.common.update;

// SKELETON
public class MapBarUpdateResponse implements java.io.Serializable {
}
