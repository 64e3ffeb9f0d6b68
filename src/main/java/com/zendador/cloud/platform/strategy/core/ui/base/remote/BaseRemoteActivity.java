/*
 * Base activity for screens that take part in a remote session. It builds its RemoteModeBridge in
 * the constructor and uses the bridge's client type and mode to decide whether a floating
 * RemoteStatusView is shown and how the back key behaves. In onCreate a technician client with a
 * non-empty view panel value starts a new operation record and records the menu code. Finishing
 * goes through an optional ObserverChain: subclasses add observables with
 * registerFinishObserverChain, and finish runs them behind a progress indicator before
 * onExitRemote calls the real finish. registerEvent binds two singleton events, one that finishes
 * the screen and one that shows or hides the status view.
 */
package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ObserverChain;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ViewPnlFactory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultMenuForwardDelegate;
import com.zendador.cloud.platform.strategy.core.widget.RemoteStatusView;

import io.reactivex.Observable;

import java.util.UUID;

public abstract class BaseRemoteActivity<P extends DefaultPresenter,DM extends DataModel> extends DefaultFragmentActivity<P,DM>
        implements RemoteModeBridge.IRemoteModeHolder {

    /**
     * Resolved once per instance from the concrete subclass through ViewPnlFactory. An empty value
     * skips the task record in onCreate and the forward in onRemoteNotifyForwarded.
     */
    private final String mViewPnlValue;
    /**
     * Created on the first call to registerFinishObserverChain; while it is null, finish exits at
     * once.
     */
    private ObserverChain mFinishObserverChain;
    private RemoteModeBridge mRemoteModeBridge;

    private RemoteStatusView mRemoteStatusView;
    /**
     * Guards showRemoteStatusView and dismissRemoteStatusView against repeated calls. It is set
     * before the view is built, so it can be true while mRemoteStatusView stays null if the client
     * is neither a technician nor in meeting mode.
     */
    private boolean hasShowRemoteStatusView = false;

    public BaseRemoteActivity() {
        super();

        mViewPnlValue = ViewPnlFactory.reflectViewPnl(this.getClass()).getValue();

        // Built in the constructor rather than in onCreate, so getRemoteModeBridge is already
        // non-null when super.onCreate runs.
        mRemoteModeBridge = new RemoteModeBridge(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRemoteModeBridge.onDisplay();

        // Only technician clients whose screen has a view panel value count as the start of a job;
        // each such creation saves a fresh random UUID as the operation category.
        if (getRemoteModeBridge().obtainClientType() == ClientType.Technician
                && !Check.isEmpty(mViewPnlValue)) {

            // 记录一次作业
            TaskCodeManager.getInstance().saveOperationCategory(UUID.randomUUID().toString());
            taskInfoRecord(mViewPnlValue);
        }
    }

    /**
     * 是否显示远程状态视图
     * @return true: 已显示, false: 未显示
     */
    public boolean hasShowRemoteStatusView() {
        return hasShowRemoteStatusView;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        RemoteActivityFinishEvent remoteActivityFinishEvent = RemoteActivityFinishEvent.getInstance();
        // Unregistering first keeps a single handler for this activity if registerEvent runs more
        // than once.
        remoteActivityFinishEvent.unregister(this);
        remoteActivityFinishEvent.register(this, data -> {
            // isFinishRemote is false for technician clients, so they ignore this event.
            // onExitRemote skips the finish observer chain.
            if (isFinishRemote()) {
                onExitRemote();
            }
        });

        ShowRemoteMaskEventImpl responseDataBroadcastEvent = ShowRemoteMaskEventImpl.getInstance();
        responseDataBroadcastEvent.unregister(this);
        responseDataBroadcastEvent.register(this, isShowPop -> {
            // A null payload is treated the same as false and hides the view.
            if (isShowPop == null || !isShowPop) {
                dismissRemoteStatusView();
            } else {
                showRemoteStatusView();
            }
        });
    }

    /**
     * 做一次完整作业(进入客户端时准备启动诊断的页面调用，仅 onCreate 方法中触发)
     *
     * @param actionCode 菜单码
     */
    protected void taskInfoRecord(String actionCode) {
        // 将此次作业选择的功能项的菜单码，装入记录管理中
        DefaultMenuForwardDelegate.getInstance().recordForward(actionCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getRemoteModeBridge().isTechnicianRemote()) {
            onRemoteNotifyForwarded();
        }
    }

    /**
     * The status view is set before super.onResume. Any other mode dismisses it, so a view left
     * from an earlier session is removed on return.
     */
    @Override
    protected void onResume() {
        // 如果有需要个性化处理的话，可以在对应的 Activity 中进行覆盖即可
        if (getRemoteModeBridge().isTechnicianRemote()) {
            showRemoteStatusView();
        }else if (getRemoteModeBridge().isRemoteMettingMode()) {
                showRemoteStatusView();
        }else{
            dismissRemoteStatusView();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Listeners are dropped before the parent tears down the activity.
        unregisterRemoteMessageListeners();
        super.onDestroy();
    }

    protected String getViewPnlValue() {
        return mViewPnlValue;
    }

    protected RemoteModeBridge getRemoteModeBridge() {
        return mRemoteModeBridge;
    }

    /**
     * 显示遥控状态视图，已显示时直接返回
     */
    protected void showRemoteStatusView() {
        if (hasShowRemoteStatusView()) {
            return;
        }
        hasShowRemoteStatusView = true;
        // The bridge's onDisplay is called only on a real change of state, both here and in
        // dismissRemoteStatusView, because the early return skips it for repeat calls.
        getRemoteModeBridge().onDisplay();
        // The technician and meeting-mode branches build the same view. Tapping it routes to the
        // "remote$calling" page.
        if (mRemoteStatusView == null){
            if (getRemoteModeBridge().obtainClientType() == ClientType.Technician) {
                if (mRemoteStatusView == null){
                    mRemoteStatusView = new RemoteStatusView.Builder(this)
                            .show();
                    mRemoteStatusView.setOnOperationListener(v -> RouterWrapper.startActivity(BaseRemoteActivity.this,"remote$calling"));
                }
            }else if (getRemoteModeBridge().isRemoteMettingMode()) {
                if (mRemoteStatusView == null) {
                    mRemoteStatusView = new RemoteStatusView.Builder(this)
                            .show();
                    mRemoteStatusView.setOnOperationListener(v -> RouterWrapper.startActivity(BaseRemoteActivity.this,"remote$calling"));
                }
            }
        }
    }

    /**
     * 取消遥控状态视图，未显示时直接返回
     */
    protected void dismissRemoteStatusView() {
        if (hasShowRemoteStatusView()) {
            hasShowRemoteStatusView = false;
            getRemoteModeBridge().onDisplay();
            // The view can be null even when the flag is true (see the field comment), so it is
            // checked before it is dismissed.
            if (mRemoteStatusView != null) {
                mRemoteStatusView.dismiss();
                mRemoteStatusView = null;
            }
        }
    }

    @Override
    public void onDisplayExpertMeeting() {

    }

    @Override
    public void addRemoteMessageListener(OnMessageListener listener) {
        mRemoteModeBridge.addRemoteMessageListener(listener);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        mRemoteModeBridge.unregisterRemoteMessageListeners();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored in technician remote or meeting mode. In expert remote mode it
        // goes to onRemoteBackMenu, which by default performs the parent's normal back action.
        if (mRemoteModeBridge.isTechnicianRemote()
                || mRemoteModeBridge.isRemoteMettingMode()) {
            return;
        }
        if (mRemoteModeBridge.isExpertRemote()) {
            onRemoteBackMenu();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // No chain was ever registered.
        if (mFinishObserverChain == null) {
            onExitRemote();
            return;
        }

        // A non-empty chain runs with progress shown. The progress is hidden in the completion
        // callback before the real finish. An empty chain is handled the same as no chain.
        if (!mFinishObserverChain.isEmpty()) {
            getUiHelper().showProgress();
            mFinishObserverChain.execute(() -> {
                getUiHelper().dismissProgress();
                onExitRemote();
            });
            return;
        }
        onExitRemote();
    }

    /**
     * Calls the parent's finish directly, bypassing the observer chain. It is used by the finish
     * event and as the last step of finish.
     */
    public void onExitRemote(){
        super.finish();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        if (!Check.isEmpty(mViewPnlValue)) {
            // Forwards again to this screen's own panel and clears the result held in the returned
            // RouterDataModel.
            RouterControllerBridge.router().forward(mViewPnlValue).execute((ExecuteConsumer<RouterDataModel>) dataModel -> dataModel.clearResult());
        }
    }

    protected void onRemoteBackMenu() {
        // super here is the parent's onBackPressed, so this bypasses the remote checks in this
        // class's override.
        super.onBackPressed();
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }

    protected boolean isFinishRemote(){
        // True for every client type except Technician.
        return getRemoteModeBridge().obtainClientType() != ClientType.Technician;
    }

    protected void registerFinishObserverChain(Observable<?>... observables) {
        if (mFinishObserverChain == null) {
            mFinishObserverChain = new ObserverChain();
        }

        // A null array is ignored. A call with no arguments still creates an empty chain, and
        // finish treats that the same as no chain.
        if (observables != null) {
            for (Observable<?> observable : observables) {
                mFinishObserverChain.put(observable);
            }
        }
    }

}
