package com.example.updatelibrary;

// SKELETON
public class StartInstallAppEvent implements java.io.Serializable {
}
