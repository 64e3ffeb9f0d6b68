/*
 * Headless view for the upgrade presenter that checks a list of update options one after another.
 * The first onResume attaches this view and asks the presenter to load update items.
 * showUpdateOptionsList stores the resulting items and starts a chain in which each check's
 * completion callback starts the next one. isCanFinish is set by enableAction and set back to true
 * when the chain ends. onCreate, onSaveInstanceState, onPause and onDestroy pass host lifecycle
 * calls to the presenter delegate.
 */
package com.privobex.ids.service;

import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.view.PresenterLifecycleDelegate;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.ArrayList;
import java.util.List;

class RXDUpgradeHelper implements IDefaultUpgradeFunction.View {

    private final static String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * 是否强制取消更新
     */
    public boolean forceCancle = false;

    /**
     * A null list from the presenter is replaced by an empty one before use.
     */
    private List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;
    private boolean isCanFinish = true;
    private boolean hasCheckUpdated = false;
    /**
     * size is fixed when a chain starts, and position is the index of the item being checked now.
     */
    private int size = 0, position = 0;

    private final PresenterLifecycleDelegate<RXDUpgradePresenterImpl> presenterDelegate =
            new PresenterLifecycleDelegate<>(new ReflectionPresenterFactory<>(RXDUpgradePresenterImpl.class));

    ContextPresenterFactoryImpl<RXDUpgradePresenterImpl> defaultUpgradePresenterContextPresenterFactory;

    public RXDUpgradeHelper() {
        ReflectionPresenterFactory<RXDUpgradePresenterImpl> presenterFactory = new ReflectionPresenterFactory<>(
                RXDUpgradePresenterImpl.class
        );
        defaultUpgradePresenterContextPresenterFactory = ContextPresenterFactoryImpl.create(UpdateAppLifeCycle.get().getApp(), presenterFactory);
        // Replaces the reflection factory given at construction, so presenters come from the
        // context-aware factory bound to the app.
        presenterDelegate.setPresenterFactory(() -> defaultUpgradePresenterContextPresenterFactory.createPresenter());
    }

    public boolean isCanFinish() {
        return isCanFinish;
    }

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items) {
        this.items = (null == items) ? new ArrayList<>() : items;
        _checkUpdate();
    }

    /**
     * 加载更新项目
     */
    public void _loadUpdateItems() {
        try {
            // Failures here are dropped, which leaves no items loaded and no check started.
            getPresenter().loadUpdateItems();
        } catch (Exception e) {
        }
    }

    /**
     * 检查更新
     */
    public void _checkUpdate() {
        // An empty list starts nothing, so the final action never runs and isCanFinish keeps its
        // current value.
        size = items.size();
        position = 0;
        if (0 < size) {
            _checkUpdate(items.get(0), c -> isCanFinish = true);
        }
    }

    private void _checkUpdate(Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> option, ExecuteConsumer<?> action) {

        DefaultUpdateOptions updateOptions = option.first;
        Class<? extends UpdateInfoEntity> managerClass = option.second;

        // With no app and a forced cancel, the chain stops at this item and the final action is
        // never called.
        if (UpdateAppLifeCycle.get().getApp() == null && forceCancle) {
            return;
        }
        // Android 客户端更新不自动安装
        if (updateOptions instanceof AndroidClientUpdateOptions) {
            ((AndroidClientUpdateOptions) updateOptions).setInstallApk(false);
        }

        // 不强制重新检测更新
        updateOptions.setShouldForceCheckUpdate(false);

        // If checkUpdate itself throws, the exception is dropped and neither the next item nor
        // action runs.
        try {
            // 当前项检查完成后依次检查下一项，全部完成后执行 action
            getPresenter().checkUpdate(updateOptions, managerClass, false, c -> {
                try {
                    // Example with 3 items: the completions at positions 0 and 1 advance to 1 and
                    // 2. At position 2, which equals size - 1, action runs. An exception while
                    // advancing also jumps to action.
                    if (position < size - 1) {
                        position = position + 1;
                        _checkUpdate(items.get(position), action);
                    } else {
                        action.accept(null);
                    }

                } catch (Exception e) {
                    action.accept(null);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onChangedDataModel(UpgradeDataModel dataModel) {

    }

    @Override
    public void onUpdateDataModel(UpgradeDataModel dataModel) {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void enableAction(boolean enabled) {
        // Lets the presenter block or allow finishing; the end of the check chain sets this back
        // to true.
        isCanFinish = enabled;
    }

    @Override
    public void setEnableAction(ExecuteConsumer enableAction) {
    }

    @Override
    public UiHelper getUiHelper() {
        return defaultUpgradePresenterContextPresenterFactory.provideUiHelper();
    }

    public RXDUpgradePresenterImpl getPresenter() {
        return presenterDelegate.getPresenter();
    }

    public void onCreate(Bundle savedInstanceState) {
        // With no saved state, the presenter keeps its fresh state.
        if (null == savedInstanceState) return;
        Bundle presenterState = savedInstanceState.getBundle(PRESENTER_STATE_KEY);
        presenterDelegate.onRestoreInstanceState(presenterState);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    public void onResume() {
        try {
            presenterDelegate.onResume(this);

            // hasCheckUpdated keeps later resumes from loading the items again.
            if (!hasCheckUpdated) {
                hasCheckUpdated = true;
                _loadUpdateItems();
            }
        } catch (Exception e) {
        }
    }

    public void onPause() {
        presenterDelegate.onDropView();
    }

    public void onDestroy() {
        // The presenter delegate is destroyed only on API 11 and later. The factory below is torn
        // down on every version, and getUiHelper cannot be used after that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            presenterDelegate.onDestroy(forceCancle);
        }

        // Nulling the factory makes a second onDestroy skip this block.
        if (defaultUpgradePresenterContextPresenterFactory != null) {
            defaultUpgradePresenterContextPresenterFactory.destroy();
            defaultUpgradePresenterContextPresenterFactory = null;
        }
    }
}
