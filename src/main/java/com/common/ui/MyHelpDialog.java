/*
 * Help dialog that shows one illustration chosen by a help-type code and an optional tip text, and
 * closes from either its confirm button or its close icon. The tip can be set before or after the
 * dialog is shown. setTip stores it and writes it to the text view only once onCreate has found
 * that view. onCreate reapplies any tip stored earlier.
 */
package com.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.station.R;

/**
 * 帮助类
 */
public class MyHelpDialog extends Dialog {

    private Context context;


    private TextView helpContentTv;
    private String tip;

    /**
     * Defaults to 0, which matches no HELP_TYPE constant, so the two shorter constructors end in
     * the fallback launcher image.
     */
    private int helpType=0;

    /**
     * Codes passed as helpType; each one selects a single drawable in the switch in onCreate.
     */
    public final static int HELP_TYPE_HOME = 1;
    public final static int HELP_TYPE_VIN_INPUT = 2;
    public final static int HELP_TYPE_TID = 3;

    public final static int HELP_TYPE_F9_TERMINAL = 4;
    public final static int HELP_TYPE_F9_TERMINAL_BAR_CODE = 5;
    public final static int HELP_TYPE_F9_TERMINAL_QR_CODE = 6;


    public MyHelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyHelpDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public MyHelpDialog(Context context, int theme,int  helpType) {
        super(context, theme);
        this.context = context;
        this.helpType=helpType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_dialog2);

        Button confirmBtn = (Button)findViewById(R.id.btn_confirm);
        ImageView ivCancel=(ImageView)findViewById(R.id.iv_close);
        ImageView helpImg = (ImageView) findViewById(R.id.iv);
        helpContentTv = (TextView) findViewById(R.id.tv_help_content);
        // Applies a tip set before the layout existed, since setTip could not reach the view at
        // that time.
        if(!TextUtils.isEmpty(tip)&&helpContentTv!=null)
        {
            setTip(tip);
        }


        // Any unlisted code falls to the default branch, so the image view always receives some
        // drawable.
        switch (helpType)
        {
            case HELP_TYPE_HOME:
                helpImg.setImageResource(R.drawable.help_type_home);
                break;
            case HELP_TYPE_VIN_INPUT:
                helpImg.setImageResource(R.drawable.help_type_vin);
                break;
            case HELP_TYPE_TID:
                helpImg.setImageResource(R.drawable.help_type_tid);
                break;
            case HELP_TYPE_F9_TERMINAL:
                helpImg.setImageResource(R.drawable.help_type_terminal_f9);
                break;
            case HELP_TYPE_F9_TERMINAL_BAR_CODE:
                helpImg.setImageResource(R.drawable.help_type_terminal_f9_bar_code);
                break;
            case HELP_TYPE_F9_TERMINAL_QR_CODE:
                helpImg.setImageResource(R.drawable.help_type_terminal_f9_qrcode);
                break;
            default:
                helpImg.setImageResource(R.drawable.ic_launcher);
                break;

        }

        // Both the button and the close icon only dismiss; neither reports back to the caller.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Can be called at any point in the dialog's life; an empty tip is stored but leaves the
     * view's current text untouched.
     */
    public void setTip(String tip) {
        this.tip = tip;
        if(!TextUtils.isEmpty(tip)&&helpContentTv!=null)
        {
            helpContentTv.setText(tip);
        }
    }
}
