/*
 * Help dialog that only sets a fixed tip text on the base MyHelpDialog, using the theme the caller
 * passes.
 */
package com.welvivik.fax.station.activity.qrcode;

import android.content.Context;

import com.common.ui.MyHelpDialog;

/**
 * 车牌号输入页的帮助对话框
 */
public class MyDialog extends MyHelpDialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
        setTip("请选择车牌所属省份简称，并输入车牌号码的其余字母和数字，可在车头、车尾号牌或行驶证上得到");
    }
}
