package com.welvivik.coupon.adapter.indicator;

// SKELETON
public class IndicatorItem implements java.io.Serializable {
}
