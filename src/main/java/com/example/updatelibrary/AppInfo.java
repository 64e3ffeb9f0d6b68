package com.example.updatelibrary;

// SKELETON
public class AppInfo implements java.io.Serializable {
}
