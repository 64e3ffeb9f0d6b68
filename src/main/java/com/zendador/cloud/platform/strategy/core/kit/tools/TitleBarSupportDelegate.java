/*
 * Manages a title bar's actions so that an optional trailing "more" button, which opens a pop-up
 * menu, stays the last action. The menu wrapper is created with the delegate and handed to callers
 * to fill. enableMoreMenuAction() adds the button, and addAction() inserts other actions in front
 * of it.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Activity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class TitleBarSupportDelegate {
    private Activity mActivity;
    private TitleBar mTitleBar;
    private PopMenuWrapper mMenuWrapper;

    private boolean hasEnableMoreMenuAction = false;
    private TitleBar.Action mMoreMenuAction = null;

    protected TitleBarSupportDelegate(Activity activity, TitleBar titleBar) {
        this.mActivity = activity;
        this.mTitleBar = titleBar;
        this.mMenuWrapper = PopMenuWrapper.create(activity);
    }

    public static TitleBarSupportDelegate create(Activity activity, TitleBar titleBar) {
        return new TitleBarSupportDelegate(activity, titleBar);
    }

    /**
     * 开启更多菜单项
     */
    public void enableMoreMenuAction() {
        // This guard stops a second call from adding a second button.
        if (this.hasEnableMoreMenuAction) return;

        this.hasEnableMoreMenuAction = true;

        mMoreMenuAction = new TitleBar.ImageAction(R.drawable.nav_more_1) {
            @Override
            public void performAction(View view) {
                // The keyboard is hidden before the menu is anchored to the tapped button.
                DeviceManager.hideSoftInput(mActivity);
                mMenuWrapper.show(view);
            }
        };
        mTitleBar.addAction(mMoreMenuAction);
    }

    /**
     * 共用方法，动作菜单不再显示
     */
    public void disableMoreActionMenu() {
        this.hasEnableMoreMenuAction = false;

        if (null != mMoreMenuAction)
            mTitleBar.removeAction(mMoreMenuAction);

        mMoreMenuAction = null;
    }

    /**
     * 向到顶部区域添加一个菜单项
     */
    public View addAction(TitleBar.Action action) {
        // Example: with three actions, the last being the more button, the new action goes to
        // index 2, just before it. This relies on the more button being the last action.
        int actionIndex = mTitleBar.getActionCount();

        if (hasEnableMoreMenuAction) {
            actionIndex -= 1;
        }

        return mTitleBar.addAction(action, actionIndex);
    }

    public PopMenuWrapper getMenuWrapper() {
        return mMenuWrapper;
    }
}
