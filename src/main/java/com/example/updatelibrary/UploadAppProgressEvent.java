package com.example.updatelibrary;

// SKELETON
public class UploadAppProgressEvent implements java.io.Serializable {
}
