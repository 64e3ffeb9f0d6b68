package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

public class DefaultVarianceParameterMonitorTableFragment {
}
