package com.melvirex.receiver;

// SKELETON
public class PushExtra implements java.io.Serializable {
}
