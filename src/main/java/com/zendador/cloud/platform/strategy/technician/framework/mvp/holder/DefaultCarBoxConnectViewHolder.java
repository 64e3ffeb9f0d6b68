package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

public class DefaultCarBoxConnectViewHolder {
}
