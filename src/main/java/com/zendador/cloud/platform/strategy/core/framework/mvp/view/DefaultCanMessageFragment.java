/*
 * Shows the CAN messages queued for sending and turns CanMessageEvent posts into view updates and
 * presenter calls. Insert and update open a CanMessageSubmitDialog that saves through the
 * presenter, selection toggles the move buttons, and delete, move and send requests go to the
 * presenter. Transmit reports count down the remaining send rounds using counters kept on the view
 * holder, under a lock on this fragment. When the rounds run out, the fragment posts a send-status
 * false event, and its own status handler then resets the counters and buttons.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanMessagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.dialog.CanMessageSubmitDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultCanMessagePresenterImpl.class)
public class DefaultCanMessageFragment extends BaseRemoteLazyFragment<DefaultCanMessagePresenterImpl, CanMessageDataModel>
        implements IDefaultCanMessageFunction.View {

    /**
     * Describes execution of this class's public void onDestroy; built once by the static
     * initializer and used by onDestroy for each join point.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    protected DefaultCanMessageViewHolder mViewHolder;
    /**
     * Dialog most recently opened by insert or update; onChangedDataModel dismisses and clears it
     * after a successful save.
     */
    protected CanMessageSubmitDialog mTempCanMessageSubmitDialog;

    static {
        initJoinPoints();
    }

    /**
     * 初始化 onDestroy 的切入点信息
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultCanMessageFragment.java", DefaultCanMessageFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment", "", "", "",
                        "void"), 177);
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCanMessageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Handlers return early while this holder is null, so events posted before the lazy view
        // is created are ignored.
        mViewHolder = ViewHolderProviders.of(getCreatedView()).get(DefaultCanMessageViewHolder.class);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        CanMessageEvent insertEvent = CanMessageEvent.insert();
        // Drops this fragment's earlier handler on the event before adding a new one, so repeated
        // registerEvent calls keep one handler per event.
        insertEvent.unregister(this);
        insertEvent.register(this, (Consumer<Void>) aVoid -> {
            if (mViewHolder == null) {
                return;
            }
            mTempCanMessageSubmitDialog = CanMessageSubmitDialog.newBuilder(getActivity())
                    .setOnCanMessageSubmitListener(
                            entity -> getPresenter().save(entity))
                    .build();
            mTempCanMessageSubmitDialog.show();
        });
        CanMessageEvent updateEvent = CanMessageEvent.update();
        updateEvent.unregister(this);
        updateEvent.register(this, (Consumer<CanSendDataInfoEntity>) canMessageInfoEntity -> {
            if (mViewHolder == null) {
                return;
            }
            mTempCanMessageSubmitDialog = CanMessageSubmitDialog.newBuilder(getActivity())
                    .setOnCanMessageSubmitListener(entityOne -> {
                        // Puts the edited entry's id on the submitted entity, so save receives the
                        // id of the entry that opened the dialog.
                        entityOne.setEntityId(canMessageInfoEntity.getEntityId());
                        getPresenter().save(entityOne);
                    })
                    .build();
            mTempCanMessageSubmitDialog.show(canMessageInfoEntity);
        });
        CanMessageEvent selectedEvent = CanMessageEvent.selected();
        selectedEvent.unregister(this);
        selectedEvent.register(this, (Consumer<List>) canMessages -> {
            if (mViewHolder == null) {
                return;
            }
            // Moving needs exactly one selected message: a null list, an empty list or two or more
            // entries disable both move buttons.
            if (canMessages != null && canMessages.size() == 1) {
                mViewHolder.moveUpButton.setEnabled(true);
                mViewHolder.moveDownButton.setEnabled(true);
            } else {
                mViewHolder.moveUpButton.setEnabled(false);
                mViewHolder.moveDownButton.setEnabled(false);
            }
        });
        CanMessageEvent deleteEvent = CanMessageEvent.delete();
        deleteEvent.unregister(this);
        deleteEvent.register(this, (Consumer<List>) canMessages -> {
            if (mViewHolder == null) {
                return;
            }
            mViewHolder.getAdapter().resetSelectedArray();
            getPresenter().delete(canMessages);
        });
        CanMessageEvent moveUpEvent = CanMessageEvent.moveUp();
        moveUpEvent.unregister(this);
        moveUpEvent.register(this, (Consumer<CanSendDataInfoEntity>) canMessage -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().moveUp(canMessage);
        });
        CanMessageEvent moveDownEvent = CanMessageEvent.moveDown();
        moveDownEvent.unregister(this);
        moveDownEvent.register(this, (Consumer<CanSendDataInfoEntity>) canMessage -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().moveDown(canMessage);
        });
        CanMessageEvent startSendEvent = CanMessageEvent.startSend();
        startSendEvent.unregister(this);
        startSendEvent.register(this, (Consumer<CanMessageDataModel>) canMessageDataModel -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().sendCanMessage(canMessageDataModel);
        });
        CanMessageEvent stopSendEvent = CanMessageEvent.stopSend();
        stopSendEvent.unregister(this);
        stopSendEvent.register(this, (Consumer<Boolean>) responseEvent -> {
            if (mViewHolder == null) {
                return;
            }
            getPresenter().stopSendCanMessage(responseEvent);
        });
        CanMessageEvent sendStatusEvent = CanMessageEvent.handleSendMessageStatus();
        sendStatusEvent.unregister(this);
        sendStatusEvent.register(this, (Consumer<Boolean>) isSendingMessage -> {
            if (mViewHolder == null) {
                return;
            }
            // True means sending, so send is disabled and stop enabled; false also zeroes the
            // holder's totalCount and messageCount before re-enabling send.
            if (isSendingMessage) {
                mViewHolder.sendButton.setEnabled(false);
                mViewHolder.stopButton.setEnabled(true);
            } else {
                mViewHolder.totalCount = 0;
                mViewHolder.messageCount = 0;
                mViewHolder.sendButton.setEnabled(true);
                mViewHolder.stopButton.setEnabled(false);
            }
        });
        CanMessageEvent transmitEvent = CanMessageEvent.handleTransmit();
        transmitEvent.unregister(this);
        transmitEvent.register(this, (Consumer<List>) canMonitorInfoEntities -> {
            if (mViewHolder == null) {
                return;
            }
            // Serialises handlers that lock this fragment while they read and decrement the
            // holder's counters.
            synchronized (DefaultCanMessageFragment.this) {
                // Each Tx entry takes one from totalCount, and each time totalCount hits a
                // multiple of messageCount a round ends and sendTimes drops. Example: messageCount
                // 3, totalCount 6, sendTimes 2; three Tx entries reach 3, so sendTimes is 1; three
                // more reach 0, so sendTimes is 0. Other types, case ignored, are skipped.
                int sendTimes = mViewHolder.getSendTimes();
                for (Object item : canMonitorInfoEntities) {
                    CanMonitorInfoEntity entity = (CanMonitorInfoEntity) item;
                    if ("Tx".equalsIgnoreCase(entity.type)) {
                        mViewHolder.totalCount--;
                        int totalCount = mViewHolder.totalCount;
                        int messageCount = mViewHolder.messageCount;
                        // A negative totalCount or zero messageCount skips the round check, which
                        // also keeps the modulo from dividing by zero.
                        if (totalCount >= 0 && messageCount > 0) {
                            if (totalCount % messageCount == 0) {
                                sendTimes--;
                                mViewHolder.setSendTimes(sendTimes);
                            }
                        }
                    }
                }
                // Checked after the whole batch, so even a batch without Tx entries ends sending
                // when sendTimes is already zero or below; the false post reaches the status
                // handler above.
                if (sendTimes <= 0) {
                    CanMessageEvent.handleSendMessageStatus().post(false);
                }
            }
        });
    }

    static final void invokeSuperOnDestroy(DefaultCanMessageFragment fragment, JoinPoint point) {
        fragment.superOnDestroy();
    }

    /**
     * 经由 DetectionReminderAspect 执行 onDestroy
     */
    @Override
    public void onDestroy() {
        try {
            // Builds a join point and gives the aspect a closure holding this fragment and that
            // point; the base onDestroy runs only if the aspect runs the closure, which ends in
            // superOnDestroy.
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, point};
            aspect.onDestroy(new DefaultCanMessageOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDisplayLazy() {
        super.onDisplayLazy();
        getPresenter().list();
    }

    @Override
    public void onChangedDataModel(CanMessageDataModel model) {
        // Only a successful change closes the dialog, so it stays open after a failed save;
        // clearing the field stops a later success from dismissing it again.
        if (model.isSuccessful()) {
            if (mTempCanMessageSubmitDialog != null && mTempCanMessageSubmitDialog.isShowing()) {
                mTempCanMessageSubmitDialog.dismiss();
                mTempCanMessageSubmitDialog = null;
            }
        }
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onShowCanMessages(List<CanSendDataInfoEntity> entities) {
        // Lists of zero or one entry post their own selection, enabling the move buttons for one
        // entry and disabling them for none; the post comes before the adapter is filled.
        if (entities != null && entities.size() < 2) {
            //默认选中第一条指令
            CanMessageEvent.selected().post(entities);
        }
        if (mViewHolder != null) {
            mViewHolder.getAdapter().set(entities);
        }

    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable, checked or not, propagates
        // as-is; the return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    private void superOnDestroy() {
        super.onDestroy();
    }
}
