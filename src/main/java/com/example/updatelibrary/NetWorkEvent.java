package com.example.updatelibrary;

// SKELETON
public class NetWorkEvent implements java.io.Serializable {
}
