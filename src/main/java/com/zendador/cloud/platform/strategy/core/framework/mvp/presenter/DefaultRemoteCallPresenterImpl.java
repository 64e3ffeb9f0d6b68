package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultRemoteCallModelImpl;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.OnCallMediaTools;

import io.reactivex.Observable;

/**
 * 远程协助、远程会议模块Presenter
 */
public class DefaultRemoteCallPresenterImpl extends DefaultPresenter<
        IDefaultRemoteCallFunction.View,
        IDefaultRemoteCallFunction.Model,
        RemoteDataModel>
        implements IDefaultRemoteCallFunction.Presenter {
    /**
     * Each constant's ordinal is the task id for both restartableFirst and start. Reordering or
     * inserting constants changes the ids, so registration and start must name the same constant.
     */
    protected enum TaskEnums {
        DISPLAY,            // 界面展示

        REQUEST_REMOTE,     // 发起远程协助
        ACCEPT_REMOTE,      // 接受远程协助
        REFUSE_REMOTE,      // 拒绝远程协助
        TRANSFER_REMOTE,    // 发起呼叫转移
        ACCEPT_TRANSFER,    // 同意呼叫转移
        REFUSE_TRANSFER,    // 拒绝呼叫转移
        ACCEPT_INVITE,      // 接受呼叫会议
        REFUSE_INVITE,      // 拒绝呼叫会议
        HANGUP_REMOTE,      // 终止呼叫
        FINISH_TASK,        // 结束呼叫
        CANCEL_TASK,        // 取消呼叫
        EXIT_MEETING,       // 退出会议

        PLAY_SOUND,         // 开始播放音效
        STOP_SOUND,          // 停止播放音效

        ACCEPT_REPLACE_HOST,
        REFUSE_REPLACE_HOST
        ,

    }

    /**
     * 用于通知View刷新该Model
     */
    @Override
    protected void onTakeView(IDefaultRemoteCallFunction.View view) {
        super.onTakeView(view);
        // The remote user from this presenter's data model is shown as soon as a view attaches.
        view.onShowRemoteUser(this.$dataModel().getRemoteUserInfo());
    }

    @Override
    protected void onCreateTask() {
        // Tasks are only registered here. Each one runs later when start is called with its
        // ordinal.
        restartableFirst(
                TaskEnums.DISPLAY.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter -> emitter.onNext($dataModel())),
                (view, data) -> {
                    view.onDisplayModel(data);
                    // This remote user comes from the shared UserInfoDataModelHelper, not from
                    // this presenter's data model as in onTakeView.
                    view.onShowRemoteUser(UserInfoDataModelHelper.getInstance().get().getRemoteUserInfo());
                });
        restartableFirst(
                TaskEnums.REQUEST_REMOTE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().requestRemote(data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onRequestedRemote(data);
                    // The result is cleared only after the view has handled it. The same order is
                    // kept in every handler except REFUSE_REPLACE_HOST.
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.ACCEPT_REMOTE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().acceptRemote(data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onAcceptedRemote(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.REFUSE_REMOTE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter -> {
                    // The cancel reason differs by who ends the call. This task sends the
                    // expert-refusal text, HANGUP_REMOTE sends the technician text, and
                    // CANCEL_TASK sends an empty string.
                    String reason = getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_refuse_request);
                    $model().cancelTask(reason, data -> emitter.onNext(data));
                }),
                (view, data) -> {
                    view.onCanceledTask(data);
                    data.clearResult();
                });

        restartableFirst(
                TaskEnums.ACCEPT_TRANSFER.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_TRANSFER, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    // Remote mode is switched on only when the status update succeeded. The view
                    // is notified either way.
                    if (data.isSuccessful()) {
                        RemoteAgency.getInstance().setRemoteMode(true);
                    }
                    view.onAcceptedRemote(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.REFUSE_TRANSFER.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_TRANSFER, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onCanceledTask(data);
                    data.clearResult();
                });

        restartableFirst(
                TaskEnums.ACCEPT_INVITE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_INVITE, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    // Accepting an invite turns on both remote mode and meeting mode.
                    if (data.isSuccessful()) {
                        RemoteAgency.getInstance().setRemoteMode(true);
                        RemoteAgency.getInstance().setRemoteMeetingMode(true);
                    }
                    view.onAcceptedInvite(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.REFUSE_INVITE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_INVITE, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onRefusedInvite(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.HANGUP_REMOTE.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter -> {
                    String reason = getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_refuse_request);
                    $model().cancelTask(reason, data -> emitter.onNext(data));
                }),
                (view, data) -> {
                    view.onCanceledTask(data);
                    data.clearResult();
                });

        restartableFirst(
                TaskEnums.FINISH_TASK.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().finishTask(data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onFinishedTask(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.CANCEL_TASK.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().cancelTask("", data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    view.onCanceledTask(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.EXIT_MEETING.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_MEETING_EXIT, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    // Remote mode is cleared here without checking isSuccessful, unlike the accept
                    // handlers.
                    RemoteAgency.getInstance().setRemoteMode(false);
                    view.onCanceledTask(data);
                    data.clearResult();
                });

        // The sound tasks never emit, so their empty view callbacks never run. Play obtains the
        // media tool with a context, while stop calls get() without one.
        restartableFirst(
                TaskEnums.PLAY_SOUND.ordinal(),
                param -> Observable.create(emitter ->
                        OnCallMediaTools.get(getContext()).play()
                ),
                (view, data) -> {});
        restartableFirst(
                TaskEnums.STOP_SOUND.ordinal(),
                param -> Observable.create(emitter ->
                        OnCallMediaTools.get().stop()
                ),
                (view, data) -> {});

        restartableFirst(
                TaskEnums.ACCEPT_REPLACE_HOST.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    // Accepting a host replacement keeps remote mode on but turns meeting mode
                    // off, the reverse of ACCEPT_INVITE for meeting mode.
                    if (data.isSuccessful()) {
                        RemoteAgency.getInstance().setRemoteMode(true);
                        RemoteAgency.getInstance().setRemoteMeetingMode(false);
                    }
                    view.onAcceptedRemote(data);
                    data.clearResult();
                });
        restartableFirst(
                TaskEnums.REFUSE_REPLACE_HOST.ordinal(),
                param -> Observable.<RemoteDataModel>create(emitter ->
                        $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_REPLACE_HOST, data -> emitter.onNext(data))
                ),
                (view, data) -> {
                    // The result is cleared before the view acts here, and the view finishes the
                    // call instead of receiving the data.
                    data.clearResult();
                    view.onFinishCall();
                });

    }

    @Override
    protected IDefaultRemoteCallFunction.Model onCreateModel(Context context) {
        return new DefaultRemoteCallModelImpl(context);
    }

    @Override
    public void display() {
        start(TaskEnums.DISPLAY.ordinal());
    }

    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.accept")
    public void acceptRemote() {
        start(TaskEnums.ACCEPT_REMOTE.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.refuse")
    public void refuseRemote() {
        start(TaskEnums.REFUSE_REMOTE.ordinal());
    }

    @Override
    public void transferRemote() {


    }

    @Override
    public void acceptTransfer() {
        start(TaskEnums.ACCEPT_TRANSFER.ordinal());
    }

    @Override
    public void refuseTransfer() {
        start(TaskEnums.REFUSE_TRANSFER.ordinal());
    }

    @Override
    public void acceptInvite() {
        start(TaskEnums.ACCEPT_INVITE.ordinal());
    }

    @Override
    public void refuseInvite() {
        start(TaskEnums.REFUSE_INVITE.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.hangup")
    public void hangupRemote() {
        start(TaskEnums.HANGUP_REMOTE.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.finish")
    public void finishTask() {
        start(TaskEnums.FINISH_TASK.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.cancel")
    public void cancelTask() {
        start(TaskEnums.CANCEL_TASK.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.exitMeeting")
    public void exitMeeting() {
        start(TaskEnums.EXIT_MEETING.ordinal());
    }

    @Override
    public void acceptReplaceHost() {
        start(TaskEnums.ACCEPT_REPLACE_HOST.ordinal());
    }

    @Override
    public void refuseReplaceHost() {
        Log.i("RemoteCallFragment", "request===refuseReplaceHost:" + TaskEnums.REFUSE_REPLACE_HOST);
        start(TaskEnums.REFUSE_REPLACE_HOST.ordinal());
    }

    @Override
    public void playSound() {
        start(TaskEnums.PLAY_SOUND.ordinal());
    }

    @Override
    public void stopSound() {
        start(TaskEnums.STOP_SOUND.ordinal());
    }

    @Override
    protected void onDestroy() {
        // Any on-call sound is stopped when the presenter is destroyed. This runs before
        // super.onDestroy().
        start(TaskEnums.STOP_SOUND.ordinal());
        super.onDestroy();
    }
}
