package com.zendador.cloud.platform.strategy.core.bean;

// SKELETON-CORE
public class ReasonBean {
}
