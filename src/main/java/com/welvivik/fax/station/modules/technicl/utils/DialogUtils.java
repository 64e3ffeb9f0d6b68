/*
 * Adds three helpers for the technical support dialogs: each one builds its dialog through the
 * matching Builder, shows it at once and returns it so the caller's button listeners can dismiss
 * it. Texts and listeners go to the builders unchanged; the other dialogs come from the parent
 * DialogUtils.
 */
package com.welvivik.fax.station.modules.technicl.utils;

import android.content.Context;
import android.view.View;

import com.welvivik.fax.station.modules.technicl.view.RemoteDiagnosisDialog;
import com.welvivik.fax.station.modules.technicl.view.Tip2ButtonDialog;
import com.welvivik.fax.station.modules.technicl.view.TipButtonDialog;

/**
 * 技术支持模块的提示框：建好并显示，返回对话框供按钮监听关闭（其余提示框见父类）
 */
public class DialogUtils extends com.welvivik.fax.station.utils.DialogUtils {

    /**
     * One-button variant: btnText and listener fill the left slot of TipButtonDialog.
     */
    public static TipButtonDialog showTipButtonDialog(Context context, String tip, String btnText, View.OnClickListener listener) {
        TipButtonDialog dialog = new TipButtonDialog.Builder(context)
                .setTip(tip)
                .setLeftText(btnText)
                .setLeftListener(listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * In Tip2ButtonDialog, a null listener makes its button simply dismiss, and an empty text
     * keeps the label from the layout.
     */
    public static Tip2ButtonDialog showTip2ButtonDialog(Context context, String tip, String leftText, View.OnClickListener leftListener,
                                                        String rightText, View.OnClickListener rightListener) {
        Tip2ButtonDialog dialog = new Tip2ButtonDialog.Builder(context)
                .setTip(tip)
                .setLeftText(leftText)
                .setLeftListener(leftListener)
                .setRightText(rightText)
                .setRightListener(rightListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The name goes into the builder's tip slot, and expertise gets a field of its own.
     */
    public static RemoteDiagnosisDialog showRemoteDiagnosisDialog(Context context, String name, String expertise, String leftText,
                                                                  View.OnClickListener leftListener, String rightText,
                                                                  View.OnClickListener rightListener) {
        RemoteDiagnosisDialog dialog = new RemoteDiagnosisDialog.Builder(context)
                .setTip(name)
                .setExpertise(expertise)
                .setLeftText(leftText)
                .setLeftListener(leftListener)
                .setRightText(rightText)
                .setRightListener(rightListener)
                .create();
        dialog.show();
        return dialog;
    }
}
