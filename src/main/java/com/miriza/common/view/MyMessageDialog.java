/*
 * Modal message dialog with a title, body text, a confirm button and an optional cancel button,
 * styled by the theme given to its constructor. Callers set the texts and cancel visibility with
 * setMessage and a callback with setListener before the dialog is first shown, because onCreate
 * copies the stored fields into the views only once. Either button dismisses the dialog and then
 * reports the click to the CustomInterface, if one is set.
 */
package com.miriza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.welvivik.common.R;

public class MyMessageDialog extends Dialog {
    /**
     * Kept so onCreate can compute the cancel button's margin in pixels.
     */
    private Context context;
    private String title;
    private CharSequence content;
    private String confirm;
    private String cancel;
    private Button btnConfirm;
    private Button btnCancel;
    private CustomInterface customInterface;
    /**
     * When false, onCreate leaves the cancel button as the layout declares it.
     */
    private boolean isCancelShow;

    public MyMessageDialog(Context context) {
        super(context, R.style.myStyle);
        this.context = context;
    }

    protected MyMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; requesting them after
        // content is set fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dialog);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // Showing the cancel button also moves it away from the confirm button, using a left
        // margin that DensityUtil.dip2px computes from 40.
        if (isCancelShow) {
            btnCancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(context, 40);
            btnCancel.setLayoutParams(layoutParams);
        }
        // A null or empty string keeps the text the layout defines, so any of the four labels can
        // be left at its default.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the cancel handler below
                // uses the same order.
                dismiss();
                if (customInterface != null) {
                    customInterface.confirmMethod();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (customInterface != null) {
                    customInterface.cancelMethod();
                }
            }
        });

    }

    public MyMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * This only takes effect if it is called before the first show, because once onCreate has run
     * the views keep the earlier values.
     */
    public void setMessage(String title, CharSequence content, String confirm, String cancel, boolean isCancelShow) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isCancelShow = isCancelShow;
    }

    public void setListener(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    /**
     * Called only from the two button handlers, after dismiss().
     */
    public interface CustomInterface {
        void confirmMethod();

        void cancelMethod();
    }
}
