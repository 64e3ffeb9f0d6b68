package com.zendador.cloud.platform.strategy.technician.domain.variance;

public class VarianceDtcXsetListJsonEntity {
}
