/*
 * Test-template fragment for dynamic parameters that supplies its own layout. Its factories set
 * the category and variance flag on a new instance before returning it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;

public class DefaultDpfTestTemplateFragment extends DefaultTestTemplateFragment {

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dpf_test_template_parameter;
    }

    public static DefaultDpfTestTemplateFragment newInstance(ParameterTemplateCategory category) {
        // Defaults the variance flag to false.
        return newInstance(category, false);
    }

    public static DefaultDpfTestTemplateFragment newInstance(ParameterTemplateCategory category, boolean variance) {
        DefaultDpfTestTemplateFragment fragment = new DefaultDpfTestTemplateFragment();
        fragment.setCategory(category);
        fragment.setVariance(variance);
        return fragment;
    }

}
