package com.zendador.cloud.platform.strategy.core.dao;

// SKELETON-CORE
public class PreferenceTableDao {
}
