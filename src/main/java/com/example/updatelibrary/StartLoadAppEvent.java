package com.example.updatelibrary;

// SKELETON
public class StartLoadAppEvent implements java.io.Serializable {
}
