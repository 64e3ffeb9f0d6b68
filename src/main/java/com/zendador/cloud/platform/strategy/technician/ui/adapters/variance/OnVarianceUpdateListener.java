package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

public interface OnVarianceUpdateListener {
}
