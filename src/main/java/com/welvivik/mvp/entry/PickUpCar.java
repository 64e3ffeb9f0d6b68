package com.welvivik.mvp.entry;

// SKELETON
public class PickUpCar implements java.io.Serializable {
}
