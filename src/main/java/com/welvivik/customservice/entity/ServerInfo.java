package com.welvivik.customservice.entity;

// SKELETON
public class ServerInfo implements java.io.Serializable {
}
