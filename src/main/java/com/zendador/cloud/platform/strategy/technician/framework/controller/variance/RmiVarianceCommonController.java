package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

public interface RmiVarianceCommonController {
}
