/*
 * Dialog that docks its window to the bottom of the screen, sized from the display metrics of the
 * context it was built with. A caller creates it with a height fraction, then calls a setFullWidth
 * variant or setFullWidths to write width, height and gravity into the window attributes. Back-key
 * handling can be redirected: setIsBack picks a mode number, and onKeyDown then calls one of two
 * listeners held in static fields, so the last listener set is shared by every instance.
 */
package com.welvivik.fax.station.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvivik.fax.station.R;

public class BottomFullWidthDialog extends Dialog {
    private Context context;

    /**
     * The third argument is handed to Dialog as its theme; the public constructor always supplies
     * R.style.BottomFullWidthDialog.
     */
    private BottomFullWidthDialog(Context context, float heightPercentage, int width) {
        super(context, width);
        this.context = context;
        this.heightPercentage = heightPercentage;
    }

    public BottomFullWidthDialog(Context context, float heightPercentage) {
        this(context, heightPercentage, R.style.BottomFullWidthDialog);
    }

    private float heightPercentage;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * With left2Right the window spans the screen width, otherwise it is narrowed by dp2px(32).
     * Height is screen height times heightPercentage, truncated: 0.5 on a 2000 px screen gives
     * 1000, while 0, or a fraction whose product truncates to 0, falls back to WRAP_CONTENT.
     */
    public void setFullWidth(boolean left2Right) {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // 设置窗口大小
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            if (left2Right) {
                attributes.width = d.widthPixels; // 宽度为屏宽
            } else {
                attributes.width = d.widthPixels - SizeUtils.dp2px(32);
            }
            int h = (int) (d.heightPixels * heightPercentage); // 高度为屏高乘以比例
            attributes.height = (h > 0) ? h : WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            attributes.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(attributes); // 设置属性
        }
    }

    /**
     * Same sizing as the one-argument version, but a height that truncates to zero or below
     * becomes defaultHeight instead of WRAP_CONTENT.
     */
    public void setFullWidth(boolean left2Right, int defaultHeight) {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // 设置窗口大小
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            if (left2Right) {
                attributes.width = d.widthPixels; // 宽度为屏宽
            } else {
                attributes.width = d.widthPixels - SizeUtils.dp2px(32);
            }
            int h = (int) (d.heightPixels * heightPercentage); // 高度为屏高乘以比例
            attributes.height = (h > 0) ? h : defaultHeight; // 高度
            attributes.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(attributes); // 设置属性
        }
    }

    /**
     * 全屏显示
     */
    public void setFullWidths() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // 设置窗口大小
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // Ignores heightPercentage; the panel type, full-screen flag and MATCH_PARENT layout
            // size the window to the whole screen, keeping bottom gravity.
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL); //设置window type
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置可以显示在状态栏上
            dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            attributes.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(attributes); // 设置属性
        }
    }

    private boolean isBack = false;
    private int number;
    public void setIsBack(boolean isBack,int number) {
        this.isBack=isBack;
        this.number=number;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with isBack set and number 1 or 2 is consumed, calling the first or
        // second listener, which must already be set; any other number or key falls through to the
        // default Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isBack) {
                if (number==1){
                    //第一个返回回调
                    onBackLister.onBack();
                    return true;
                }else if (number==2){
                    //第二个返回回调
                    onBackLister1.onBack1();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so setBack on any instance replaces the listener for all instances.
     */
    public static OnBackLister onBackLister;
    public void setBack(OnBackLister onBackLister) {
        this.onBackLister = onBackLister;
    }

    public interface OnBackLister {
        void onBack();
    }

    public static OnBackLister1 onBackLister1;
    public void setBack1(OnBackLister1 onBackLister1) {
        this.onBackLister1 = onBackLister1;
    }

    public interface OnBackLister1 {
        void onBack1();
    }
}
