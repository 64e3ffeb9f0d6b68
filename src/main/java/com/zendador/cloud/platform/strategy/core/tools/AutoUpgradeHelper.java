/*
 * Lets a host activity drive a default-upgrade presenter by acting as its view and forwarding the
 * activity's lifecycle calls to a presenter delegate. On the first onResume it asks the presenter
 * to load the update items. When the list arrives through showUpdateOptionsList, it checks those
 * items one after another, and each check's callback starts the next one. The chain stops without
 * a final step once the activity is null or finishing. The host must forward onCreate,
 * onSaveInstanceState, onResume, onPause and onDestroy so that presenter state is saved, restored
 * and released.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpgradePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.view.PresenterLifecycleDelegate;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class AutoUpgradeHelper implements IDefaultUpgradeFunction.View {

    /**
     * Key under which the presenter's own state bundle is nested inside the host's saved-state
     * bundle.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private PresenterLifecycleDelegate<DefaultUpgradePresenterImpl> presenterDelegate;
    /**
     * Builds presenters bound to the activity and also supplies the UiHelper; onDestroy sets it to
     * null.
     */
    ContextPresenterFactoryImpl<DefaultUpgradePresenterImpl> defaultUpgradePresenterContextPresenterFactory;

    /**
     * Each pair holds the options for one check and the entity class that check expects back.
     */
    private List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;
    /**
     * Makes sure the items are loaded only on the first onResume, not on every resume.
     */
    private boolean hasCheckUpdated = false;
    /**
     * Holds the item count for the callback chain; position is the index of the item being
     * checked.
     */
    private int size = 0;
    private int position = 0;

    public AutoUpgradeHelper(Activity activity) {
        // The delegate first gets a plain reflection factory. The setter below then swaps in a
        // factory that goes through the context factory, so presenters are created bound to the
        // activity. The lambda reads the field lazily, so the field must be set first.
        this.presenterDelegate = new PresenterLifecycleDelegate<>(new ReflectionPresenterFactory<>(DefaultUpgradePresenterImpl.class));
        this.activity = activity;
        this.defaultUpgradePresenterContextPresenterFactory = ContextPresenterFactoryImpl.create(activity, new ReflectionPresenterFactory<>(DefaultUpgradePresenterImpl.class));
        this.presenterDelegate.setPresenterFactory(() -> defaultUpgradePresenterContextPresenterFactory.createPresenter());
    }

    private Activity activity;
    /**
     * Starts true; the presenter can set it through enableAction, and the end of a check chain
     * sets it back to true.
     */
    private boolean isCanFinish = true;
    public boolean isCanFinish() {
        return isCanFinish;
    }

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> list) {
        // A null list counts as empty, so no check is started.
        this.items = null == list ? new ArrayList<>() : list;
        _checkUpdate();
    }
    private void _loadUpdateItems() {
        getPresenter().loadUpdateItems();
    }

    // Starts with the first item; each finished check moves on to the next one.
    private void _checkUpdate() {
        // A new list restarts at the first item and replaces the size that the callback compares
        // against.
        int count = size = this.items.size();
        this.position = 0;
        if (count > 0) {
            // The final action only resets isCanFinish, so it runs once after the last item or
            // after an error.
            _checkUpdate(this.items.get(0), action -> isCanFinish = true);
        }
    }
    /**
     * Runs one check, then recurses from the presenter's callback. With 3 items: the callback at
     * position 0 sees 0 < 2 and moves to 1, at 1 it moves to 2, and at 2 the test 2 < 2 fails, so
     * nextAction runs.
     */
    private void _checkUpdate(Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> item, final ExecuteConsumer nextAction) {
        final DefaultUpdateOptions updateOptions = item.first;
        final Class<? extends UpdateInfoEntity> infoEntityClass = item.second;
        // Returning here skips nextAction, so isCanFinish keeps whatever value it had.
        if (activity == null || activity.isFinishing()) return;

        // For client-app options, installing the APK is turned off, and forced checking is off for
        // every item.
        if (updateOptions instanceof AndroidClientUpdateOptions) {
            ((AndroidClientUpdateOptions) updateOptions).setInstallApk(false);
        }
        updateOptions.setShouldForceCheckUpdate(false);
        getPresenter().checkUpdate(updateOptions, infoEntityClass, false, action -> {
            if (activity == null || activity.isFinishing() ) return;
            try {
                if (this.position < this.size - 1) {
                    this.position++;
                    _checkUpdate(this.items.get(this.position), nextAction);
                } else {
                    nextAction.accept(null);
                }
            } catch (Exception e) {
                nextAction.accept(null);
            }
        });
    }
    @Override
    public void enableAction(boolean b) {
        this.isCanFinish = b;
    }

    @Override
    public void setEnableAction(ExecuteConsumer executeConsumer) {

    }
    public DefaultUpgradePresenterImpl getPresenter() {
        return presenterDelegate.getPresenter();
    }

    /**
     * Restores the presenter state that onSaveInstanceState stored, only when the activity is
     * being recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle presenterState = savedInstanceState.getBundle(PRESENTER_STATE_KEY);
            presenterDelegate.onRestoreInstanceState(presenterState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    public void onResume() {
        // Attaches this view on every resume, but loads the update items only once.
        presenterDelegate.onResume(this);
        if (hasCheckUpdated == false) {
            hasCheckUpdated = true;
            _loadUpdateItems();
        }
    }

    public void onPause() {
        presenterDelegate.onDropView();
    }

    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Passes true only when the activity is not changing configuration, so the presenter
            // survives a rotation; isChangingConfigurations needs API 11.
            presenterDelegate.onDestroy(!activity.isChangingConfigurations());
        }
        // The factory is released once and set to null, so a second onDestroy skips it.
        if (defaultUpgradePresenterContextPresenterFactory != null) {
            defaultUpgradePresenterContextPresenterFactory.destroy();
            defaultUpgradePresenterContextPresenterFactory = null;
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onUpdateDataModel(UpgradeDataModel upgradeDataModel) {

    }

    @Override
    public void onChangedDataModel(UpgradeDataModel upgradeDataModel) {

    }

    @Override
    public UiHelper getUiHelper() {
        // Must be called before onDestroy, which sets the factory to null.
        return defaultUpgradePresenterContextPresenterFactory.provideUiHelper();
    }

}
