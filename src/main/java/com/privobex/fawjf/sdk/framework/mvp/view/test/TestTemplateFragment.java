/*
 * Creates template fragments for a parameter category through static factories and lets callers
 * toggle the parameter panel's classify layout.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.test;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultTestTemplateFragment;

public class TestTemplateFragment extends DefaultTestTemplateFragment {

    public static TestTemplateFragment newInstance(ParameterTemplateCategory category) {
        // Variance defaults to false, so newInstance(ParameterTest) matches
        // newInstance(ParameterTest, false).
        return newInstance(category, false);
    }

    public static TestTemplateFragment newInstance(ParameterTemplateCategory category, boolean variance) {
        TestTemplateFragment fragment = new TestTemplateFragment();
        fragment.setCategory(category);
        fragment.setVariance(variance);
        return fragment;
    }

    public void showClassifyLayout(boolean show) {
        // Depends on the inherited parameterPanel field being non-null when this is called.
        parameterPanel.showClassifyLayout(show);
    }

}
