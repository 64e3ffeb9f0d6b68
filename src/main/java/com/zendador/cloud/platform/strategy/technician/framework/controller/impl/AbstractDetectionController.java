package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

public class AbstractDetectionController<T> {
}
