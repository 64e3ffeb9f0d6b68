/*
 * Shows a dialog with a title, content text, a confirm button and an optional cancel button. The
 * setters only store fields, and onCreate applies them when the view is built. So setMessage,
 * setTextGravity and setTitleColor must be called before the dialog is first shown, and later
 * calls do not change a view that is already built. Clicks go to an optional CustomInterface
 * listener: confirm hands the listener the dialog and leaves it open, and cancel closes the dialog
 * first, then notifies the listener.
 */
package com.welvivik.fax.station.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.welvivik.fax.station.R;

public class MyTipsDialog extends Dialog {

    private Context context;
    private String title, content, confirm, cancel;
    private boolean isCancelShow;
    /**
     * Alignment code for the content text: 2 centers it, 3 aligns it right, and any other value,
     * including this default of 1, aligns it left.
     */
    private int mGravity = 1;//初始化为左对齐
    /**
     * Read as a color resource id and resolved through context.getColor, not as a color value. The
     * default 0 keeps the title color from the layout.
     */
    private int mColor;

    private Button btnConfirm;
    private Button btnCancel;

    /**
     * May stay null, and then a button click only does its built-in part: cancel dismisses and
     * confirm does nothing.
     */
    private CustomInterface customInterface;

    /**
     * 为提示框设置点击回调函数
     *
     * @param customInterface
     */
    public void setListener(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    /**
     * 点击回调函数接口（内有两个方法）
     */
    public interface CustomInterface {
        void confirmMethod(MyTipsDialog myTipsDialog);

        void cancelMethod();
    }

    public MyTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Passes the cancelable flag and cancel listener to Dialog, which governs back presses and
     * outside touches apart from the two buttons.
     */
    protected MyTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        //设置按钮
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        //设置标题和内容
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);

        // The cancel button is made visible only when requested, and then gets a 40dp left margin
        // converted to pixels. The cast assumes its parent is a LinearLayout. Otherwise its
        // visibility stays as the layout sets it.
        if (isCancelShow) {
            btnCancel.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            layoutParams.leftMargin= DensityUtil.dip2px(this.context,40);
            btnCancel.setLayoutParams(layoutParams);
        }

        if (mGravity == 2) {
            //居中对齐
            tvContent.setGravity(Gravity.CENTER);
        } else if (mGravity == 3) {
            //右对齐
            tvContent.setGravity(Gravity.RIGHT);
        } else {
            //左对齐
            tvContent.setGravity(Gravity.LEFT);
        }

        if (mColor != 0) {
            //设置标题文字颜色
            tvTitle.setTextColor(context.getColor(mColor));
        }
        // Null or empty strings leave the layout's own texts in place.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (!TextUtils.isEmpty(content))
            tvContent.setText(content);
        if (!TextUtils.isEmpty(confirm))
            btnConfirm.setText(confirm);
        if (!TextUtils.isEmpty(cancel))
            btnCancel.setText(cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog and passes the dialog to the listener, so
                // the listener must close it through that argument. Without a listener,
                // confirm does nothing.
                if (customInterface != null)
                    customInterface.confirmMethod(MyTipsDialog.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so cancelMethod is called with
                // the dialog already closing.
                dismiss();
                if (customInterface != null)
                    customInterface.cancelMethod();
            }
        });
    }

    /**
     * 设置自定义提示框的各个属性
     *
     * @param title
     * @param content
     * @param confirm
     * @param cancel
     * @param isCancelShow
     */
    public void setMessage(String title, String content, String confirm, String cancel, boolean isCancelShow) {
        // Stored only; onCreate reads these, so they take effect only if set before the dialog is
        // first created.
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isCancelShow = isCancelShow;
    }

    /**
     * 设置内容文字排版
     *
     * @param gravity
     */
    public void setTextGravity(int gravity) {
        // For example, setTextGravity(2) centers the content and setTextGravity(5) falls back to
        // left alignment.
        this.mGravity = gravity;
    }

    /**
     * 设置title文字颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        // Pass a color resource id such as one from R.color, or 0 to keep the layout's title
        // color.
        this.mColor = color;
    }
}
