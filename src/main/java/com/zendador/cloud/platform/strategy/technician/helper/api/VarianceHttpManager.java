package com.zendador.cloud.platform.strategy.technician.helper.api;

public class VarianceHttpManager {
}
