package com.sytevel.model;

// SKELETON
public class TerminalDetectDate implements java.io.Serializable {
}
