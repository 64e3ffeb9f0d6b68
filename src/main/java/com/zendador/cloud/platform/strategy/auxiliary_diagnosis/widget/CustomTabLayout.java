package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget;

public class CustomTabLayout {
}
