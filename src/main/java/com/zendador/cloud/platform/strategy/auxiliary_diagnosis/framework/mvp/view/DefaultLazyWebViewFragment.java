package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

public class DefaultLazyWebViewFragment {
}
