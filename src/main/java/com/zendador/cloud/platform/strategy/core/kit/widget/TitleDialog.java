package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A drop-down list shown under a title (its anchor view), closed by a tap outside.
 */
public class TitleDialog extends ListPopupWindow {

    public TitleDialog(Context context) {
        super(context);
        setModal(true);
    }
}
