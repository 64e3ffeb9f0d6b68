package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

public interface IVarianceManagerFunction {
}
