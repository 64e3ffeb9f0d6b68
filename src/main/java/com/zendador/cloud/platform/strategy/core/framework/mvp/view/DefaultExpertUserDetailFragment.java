/*
 * Shows one expert user's details, loaded by the router-injected client id, and offers
 * remote-session buttons that depend on the client type and on whether the user is online, idle or
 * already a participant. Each button leads to a presenter call (request, transfer, invite or
 * replace host). The outcome then arrives as an assistant status message. One listener is
 * registered once per fragment and forwards each message to the handler of the action in progress,
 * while a timeout timer reports failure if no reply comes. onDestroy hands a closure to
 * DetectionReminderAspect, and only when that closure runs does it unregister the listeners,
 * dispose the timer and call the base onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultExpertUserDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.RtcConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote.IRemoteCallBehaviorHanlder;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.rom.FloatWindowManager;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultExpertUserDetailPresenterImpl.class)
public class DefaultExpertUserDetailFragment
        extends BaseRefreshFragment<DefaultExpertUserDetailPresenterImpl, ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.View {
    /**
     * Describes the execution of onDestroy; it is built once in the static block and reused by
     * every onDestroy call to make a fresh join point.
     */
    private static final JoinPoint.StaticPart ON_DESTROY_STATIC_PART;

    static {
        Factory factory = new Factory("DefaultExpertUserDetailFragment.java", DefaultExpertUserDetailFragment.class);
        ON_DESTROY_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserDetailFragment",
                        "", "", "", "void"), 386);
    }

    /**
     * Filled by Router.inject in onCreate and passed unchanged to the presenter on every loadUser,
     * including pull-to-refresh reloads.
     */
    @RouterParam("clientId")
    protected String mClientId;

    protected DefaultExpertUserDetailViewHolder mViewHolder;
    protected ExpertUserEntity mExpertUserEntity;

    /**
     * Set in onDisplay from RtcConfigHelper; gates the audio/video request button and the
     * overlay-permission check.
     */
    protected boolean openRtc;
    protected RxPermissions mRxPermissions;

    /**
     * The listener actually registered with AssistantControllerHandler, created once; it only
     * forwards messages to mUpdateStatusListener.
     */
    protected OnAssistantUpdateStatusListener mStatusListener;
    /**
     * Handler for the action currently awaiting a status reply; each new action replaces it, and
     * while it is null incoming status messages are ignored.
     */
    public OnAssistantUpdateStatusListener mUpdateStatusListener;
    /**
     * Timeout timer for the pending action; non-null only while a timer is live, since
     * disposedStatusTimer nulls it.
     */
    protected Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Router params, including mClientId, are injected before the base class's onCreate runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_expert_label_user_detail);
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultExpertUserDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View contentView) {
        mViewHolder = new DefaultExpertUserDetailViewHolder(contentView);
        // The progress indicator is raised as soon as the layout exists, ahead of the first
        // loadUser result.
        getUiHelper().showProgress();
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();

        getRefreshLayout().setEnableRefresh(true);
        // A pull-to-refresh repeats the same load, and onShowUser ends the refresh animation when
        // the result arrives.
        getRefreshLayout().setOnRefreshListener(refreshLayout -> loadUser());
    }

    @Override
    protected void onDisplay() {
        // The assignment stores the RTC flag for later use; RTC permissions are requested before
        // the user load starts only when the flag is true.
        if (openRtc = RtcConfigHelper.get().isOpenRtc(getContext())) checkRtcPermissions();

        loadUser();
    }

    @Override
    public void onForwardCalling() {
        RemoteAgency.getInstance().setRemoteCall(true);
        RouterWrapper.startActivity(getContext(), "remote$calling");
        onBackPressed();
    }

    @Override
    public void onShowUser(ExpertUserDataModel dataModel) {
        // The message type is set before onUpdateDataModel receives this data model below.
        dataModel.setMessageType(DataModel.MessageType.Toast);
        boolean isSuccessful = dataModel.isSuccessful();

        mExpertUserEntity = dataModel.getSelectedItem();
        mViewHolder.bind(mExpertUserEntity);

        getRefreshLayout().finishRefresh();
        onUpdateDataModel(dataModel);

        // Actions are bound only for a successful load of an online user. For a Technician client,
        // an idle user gets the request button, plus the audio/video button when openRtc is on.
        // For other client types it applies only in remote mode: a participant gets replace-host,
        // and an idle non-participant gets transfer and invite. A failed load or an offline user
        // leaves every action unbound.
        if (isSuccessful && mExpertUserEntity.isOnline()) {
            if (CommonUtils.getClientType() == ClientType.Technician) {
                // The audio/video flag is reset here; requestRemote sets it again right before a
                // request is sent.
                RemoteAgency.getInstance().setRemoteAVCall(false);
                if (mExpertUserEntity.isIdle()) {
                    mViewHolder.setRequestAction(view -> requestRemote(false));
                    if (openRtc) mViewHolder.setRequestAVAction(view -> {
                        // An audio/video request is sent only when hasOverlayPermission returns
                        // true; otherwise that method shows the authorisation prompt.
                        if (hasOverlayPermission()) requestRemote(true);
                    });
                }
            } else if (RemoteAgency.getInstance().isRemoteMode()) {
                if (mExpertUserEntity.isParticipant()) {
                    mViewHolder.setReplaceHostAction(view -> replaceHost());
                } else if (mExpertUserEntity.isIdle()) {
                    mViewHolder.setTransferAction(view -> transferRemote());
                    mViewHolder.setInviteAction(view -> inviteRemote());
                }
            }
        }
    }

    @Override
    public void onTransferredRemote(ExpertUserDataModel dataModel) {
        // On success the progress and the timeout stay up, and the status listener finishes the
        // flow. On failure the timer is cancelled and the pending handler is cleared so late
        // status messages are ignored, then the error is shown.
        if (dataModel.isSuccessful()) {
            //需要先把通信状态设置为远程邀请，但是不取消加载框，等待状态回调
            RemoteAgency.getInstance().setRemoteInvite(true);
        } else {
            disposedStatusTimer();
            mUpdateStatusListener = null;
            onUpdateDataModel(dataModel);
        }
    }

    @Override
    public void onInvitedRemote(ExpertUserDataModel dataModel) {
        if (dataModel.isSuccessful()) {
            //需要先把通信状态设置为远程邀请，但是不取消加载框，等待状态回调
            RemoteAgency.getInstance().setRemoteInvite(true);
        }else {
            disposedStatusTimer();
            mUpdateStatusListener = null;
            onUpdateDataModel(dataModel);
        }
    }

    @Override
    public void onReplacedHost(ExpertUserDataModel dataModel) {
        // An empty success branch leaves progress and the timer running until a status reply or
        // the timeout.
        if (dataModel.isSuccessful()) {

        } else {
            // Same failure cleanup as transfer and invite: stop the timeout, drop the pending
            // handler and report the result.
            disposedStatusTimer();
            mUpdateStatusListener = null;
            onUpdateDataModel(dataModel);
        }
    }

    @Override
    public void acquirePhonePermissions() {
        // The RxPermissions instance is created lazily and shared with checkRtcPermissions.
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        mRxPermissions
                .shouldShowRequestPermissionRationale(getActivity(), PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(granted -> {
                    // If a rationale should be shown, the permissions are requested again.
                    // Otherwise a dialog offers the app's settings page. A denial there leads back
                    // here through checkRtcPermissions, so the two methods alternate while the
                    // user keeps refusing and a rationale stays due.
                    if (granted) {
                        checkRtcPermissions();
                    } else {
                        getUiHelper().showTips(
                                0,
                                R.string.repository_detail_tips_acquire_phone_permissions,
                                R.string.repository_detail_authorization,
                                (dialogInterface, i) -> {

                                    // The fragment may be detached when the dialog button is
                                    // pressed, so the application context is the fallback; with
                                    // neither available the click does nothing.
                                    Context context = getContext();
                                    if (context == null) {
                                        context = BoxClientConfig.getInstance().getAppContext();
                                    }
                                    if (context == null) return;

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    startActivity(intent);
                                },
                                R.string.repository_detail_cancel_and_exit, null);
                    }
                }).subscribe();
    }

    protected void checkRtcPermissions() {
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        // Any denial routes to acquirePhonePermissions, which decides between asking again and
        // pointing to app settings.
        mRxPermissions.request(PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(granted -> {
                    if (!granted) {
                        acquirePhonePermissions();
                    }
                }).subscribe();
    }

    protected boolean hasOverlayPermission() {
        // With openRtc off this always returns true. It returns false, after prompting to open the
        // float-window permission screen, only when RTC is on and that permission is missing.
        if (openRtc && !FloatWindowManager.checkPermission(getContext())) {
            getUiHelper().showTips(
                    0,
                    R.string.repository_detail_tips_has_overlay_permission,
                    R.string.repository_detail_to_authorize,
                    (dialogInterface, i) -> FloatWindowManager.tryJumpFloatPermission(getContext()),
                    R.string.action_cancel, null
            );
            return false;
        }
        return true;
    }

    protected void loadUser() {
        getPresenter().loadUser(mClientId);
    }

    /**
     * 发起远程
     */
    protected void requestRemote(boolean isAudioVideo) {
        // The analytics event is logged before the network check, so a tap is recorded even when
        // no request follows.
        UmengBehaviorCollector.create(getContext()).setBehavior(IRemoteCallBehaviorHanlder.Request.create(mExpertUserEntity)).exec();

        // The current delay is mapped to a strength. NONE shows an error and sends nothing; STRONG
        // sends at once with a success toast; MEDIUM and WEAK send only after the user confirms. A
        // strength matching none of the four branches does nothing.
        NetworkStrength networkStrength = NetworkStrength.parseDelay(NetworkLatencyManager.getCurrentDelay());
        if (networkStrength == NetworkStrength.NONE) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_exception, R.string.dialog_button_confirm);
        } else if (networkStrength == NetworkStrength.STRONG) {
            getUiHelper().showToastSuccess(R.string.remote_tips_network_latency_strong);
            // The audio/video flag is set immediately before the presenter call so it matches the
            // button that was pressed.
            RemoteAgency.getInstance().setRemoteAVCall(isAudioVideo);
            getPresenter().requestRemote();
        } else if (networkStrength == NetworkStrength.MEDIUM) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_medium, R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        RemoteAgency.getInstance().setRemoteAVCall(isAudioVideo);
                        getPresenter().requestRemote();
                    }, R.string.dialog_button_cancel, null);
        } else if (networkStrength == NetworkStrength.WEAK) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_weak, R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        RemoteAgency.getInstance().setRemoteAVCall(isAudioVideo);
                        getPresenter().requestRemote();
                    }, R.string.dialog_button_cancel, null);
        }
    }

    /**
     * 移交远程
     */
    protected void transferRemote() {
        // The pending handler and timeout are installed before the presenter call, so a fast
        // status reply still finds a handler.
        getUiHelper().showProgress(R.string.conversation_remote_tips_transfer_in_progress);
        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                // By the time this runs, the forwarding listener has already stopped the timer and
                // dismissed progress, so any other status code simply ends the wait.
                ConversationCode conversationCode = ConversationCode.parseCode(data.getStatus());
                if (conversationCode == ConversationCode.TASK_STATUS_AGREE_TRANSFER) {
                    getUiHelper().showToast(conversationCode.getMessageResId());

                    // After agreement, the remote status page opens with a fixed title and the
                    // agreement message, and this screen closes.
                    RouterWrapper.newBuilder(gainActivity())
                            .setRouterName("remote$status")
                            .setParams(RouterWrapper.ParameterBuilder.create()
                                    .addParam("title", getResources().getString(R.string.conversation_remote_tips_title_remote_assistance))
                                    .addParam("message", getResources().getString(conversationCode.getMessageResId()))
                                    .build())
                            .build().start();

                    onBackPressed();
                } else if (conversationCode == ConversationCode.TASK_STATUS_REFUSE_TRANSFER) {
                    // On refusal the invite flag set by onTransferredRemote is cleared again.
                    RemoteAgency.getInstance().setRemoteInvite(false);
                    getUiHelper().showTips(conversationCode.getMessageResId());
                }
            }
        });
        getPresenter().transferRemote();
    }

    /**
     * 邀请远程
     */
    protected void inviteRemote() {
        getUiHelper().showProgress(R.string.conversation_remote_tips_invite_in_progress);
        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                // Either an agreed invite or an invite into a meeting counts as success and closes
                // this screen.
                ConversationCode conversationCode = ConversationCode.parseCode(data.getStatus());
                if (conversationCode == ConversationCode.TASK_STATUS_AGREE_INVITE
                        || conversationCode == ConversationCode.TASK_STATUS_INVITE_MEETING) {
                    getUiHelper().showToast(conversationCode.getMessageResId());
                    onBackPressed();
                } else if (conversationCode == ConversationCode.TASK_STATUS_REFUSE_INVITE) {
                    // On refusal the invite flag set by onInvitedRemote is cleared.
                    RemoteAgency.getInstance().setRemoteInvite(false);
                    getUiHelper().showTips(conversationCode.getMessageResId());
                }
            }
        });
        getPresenter().inviteRemote();
    }

    /**
     * 替换会议主持人
     */
    protected void replaceHost() {
        getUiHelper().showProgress(R.string.conversation_remote_tips_replace_host_in_progress);
        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                ConversationCode conversationCode = ConversationCode.parseCode(data.getStatus());
                // On agreement, meeting mode is switched on before the default remote page opens,
                // and this screen closes.
                if (conversationCode == ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST) {
                    RemoteAgency.getInstance().setRemoteMeetingMode(true);
                    getUiHelper().showToast(conversationCode.getMessageResId());

                    RouterWrapper.newBuilder(gainActivity()).setRouterName(RouterControllerBridge.RouterNameHelper.get_remote_default_page()).build().start();

                    onBackPressed();
                } else if (conversationCode == ConversationCode.TASK_STATUS_REFUSE_REPLACE_HOST) {
                    // A refusal only shows the message; unlike transfer and invite, it leaves the
                    // invite flag unchanged.
                    getUiHelper().showTips(conversationCode.getMessageResId());
                }
            }
        });
        getPresenter().replaceHost();
    }

    /**
     * The order is: make sure the forwarding listener is registered, swap in the new handler, then
     * restart the timeout. The caller's 3*60*1000 evaluates to 180000.
     */
    public void setUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
        initUpdateStatus();
        mUpdateStatusListener = listener;
        requestStatusTimer(3 * 60 * 1000);
    }

    public void initUpdateStatus() {
        // Registration happens once per fragment; later actions reuse it and only replace
        // mUpdateStatusListener.
        if (mStatusListener == null) {
            AssistantControllerHandler.registerUpdateStatusListener(mStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg data) {
                    // With a handler pending, the first status message of any code cancels the
                    // timeout and dismisses progress before the handler sees it. The handler is
                    // not cleared afterwards, so later messages also reach it.
                    if (mUpdateStatusListener != null) {
                        disposedStatusTimer();
                        getUiHelper().dismissProgress();
                        mUpdateStatusListener.onUpdateStatus(data);
                    }
                }
            });
        }
    }

    public void requestStatusTimer(long during) {
        // An earlier timer is disposed first so that at most one timeout is live.
        disposedStatusTimer();
        disposable = ObservableHelper.timer(during)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interval -> statusTimerSubscribe());
    }

    protected void statusTimerSubscribe() {
        // Timeout path: the invite flag is cleared, progress is dismissed and a failure toast is
        // shown. The pending handler stays set, so a late reply is still handled.
        RemoteAgency.getInstance().setRemoteInvite(false);
        getUiHelper().dismissProgress();
        getUiHelper().showToastError(R.string.conversation_remote_tips_remote_request_failed);
    }

    protected void disposedStatusTimer() {
        // Nulling after dispose makes repeated calls no-ops and lets requestStatusTimer start
        // clean.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /*************************************** 防止资源泄露 ***************************************/
    static final void onDestroyAdvice(DefaultExpertUserDetailFragment fragment, JoinPoint point) {
        // Both listeners are unregistered and nulled, and the timer is disposed, before the base
        // onDestroy runs. This cleanup happens only if the aspect runs the closure.
        if (fragment.mStatusListener != null) {
            MessageHandler.unregisterListener(fragment.mStatusListener);
            fragment.mStatusListener = null;
        }
        if (fragment.mUpdateStatusListener != null) {
            MessageHandler.unregisterListener(fragment.mUpdateStatusListener);
            fragment.mUpdateStatusListener = null;
        }
        fragment.disposedStatusTimer();
        fragment.callSuperOnDestroy();
    }

    /**
     * Runs the destroy logic through the around advice of DetectionReminderAspect.
     */
    @Override
    public void onDestroy() {
        try {
            // The fragment and join point are packed into the closure's state array, and the
            // closure reads them back at indexes 0 and 1.
            JoinPoint point = Factory.makeJP(ON_DESTROY_STATIC_PART, this, this);
            Object[] state = {this, point};
            DetectionReminderAspect.aspectOf()
                    .onDestroy(new DefaultExpertUserDetailFragmentOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, including checked ones, is rethrown as is rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown unchanged whatever its type.
        throw (T) thrown;
    }

    private void callSuperOnDestroy() {
        // Lets the static onDestroyAdvice reach the base class's onDestroy, which it cannot call
        // directly.
        super.onDestroy();
    }
}
