package com.zendador.cloud.platform.strategy.core.helper;

// SKELETON-CORE
public class UserInfoDataModelHelper {
}
