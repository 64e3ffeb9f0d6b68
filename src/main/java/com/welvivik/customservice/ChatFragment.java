package com.welvivik.customservice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * The customer service conversation of P2PCustomMessageActivity: the session ("account"
 * argument) and the service dialog it belongs to (setDialogId). The messaging itself is the
 * NetEase UIKit's, which the app only has as a stand-in, so this page shows the session.
 */
public class ChatFragment extends TFragment {

    private static String dialogId;

    public static void setDialogId(String id) {
        dialogId = id;
    }

    public static String getDialogId() {
        return dialogId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        String account = getArguments() == null ? null : getArguments().getString("account");
        view.setText("客服会话 " + (account == null ? "" : account) + (dialogId == null ? "" : "\n会话编号 " + dialogId));
        return view;
    }
}
