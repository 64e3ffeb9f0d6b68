package com.zendador.cloud.platform.strategy.core.kit.base.view;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

/**
 * A screen or view of the MVP layer: presenters reach its progress, tips and toasts through the
 * UiHelper.
 */
public interface IBaseView {
    UiHelper getUiHelper();
}
