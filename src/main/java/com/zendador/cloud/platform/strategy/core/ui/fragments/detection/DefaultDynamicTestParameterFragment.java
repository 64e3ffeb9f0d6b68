/*
 * Hosts the parameter template screen for the dynamic test category. When its view is created it
 * places a DefaultTestTemplateFragment in R.id.fragment_content, passing the variance flag. It
 * turns search on in that child each time it is displayed. The flag is kept both in a field and in
 * the arguments bundle.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultTestTemplateFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultDynamicTestParameterFragment extends DefaultTitleBarFragment {
    protected DefaultTestTemplateFragment fragment;
    private static final String ARG_VARIANCE = "isVariance";
    /**
     * Fallback for the flag when the fragment has no arguments or the bundle lacks the key;
     * defaults to false.
     */
    private boolean isVariance;


    public static DefaultDynamicTestParameterFragment newInstance() {
        return new DefaultDynamicTestParameterFragment();
    }

    public static DefaultDynamicTestParameterFragment newInstance(boolean isVariance) {
        DefaultDynamicTestParameterFragment fragment = new DefaultDynamicTestParameterFragment();
        // An empty bundle is attached before setVariance, so the flag is written into the
        // arguments as well as the field and comes back when the fragment is recreated from its
        // arguments.
        fragment.setArguments(new Bundle());
        fragment.setVariance(isVariance);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        // Returns no content layout of its own; the child fragment is placed in fragment_content
        // instead.
        return 0;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The child is created each time the view is, so it always reflects the current variance
        // flag.
        replaceFragment();
    }

    protected void replaceFragment(){
        fragment = DefaultTestTemplateFragment.newInstance(ParameterTemplateCategory.DynamicTest, isVariance());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onDisplay() {
        // Stays null until replaceFragment has run, so displaying the fragment before its view
        // exists changes nothing.
        if(fragment != null){
            fragment.setSearchEnabled(true);
        }
    }

    public boolean isVariance() {
        Bundle args = getArguments();
        // A value in the bundle wins over the field. Built with the no-argument factory, there is
        // no bundle and the field's false is returned.
        return args != null ? args.getBoolean(ARG_VARIANCE, isVariance) : isVariance;
    }

    public void setVariance(boolean variance) {
        isVariance = variance;
        // The bundle is updated only when arguments were attached, as in the one-argument factory.
        if (getArguments() != null) {
            getArguments().putBoolean(ARG_VARIANCE, variance);
        }
    }

}
