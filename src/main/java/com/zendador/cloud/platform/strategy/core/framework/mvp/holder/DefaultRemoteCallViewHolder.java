/*
 * Builds a remote-call screen. The outer holder looks up an avatar button, three contact text
 * views and two frame containers. Its display methods each inflate one panel into the remote
 * operation frame. Five nested holders cover technician calling and handling and expert calling,
 * handling and meeting. Each nested holder has a LAYOUT_ID, looks up its buttons and offers a
 * static inflate that attaches its layout to a given parent. The outer display methods pass
 * $context() and remoteOperationLayout to the matching inflate and return the new holder, so the
 * caller wires button listeners on that holder.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.button.RemoteCallButton;

public class DefaultRemoteCallViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_remote_call;

    public final ImageButton        avatarImageButton;
    public final TextView           usernameTextView;
    public final TextView           phoneTextView;
    public final TextView           wechatTextView;
    public final FrameLayout        ecuInfoLayout;
    public final FrameLayout        remoteOperationLayout;

    public DefaultRemoteCallViewHolder(View rootView) {
        super(rootView);

        avatarImageButton       = rootView.findViewById(R.id.avatar_imageButton);
        usernameTextView        = rootView.findViewById(R.id.username_textView);
        phoneTextView           = rootView.findViewById(R.id.phone_textView);
        wechatTextView          = rootView.findViewById(R.id.wechat_textView);
        ecuInfoLayout           = rootView.findViewById(R.id.ecu_info_layout);
        remoteOperationLayout   = rootView.findViewById(R.id.remote_operation_layout);
    }


    /**
     * Adds a panel to remoteOperationLayout without removing what the frame already holds, so
     * calling this or any other display method twice leaves both panels in the frame; all five
     * display methods work this way.
     */
    public DefaultTechnicianRemoteCallingViewHolder displayTechnicianCalling(){
        return DefaultTechnicianRemoteCallingViewHolder.inflate($context(), remoteOperationLayout);
    }


    public DefaultTechnicianRemoteHandlingViewHolder displayTechnicianHandling(){
        return DefaultTechnicianRemoteHandlingViewHolder.inflate($context(), remoteOperationLayout);
    }


    public DefaultExpertRemoteCallingViewHolder displayExpertCalling(){
        return DefaultExpertRemoteCallingViewHolder.inflate($context(), remoteOperationLayout);
    }
    public DefaultExpertRemoteHandlingViewHolder displayExpertHandling(){
        return DefaultExpertRemoteHandlingViewHolder.inflate($context(), remoteOperationLayout);
    }
    public DefaultExpertRemoteMeetingViewHolder displayExpertMeeting(){
        return DefaultExpertRemoteMeetingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public void displayOperation() {

    }

    /**
     * One-button panel whose only view is the button found under hangup_remote_button.
     */
    public static class DefaultTechnicianRemoteCallingViewHolder extends ViewHolder {
        public final static int LAYOUT_ID = R.layout.layout_default_technician_remote_calling;

        public final RemoteCallButton   hangupRemoteButton;

        public DefaultTechnicianRemoteCallingViewHolder(View rootView) {
            super(rootView);

            hangupRemoteButton = rootView.findViewById(R.id.hangup_remote_button);
        }

        /**
         * With attachToRoot set to true, LayoutInflater.inflate returns the parent, not the
         * inflated layout. So rootView here is the parent frame, and findViewById searches
         * everything in it. The same holds for each nested inflate below.
         */
        public static DefaultTechnicianRemoteCallingViewHolder inflate(Context context, ViewGroup parent){
            View rootView = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
            return new DefaultTechnicianRemoteCallingViewHolder(rootView);
        }
    }

    public static class DefaultTechnicianRemoteHandlingViewHolder extends ViewHolder {
        public final static int LAYOUT_ID = R.layout.layout_default_technician_remote_handling;

        public final RemoteCallButton   cancelTaskButton;

        public DefaultTechnicianRemoteHandlingViewHolder(View rootView) {
            super(rootView);

            cancelTaskButton = rootView.findViewById(R.id.cancel_task_button);
        }

        public static DefaultTechnicianRemoteHandlingViewHolder inflate(Context context, ViewGroup parent){
            View rootView = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
            return new DefaultTechnicianRemoteHandlingViewHolder(rootView);
        }
    }

    /**
     * Three-button panel. The transfer button is hidden at construction, so only accept and refuse
     * show unless a caller makes it visible.
     */
    public static class DefaultExpertRemoteCallingViewHolder extends ViewHolder {
        public final static int LAYOUT_ID = R.layout.layout_default_expert_remote_calling;

        public final RemoteCallButton   acceptRemoteButton;
        public final RemoteCallButton   transferRemoteButton;
        public final RemoteCallButton   refuseRemoteButton;

        public DefaultExpertRemoteCallingViewHolder(View rootView) {
            super(rootView);

            acceptRemoteButton      = rootView.findViewById(R.id.accept_remote_button);
            transferRemoteButton    = rootView.findViewById(R.id.transfer_remote_button);
            refuseRemoteButton      = rootView.findViewById(R.id.refuse_remote_button);

            // Hidden as soon as the panel is built, before inflate returns the holder to the
            // caller.
            transferRemoteButton.setVisibility(View.GONE);
        }

        public static DefaultExpertRemoteCallingViewHolder inflate(Context context, ViewGroup parent){
            View rootView = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
            return new DefaultExpertRemoteCallingViewHolder(rootView);
        }
    }

    /**
     * Three-button panel built the same way as the expert calling panel, with its transfer action
     * hidden at construction.
     */
    public static class DefaultExpertRemoteHandlingViewHolder extends ViewHolder {
        public final static int LAYOUT_ID = R.layout.layout_default_expert_remote_handling;

        public final RemoteCallButton   finishTaskButton;
        public final RemoteCallButton   transferTaskButton;
        public final RemoteCallButton   cancelTaskButton;

        public DefaultExpertRemoteHandlingViewHolder(View rootView) {
            super(rootView);

            finishTaskButton    = rootView.findViewById(R.id.finish_task_button);
            transferTaskButton  = rootView.findViewById(R.id.transfer_task_button);
            cancelTaskButton    = rootView.findViewById(R.id.cancel_task_button);

            // As in the calling panel, transfer starts hidden, leaving finish and cancel visible.
            transferTaskButton.setVisibility(View.GONE);
        }

        public static DefaultExpertRemoteHandlingViewHolder inflate(Context context, ViewGroup parent){
            View rootView = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
            return new DefaultExpertRemoteHandlingViewHolder(rootView);
        }
    }

    /**
     * One-button panel whose only view is the button found under exit_meeting_button.
     */
    public static class DefaultExpertRemoteMeetingViewHolder extends ViewHolder {
        public final static int LAYOUT_ID = R.layout.layout_default_expert_remote_meeting;

        public final RemoteCallButton   exitMeetingButton;

        public DefaultExpertRemoteMeetingViewHolder(View rootView) {
            super(rootView);

            exitMeetingButton = rootView.findViewById(R.id.exit_meeting_button);
        }

        public static DefaultExpertRemoteMeetingViewHolder inflate(Context context, ViewGroup parent){
            View rootView = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
            return new DefaultExpertRemoteMeetingViewHolder(rootView);
        }
    }
}
