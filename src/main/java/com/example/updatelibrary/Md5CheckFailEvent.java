package com.example.updatelibrary;

// SKELETON
public class Md5CheckFailEvent implements java.io.Serializable {
}
