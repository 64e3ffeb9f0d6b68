package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestContentFragment;

/**
 * Dynamic test content page of the variance screens; it runs as the diagnosis page does.
 */
public class DefaultVarianceDynamicTestContentFragment extends DefaultDynamicTestContentFragment {
}
