/*
 * Base activity for screens that keep their data in a DefaultViewModel and receive it through
 * IDefaultView callbacks. onCreate injects dependencies before the superclass runs, then builds
 * the view model and lets subclasses register events. onDestroy unregisters the activity from the
 * event bus unless a subclass opts out. Errors become a failed, alerting data model pushed back
 * through onUpdateDataModel, or a plain tip when there is no model yet.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.rxbus.BusProvider;

@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultFragmentActivity<P extends DefaultPresenter, DM extends DataModel>
        extends BaseFragmentActivity<P> implements IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are ready for anything that call
        // triggers.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
        this.viewModel = initViewModel();
        registerEvent();
    }

    @Override
    protected void onDestroy() {
        if (isUnregisterBus()) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Subclasses that manage their own bus registration return false to keep onDestroy from
     * unregistering.
     */
    protected boolean isUnregisterBus() {
        return true;
    }

    protected void registerEvent() {
    }

    /**
     * The view model is scoped to this activity, and the observer created here routes each data
     * change back to this view.
     */
    protected DefaultViewModel<DM> initViewModel() {
        DefaultViewModel viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));

        return viewModel;
    }

    @Override
    public void onError(final Throwable throwable) {
        throwable.printStackTrace();

        String message = throwable.getMessage();
        // An error with no message only dismisses the progress indicator; nothing is shown to the
        // user.
        if (TextUtils.isEmpty(message)) {
            getUiHelper().dismissProgress();
        } else {
            DM dataModel = viewModel.getData().getValue();
            if (dataModel != null) {
                dataModel.setSuccessful(Boolean.FALSE);
                dataModel.setMessageAlert(true);
                dataModel.setMessage(message);

                // Routing through onUpdateDataModel lets the failed model travel the same view
                // model path as any other update.
                onUpdateDataModel(dataModel);
            } else {
                getUiHelper().dismissProgress();
                getUiHelper().showTips(message);
            }
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        viewModel.update(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }

}
