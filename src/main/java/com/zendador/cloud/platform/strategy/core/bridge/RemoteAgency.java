/*
 * Holds the remote-session flags in one lazily created singleton, keeping each flag both in a
 * field and in PreferenceSettings under its own string key. Each getter reads the stored value,
 * treats anything but TRUE as false, and returns true only when the field and the stored value are
 * both true. Each setter writes both places. Turning off a parent flag cascades: leaving remote
 * mode clears meeting mode, and ending a remote call clears transfer, invite and replace-host.
 * Connection methods pass straight through to RemoteManager, and the AV-call flag lives in memory
 * only.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import android.content.Context;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

/**
 * 远程状态控制类
 */
public class RemoteAgency {

    /**
     * Each flag starts FALSE whenever this singleton is created, so a TRUE left in preferences
     * from an earlier run does not count until the matching setter runs again.
     */
    private Boolean isRemoteMode = Boolean.FALSE;
    private Boolean isRemoteCall = Boolean.FALSE;
    private Boolean isRemoteTransfer = Boolean.FALSE;
    private Boolean isRemoteInvite = Boolean.FALSE;
    private Boolean isRemoteMeetingMode = Boolean.FALSE;
    private Boolean isRemoteReplaceHost = Boolean.FALSE;
    private Boolean isRemoteAVCall = Boolean.FALSE;

    /**
     * The instance is built on the first getInstance call, and class initialization makes that
     * one-time construction thread-safe.
     */
    private static class SingletonHolder {
        private static final RemoteAgency INSTANCE = new RemoteAgency();
    }
    private RemoteAgency() { }
    public static RemoteAgency getInstance(){
        return SingletonHolder.INSTANCE;
    }


    public void startRemoteService(Context context) {
        RemoteManager.getInstance().startRemote(context);
    }

    public boolean isConnected() {
        return RemoteManager.getInstance().isConnected();
    }

    public boolean connectRemote() {
        return RemoteManager.getInstance().connect();
    }

    public void closeRemoteConnect() {
        RemoteManager.getInstance().closeConnect();
    }

    public void stopRemoteService(Context context) {
        RemoteManager.getInstance().stopRemote(context);
    }

    //region 远程模式状态

    public boolean isRemoteMode(){
        // A missing or non-TRUE stored entry becomes false, and the result needs both sources: for
        // example, field true but stored false returns false.
        Boolean isRemoteMode = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_mode", Boolean.class);
        isRemoteMode = Boolean.TRUE.equals(isRemoteMode);
        if (this.isRemoteMode == null) {
            setRemoteMode(false);
        }
        return this.isRemoteMode && isRemoteMode;
    }
    public void setRemoteMode(boolean isRemoteMode){
        this.isRemoteMode = isRemoteMode;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_mode", isRemoteMode);
        // Leaving remote mode also clears and persists meeting mode; isRemoteMeetingMode reports
        // false whenever remote mode is off in any case.
        if (!isRemoteMode) {
            setRemoteMeetingMode(false);
        }
    }

    /**
     * Answers from the in-memory field alone, without reading preferences, and falls back to the
     * full check only when the field is null.
     */
    public boolean isRemoteModeCache() {
        if (this.isRemoteMode == null) {
            return isRemoteMode();
        }
        return Boolean.TRUE.equals(this.isRemoteMode);
    }

    //endregion


    //region 远程模式下通话状态

    public boolean isRemoteCall(){
        Boolean b = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_call", Boolean.class);
        b = Boolean.TRUE.equals(b);
        if (this.isRemoteCall == null) {
            setRemoteCall(false);
        }
        return this.isRemoteCall && b;
    }
    public void setRemoteCall(boolean isRemoteCall){
        this.isRemoteCall = isRemoteCall;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_call", isRemoteCall);
        // Ending a remote call also clears the transfer, invite and replace-host flags, and each
        // is persisted through its own setter.
        if (!isRemoteCall) {
            this.setRemoteTransfer(false);
            this.setRemoteInvite(false);
            this.setRemoteReplaceHost(false);
        }
    }

    public boolean isRemoteInvite(){
        Boolean b = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_invite", Boolean.class);
        b = Boolean.TRUE.equals(b);
        if (this.isRemoteInvite == null) {
            setRemoteInvite(false);
        }
        return this.isRemoteInvite && b;
    }
    public void setRemoteInvite(boolean isRemoteInvite){
        this.isRemoteInvite = isRemoteInvite;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_invite", isRemoteInvite);
    }

    public boolean isRemoteTransfer() {
        Boolean b = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_transfer", Boolean.class);
        b = Boolean.TRUE.equals(b);
        if (this.isRemoteTransfer == null) {
            setRemoteTransfer(false);
        }
        return this.isRemoteTransfer && b;
    }
    public void setRemoteTransfer(boolean isRemoteTransfer){
        this.isRemoteTransfer = isRemoteTransfer;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_transfer", isRemoteTransfer);
    }

    public boolean isRemoteMeetingMode() {
        // Meeting mode depends on remote mode: when remote mode is off, the flag is cleared and
        // persisted, and the field, now false, is returned.
        if (!isRemoteMode()) { // 如果不是远程模式
            setRemoteMeetingMode(false);
            return this.isRemoteMeetingMode;
        }
        Boolean b = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_meeting_mode", Boolean.class);
        b = Boolean.TRUE.equals(b);
        if (this.isRemoteMeetingMode == null) {
            setRemoteMeetingMode(false);
        }
        return this.isRemoteMeetingMode && b;
    }
    public void setRemoteMeetingMode(boolean isRemoteInviteMode) {
        this.isRemoteMeetingMode = isRemoteInviteMode;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_meeting_mode", isRemoteInviteMode);
    }

    public boolean isRemoteReplaceHost(){
        Boolean b = PreferenceSettings.getInstance().obtainTargetInfo("is_remote_replace_host", Boolean.class);
        b = Boolean.TRUE.equals(b);
        if (this.isRemoteReplaceHost == null) {
            setRemoteReplaceHost(false);
        }
        return this.isRemoteReplaceHost && b;
    }
    public void setRemoteReplaceHost(boolean isRemoteReplaceHost){
        this.isRemoteReplaceHost = isRemoteReplaceHost;
        PreferenceSettings.getInstance().saveTargetInfo("is_remote_replace_host", isRemoteReplaceHost);
    }

    //endregion



    //region 远程通话状态

    public Boolean getRemoteAVCall(){
        // Memory-only flag with no preference key, and it returns null if a caller stored null.
        return this.isRemoteAVCall;
    }
    public void setRemoteAVCall(Boolean isRemoteAVCall){
        this.isRemoteAVCall = isRemoteAVCall;
    }


    //endregion

}
