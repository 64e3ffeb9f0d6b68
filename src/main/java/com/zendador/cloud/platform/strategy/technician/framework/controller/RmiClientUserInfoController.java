package com.zendador.cloud.platform.strategy.technician.framework.controller;

public interface RmiClientUserInfoController {
}
