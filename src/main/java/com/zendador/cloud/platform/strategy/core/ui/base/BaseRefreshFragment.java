/*
 * mSmartRefreshLayout and mFrameLayout are set only in onContentLayoutCreated, so onContentLayout,
 * initRefreshLayout and getRefreshLayout can rely on them only from that point on. The child
 * layout is inflated against the frame without being attached and is then added, so its own layout
 * params apply inside the frame.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * Hosts a pull-to-refresh (and load-more) layout around a frame. Subclasses supply the inner
 * layout through getContentLayoutId, receive it in onContentLayout and set up refreshing in
 * initRefreshLayout; both are off until then.
 */
public abstract class BaseRefreshFragment<P extends DefaultPresenter, DM extends DataModel> extends DefaultTitleBarFragment<P, DM> {
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected FrameLayout mFrameLayout;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_smart_refresh;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mSmartRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        mFrameLayout = contentView.findViewById(R.id.frame_layout);
        // A layout id of 0 means there is no inner layout: nothing is inflated and onContentLayout
        // is not called, but initRefreshLayout still runs.
        if (getContentLayoutId() != 0) {
            View view = getLayoutInflater().inflate(getContentLayoutId(), mFrameLayout, false);
            mFrameLayout.addView(view);
            onContentLayout(view);
        }
        initRefreshLayout();
    }

    /**
     * Runs after onContentLayout, so an override may already use the views the subclass found
     * there.
     */
    protected void initRefreshLayout() {
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    protected abstract int getContentLayoutId();

    protected abstract void onContentLayout(View contentView);

    /**
     * 获取刷新控件
     */
    protected RefreshLayout getRefreshLayout() {
        return mSmartRefreshLayout;
    }
}
