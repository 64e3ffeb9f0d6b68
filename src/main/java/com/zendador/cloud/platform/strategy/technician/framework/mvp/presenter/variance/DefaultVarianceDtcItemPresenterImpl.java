package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

public class DefaultVarianceDtcItemPresenterImpl {
}
