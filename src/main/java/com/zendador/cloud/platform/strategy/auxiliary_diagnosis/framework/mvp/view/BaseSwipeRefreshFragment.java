/*
 * Provides a content layout in which a swipe-refresh view wraps a frame. When the content layout
 * is created, it finds both views and disables pull-to-refresh by default. It then inflates the
 * subclass's own layout into the frame and passes that layout to onContentLayout. A subclass
 * returning 0 from getContentLayoutId gets an empty frame.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;

public abstract class BaseSwipeRefreshFragment<P extends DefaultPresenter, DM extends DataModel> extends DefaultTitleBarFragment<P, DM> {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected FrameLayout mFrameLayout;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_swipe_refresh;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mSwipeRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        mFrameLayout = contentView.findViewById(R.id.frame_layout);

        // Refresh setup runs first, so a subclass can re-enable refreshing before its own content
        // is built.
        initRefreshLayout();
        initContentLayout();
    }

    protected void initRefreshLayout(){
        mSwipeRefreshLayout.setEnabled(false);
    }

    protected void initContentLayout() {
        if (getContentLayoutId() != 0) {
            // The layout is inflated with no parent, so it is attached to the frame by addView.
            View view = getLayoutInflater().inflate(getContentLayoutId(), null);
            if (view != null) {
                mFrameLayout.addView(view);
                onContentLayout(view);
            }
        }
    }

    protected abstract int getContentLayoutId();

    protected abstract void onContentLayout(View contentView);

    /**
     * 获取刷新控件
     */
    protected SwipeRefreshLayout getRefreshLayout() {
        return mSwipeRefreshLayout;
    }
}
