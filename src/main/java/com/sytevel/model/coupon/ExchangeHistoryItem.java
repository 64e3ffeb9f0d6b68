package com.sytevel.model.coupon;

// SKELETON
public class ExchangeHistoryItem implements java.io.Serializable {
}
