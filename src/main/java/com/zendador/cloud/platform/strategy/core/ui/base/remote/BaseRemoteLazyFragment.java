/*
 * Lazily displayed fragment that combines a RemoteModeBridge with a DefaultViewModel data channel.
 * Data models pushed through onUpdateDataModel go into viewModel.update, and the observer built by
 * DefaultViewDataObserver delivers the changes back to onChangedDataModel. onError turns a
 * throwable's message into a failed data model when one exists, or shows a tip otherwise.
 * registerEvent runs on resume while the fragment is not yet displayed. The bus registration is
 * removed in onDestroy unless isUnregisterBus returns false.
 */
package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultViewDataObserver;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.sdk.rxbus.BusProvider;

public abstract class BaseRemoteLazyFragment<P extends DefaultPresenter,DM extends DataModel> extends LazyFragment<P>
        implements RemoteModeBridge.IRemoteModeHolder, IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;
    private RemoteModeBridge mRemoteModeBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is set up before the bridge and before any resume, so onError and
        // onUpdateDataModel can use it from then on.
        viewModel = initViewModel();

        mRemoteModeBridge = new RemoteModeBridge(this);
    }

    @Override
    public void onResume() {
        // This runs on every resume until isDisplayed turns true, so an override of registerEvent
        // should cope with being called more than once.
        if (!isDisplayed()) {
            registerEvent();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        unregisterRemoteMessageListeners();
        if (isUnregisterBus()) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onDisplayLazy() {
        mRemoteModeBridge.onDisplay();
    }

    /**
     * Build a DefaultViewModel
     */
    protected DefaultViewModel<DM> initViewModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment. The observer uses this
        // fragment as its lifecycle owner.
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    /**
     * 异常处理,UI界面显示
     * @param throwable
     */
    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        String message = throwable.getMessage();

        // A null or empty message only hides the progress indicator and shows nothing to the user.
        if (TextUtils.isEmpty(message)) {
            getUiHelper().dismissProgress();
            return;
        }

        // With a current data model, the error goes through the normal update path, marked as
        // failed and flagged for an alert. With none, for example when no update has happened yet,
        // a message such as "timeout" is shown directly as a tip.
        DM dataModel = viewModel.getData().getValue();
        if (dataModel != null) {
            dataModel.setSuccessful(false);
            dataModel.setMessageAlert(true);
            dataModel.setMessage(message);
            onUpdateDataModel(dataModel);
            return;
        }

        getUiHelper().dismissProgress();
        getUiHelper().showTips(message);
    }

    /**
     * 更新viewModel中的dataModel,引发DataModelChange事件
     * @param dataModel
     */
    @Override
    public void onUpdateDataModel(DM dataModel) {
        viewModel.update(dataModel);
    }

    /**
     * 当此通道的dataModel数据被改变,会触發此事件
     * UI界面根据不同的dataModel改变UI显示
     * @param dataModel
     */
    @Override
    public void onChangedDataModel(DM dataModel) {

    }

    protected RemoteModeBridge getRemoteModeBridge() {
        return mRemoteModeBridge;
    }

    @Override
    public void onDisplayExpertMeeting() {

    }

    @Override
    public void onRemoteNotifyForwarded() {

    }

    @Override
    public void addRemoteMessageListener(OnMessageListener listener) {
        mRemoteModeBridge.addRemoteMessageListener(listener);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        mRemoteModeBridge.unregisterRemoteMessageListeners();
    }

    /**
     * Override to return false if the bus registration must outlive this fragment's onDestroy.
     */
    protected boolean isUnregisterBus() {
        return true;
    }

    protected void registerEvent() {

    }
}
