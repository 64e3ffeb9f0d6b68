package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

public class LazyViewPager {
}
