package com.welvivik.customservice.entity;

// SKELETON
public class DemoCache implements java.io.Serializable {
}
