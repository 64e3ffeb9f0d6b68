/*
 * Chooses which screen a holder should show from the client type and the remote state, and tracks
 * remote message listeners so they can be unregistered together. onDisplay first unregisters every
 * tracked listener. It then reads the client type from CommonUtils and the remote and meeting
 * flags from RemoteAgency, and calls one onDisplay callback for a technician or expert. A
 * technician in remote mode also gets onRemoteNotifyForwarded, and other client types get no
 * callback.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 远程模式桥控制类
 */
public class RemoteModeBridge {

    private IRemoteModeHolder holder;
    /**
     * The set ignores duplicate listeners, and it is emptied once each one has been unregistered
     * from MessageHandler.
     */
    private Set<OnMessageListener> onMessageListeners = new HashSet<>();

    public RemoteModeBridge(IRemoteModeHolder holder) {
        super();
        this.holder = holder;
    }


    /**
     * Synchronized, so two onDisplay calls on the same bridge run one after the other.
     */
    public synchronized void onDisplay() {
        // Listeners registered for the previous screen are unregistered before the new screen is
        // chosen.
        unregisterRemoteMessageListeners();
        ClientType type = obtainClientType();
        if (type == ClientType.Technician) {
            if (isRemoteMode()) { // 远程状态
                holder.onDisplayTechnicianRemote();

                // 检测当前通知, 如果是正在提醒, 则打开“转发”的对方接受画面
                holder.onRemoteNotifyForwarded();
            } else { // 本地状态
                holder.onDisplayTechnicianLocal();
            }
        } else if (type == ClientType.Expert) {
            // Meeting mode is checked first, and it already reads false when remote mode is off,
            // so playback is chosen only when both flags are off.
            if (isRemoteMettingMode()) { // 会议状态
                holder.onDisplayExpertMeeting();
            } else if (isRemoteMode()) { // 远程状态
                holder.onDisplayExpertRemote();
            } else { // 非远程状态
                holder.onDisplayExpertPlayback();
            }
        }
    }

    // 请求客户类型
    public ClientType obtainClientType() {
        return CommonUtils.getClientType();
    }

    public boolean isRemoteMode(){
        return RemoteAgency.getInstance().isRemoteMode();
    }
    public boolean isRemoteMettingMode() {
        return RemoteAgency.getInstance().isRemoteMeetingMode();
    }
    public boolean isTechnicianRemote(){
        // The client type and remote mode are read afresh on each call, so the result can change
        // between calls.
        return obtainClientType() == ClientType.Technician && isRemoteMode();
    }
    public boolean isExpertRemote(){
        return obtainClientType() == ClientType.Expert && isRemoteMode();
    }

    public void addRemoteMessageListener(OnMessageListener onMessageListener) {
        if (this.onMessageListeners != null){
            this.onMessageListeners.add(onMessageListener);
        }
    }
    public void unregisterRemoteMessageListeners() {
        // With nothing registered, this does nothing.
        if (this.onMessageListeners != null && this.onMessageListeners.size() > 0) {
            for (OnMessageListener listener : this.onMessageListeners) {
                MessageHandler.unregisterListener(listener);
            }
            this.onMessageListeners.clear();
        }
    }


    //region <<<<<<<<<<<< Holder Interface >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public interface IRemoteModeHolder {
        /** 技师客户端-本地状态 **/
        void onDisplayTechnicianLocal();
        /** 技师客户端-远程状态 **/
        void onDisplayTechnicianRemote();
        /** 专家客户端-非远程状态 **/
        void onDisplayExpertPlayback();
        /** 专家客户端-远程状态 **/
        void onDisplayExpertRemote();
        /** 专家客户端-会议状态 **/
        void onDisplayExpertMeeting();

        /** 当有已转发邀请, 且准备打开邀请请求页面之后触发 **/
        void onRemoteNotifyForwarded();

        /** 远程消息监听, 如果有添加远程消息的监听器, 则应优先执行该接口 **/
        void addRemoteMessageListener(OnMessageListener onMessageListener);
        /** 远程消息监听解绑接口, 该接口会同时解绑通过该holder增加的所有远程消息 **/
        void unregisterRemoteMessageListeners();

    }
    //endregion

}
