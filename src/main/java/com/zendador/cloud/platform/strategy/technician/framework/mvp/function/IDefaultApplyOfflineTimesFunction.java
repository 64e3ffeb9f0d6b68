package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

public interface IDefaultApplyOfflineTimesFunction {
}
