package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteControlEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultRemoteCallViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultRemoteCallPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * Remote call screen. Which panel it shows depends on the client type (Technician or Expert) and
 * on the flags held in RemoteAgency.
 */
@RequiresPresenter(DefaultRemoteCallPresenterImpl.class)
public class DefaultRemoteCallFragment
        extends DefaultTitleBarFragment<DefaultRemoteCallPresenterImpl, RemoteDataModel>
        implements IDefaultRemoteCallFunction.View
{

    protected DefaultRemoteCallViewHolder mViewHolder;

    public DefaultRemoteCallFragment() {}

    @Override
    protected void onViewCreated(View view) {
        // The calling background is set on mView before the base class runs its own view setup.
        mView.setBackgroundResource(R.drawable.background_remote_calling);
        super.onViewCreated(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Immersive mode is switched on before the base title bar setup runs.
        titleBar.setImmersive(true);
        super.initTitleBar(titleBar);
        // This runs after super, so transparent is the last colour applied and the calling
        // background shows through the title bar.
        titleBar.setBackgroundColor(getResources().getColor( android.R.color.transparent));
    }


    @Override
    protected int onBindContentLayoutId() {
        return DefaultRemoteCallViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mViewHolder = new DefaultRemoteCallViewHolder(contentLayout);
    }

    @Override
    protected void onDisplay() {
        NotificManagerUtil.getInstance().dismissNotic();

        final DefaultRemoteCallFragment self = this;
        // Leaving the screen is refused while RemoteAgency still reports an active call. Otherwise
        // the call is finished, which also unregisters these handlers.
        RemoteCallEvent.prepareReturn().register(this, o -> {
            if(RemoteAgency.getInstance().isRemoteCall()){
                self.getUiHelper().showToastError(self.getString(R.string.remote_tips_call_please_cancel_remote));
            } else {
                self.onFinishCall();
            }

        });

        RemoteControlEvent.request().register(this, o -> {
            // The presenter can already be gone when this event arrives, so it is null-checked
            // before cancelling.
            DefaultRemoteCallPresenterImpl presenter = self.getPresenter();
            if (presenter != null) {
                presenter.cancelTask();
            }
        });

        // The handlers above are registered before display starts, so events posted during display
        // are handled.
        getPresenter().display();
    }

    @Override
    public void onDestroy() {
        // The call flag is cleared on every destroy path. Later screens never see a call from a
        // screen that no longer exists.
        RemoteAgency.getInstance().setRemoteCall(false);
        super.onDestroy();
    }

    @Override
    public void onDisplayModel(RemoteDataModel model) {
        // Client types other than Technician and Expert match no branch and show no panel. Expert
        // flags are tested in a fixed order: transfer, replace host, invite, then a plain call.
        ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
        if(model.isRemoteCall()){
            if(clientType == ClientType.Technician){
                onDisplayTechnicianCalling();
            } else
            if(clientType == ClientType.Expert){
                if(RemoteAgency.getInstance().isRemoteTransfer()){
                    onDisplayExpertTransfer();
                } else if(RemoteAgency.getInstance().isRemoteReplaceHost()){
                    onDisplayExpertReplaceHost();
                } else if(RemoteAgency.getInstance().isRemoteInvite()){
                    onDisplayExpertInvite();
                } else {
                    onDisplayExpertCalling();
                }
            }
        } else {
            if(clientType == ClientType.Technician){
                onDisplayTechnicianHandler();
            } else
            if(clientType == ClientType.Expert){
                if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    onDisplayExpertMeeting();
                } else {
                    onDisplayExpertHandling();
                }
            }
        }
    }

    @Override
    public void onShowRemoteUser(IUserInfoEntity user) {
        // A null user clears all three fields, so an earlier caller's details do not stay on
        // screen.
        if(user != null){
            mViewHolder.usernameTextView.setText(user.getDisplayName());
            mViewHolder.phoneTextView.setText(user.getPhone());
            mViewHolder.wechatTextView.setText(user.getWechat());
        } else {
            mViewHolder.usernameTextView.setText(null);
            mViewHolder.phoneTextView.setText(null);
            mViewHolder.wechatTextView.setText(null);
        }
    }

    @Override
    public void onShowDeviceInfo(DeviceInfoEntity deviceInfo) {

    }

    @Override
    public void onRequestedRemote(RemoteDataModel model) {
        // Only a failed request is handled here; on success the screen stays as it is. An empty
        // message falls back to the generic failure text before the remote is finished.
        if(!model.isSuccessful()){
            String message = model.getMessage();
            if (Check.isEmpty(message)) {
                message = getString(R.string.remote_tips_call_remote_request_failure);
            }
            getUiHelper().showToastError(message);
            finishRemote();
        }
    }

    @Override
    public void onCanceledTask(RemoteDataModel model) {
        String message = model.getMessage();
        // A cancel with no message still shows the default cancelled text.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.remote_tips_call_remote_canceled);
        }
        getUiHelper().showToast(message);
        finishRemote();
    }

    @Override
    public void onAcceptedRemote(RemoteDataModel model) {
        // The answer event is posted before finishing, so its listeners receive it while this
        // fragment is still registered on the bus.
        RemoteCallEvent.answer().post();
        onFinishCall();
    }

    @Override
    public void onAcceptedInvite(RemoteDataModel model) {
        RemoteCallEvent.answer().post();
        getUiHelper().showToast(R.string.remote_tips_call_invite_accepted);
        onFinishCall();
    }

    @Override
    public void onRefusedInvite(RemoteDataModel model) {
        getUiHelper().showToast(R.string.remote_tips_call_invite_refused);
        onFinishCall();
    }

    @Override
    public void onFinishedTask(RemoteDataModel model) {
        getUiHelper().showToast(R.string.remote_tips_call_remote_finished);
        finishRemote();
    }

    @Override
    public void onFinishCall() {
        // The finish event is posted first, then the fragment leaves the bus. After this, the
        // return and control handlers registered in onDisplay no longer fire.
        RemoteCallEvent.finish().post();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * An Expert closes the remote activity. Every other client type goes through onFinishCall.
     * Both paths unregister this fragment from the bus.
     */
    public void finishRemote() {
        if(ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert){
            RemoteActivityFinishEvent.getInstance().post();
            BusProvider.getInstance().unregister(this);
        } else {
            onFinishCall();
        }
    }

    @Override
    protected boolean isUnregisterBus() {
        return false;
    }

    /**
     * On the technician side the remote request is sent as soon as the calling panel is shown.
     * Hang up cancels that task.
     */
    protected void onDisplayTechnicianCalling(){
        mViewHolder.displayTechnicianCalling()
                .hangupRemoteButton.setOnClickListener(view-> getPresenter().cancelTask());
        getPresenter().requestRemote();
    }


    protected void onDisplayTechnicianHandler() {
        mViewHolder.displayTechnicianHandling()
                .cancelTaskButton.setOnClickListener(view-> getPresenter().cancelTask());
    }

    protected void onDisplayExpertCalling() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder viewHolder =
                mViewHolder.displayExpertCalling();
        // Accept and refuse both stop the ringing sound after handing the choice to the presenter.
        viewHolder.acceptRemoteButton.setOnClickListener(view-> {
                    getPresenter().acceptRemote();
                    getPresenter().stopSound();
                });
        viewHolder.transferRemoteButton.setOnClickListener(view-> getPresenter().transferRemote());
        viewHolder.refuseRemoteButton.setOnClickListener(view-> {
                    getPresenter().refuseRemote();
                    getPresenter().stopSound();
                });

        // The sound plays only while RemoteAgency reports an active call.
        if(RemoteAgency.getInstance().isRemoteCall()){
            getPresenter().playSound();
        }
    }

    /**
     * This reuses the expert calling layout, but only accept and refuse are wired to the transfer
     * actions.
     */
    protected void onDisplayExpertTransfer() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder viewHolder =
                mViewHolder.displayExpertCalling();
        viewHolder.acceptRemoteButton.setOnClickListener(view-> {
                    getPresenter().acceptTransfer();
                    getPresenter().stopSound();
                });
        viewHolder.refuseRemoteButton.setOnClickListener(view-> {
                    getPresenter().refuseTransfer();
                    getPresenter().stopSound();
                });

        if(RemoteAgency.getInstance().isRemoteCall()){
            getPresenter().playSound();
        }
    }

    /**
     * Same calling layout; accept and refuse map to the invite actions.
     */
    protected void onDisplayExpertInvite() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder viewHolder =
                mViewHolder.displayExpertCalling();
        viewHolder.acceptRemoteButton.setOnClickListener(view-> {
                    getPresenter().acceptInvite();
                    getPresenter().stopSound();
                });
        viewHolder.refuseRemoteButton.setOnClickListener(view-> {
                    getPresenter().refuseInvite();
                    getPresenter().stopSound();
                });

        if(RemoteAgency.getInstance().isRemoteCall()){
            getPresenter().playSound();
        }
    }

    protected void onDisplayExpertHandling() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteHandlingViewHolder viewHolder =
                mViewHolder.displayExpertHandling();
        viewHolder.finishTaskButton.setOnClickListener(view->getPresenter().finishTask());
        viewHolder.transferTaskButton.setOnClickListener(view->getPresenter().transferRemote());
        viewHolder.cancelTaskButton.setOnClickListener(view-> getPresenter().cancelTask());
    }

    protected void onDisplayExpertMeeting() {
        mViewHolder.displayExpertMeeting()
                .exitMeetingButton.setOnClickListener(view -> getPresenter().exitMeeting());
    }

    /**
     * Same calling layout; accept and refuse map to the replace-host actions.
     */
    protected void onDisplayExpertReplaceHost() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder viewHolder =
                mViewHolder.displayExpertCalling();
        viewHolder.acceptRemoteButton.setOnClickListener(view-> {
                    getPresenter().acceptReplaceHost();
                    getPresenter().stopSound();
                });
        viewHolder.refuseRemoteButton.setOnClickListener(view-> {
                    getPresenter().refuseReplaceHost();
                    getPresenter().stopSound();
                });

        if(RemoteAgency.getInstance().isRemoteCall()){
            getPresenter().playSound();
        }
    }

}
