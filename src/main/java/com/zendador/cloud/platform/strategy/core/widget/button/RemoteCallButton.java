/*
 * A round 64dp call-control button whose label and colors come from an Operation. Each Operation
 * bundles a text resource with a normal and a focus background color. setOperation applies them
 * when a caller picks one, and the attribute constructor also calls it when the XML call_operation
 * value matches an Operation's ordinal. setup fixes white 18sp text, the corner radius and default
 * layout params, and onMeasure keeps the size at 64dp unless the parent asks for an exact size.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class RemoteCallButton extends FancyButton {
    /**
     * Constant order matters: call_operation is matched against ordinal(), so reordering or
     * inserting constants changes which operation an XML value selects.
     */
    public enum Operation {
        ACCEPT_REMOTE(R.string.remote_label_call_accept_remote, Color.parseColor("#2DCE37"), Color.parseColor("#19B423")),
        REFUSE_REMOTE(R.string.remote_label_call_refuse_remote, Color.parseColor("#FFB016"), Color.parseColor("#F0A107")),
        TRANSFER_REMOTE(R.string.remote_label_call_transfer_remote, Color.parseColor("#52B3F7"), Color.parseColor("#43A4E8")),
        HANGUP_REMOTE(R.string.remote_label_call_hangup_remote, Color.parseColor("#FFB016"), Color.parseColor("#F0A107")),
        FINISH_TASK(R.string.remote_label_call_finish_task, Color.parseColor("#6584E0"), Color.parseColor("#5370C6")),
        CANCEL_TASK(R.string.remote_label_call_cancel_task, Color.parseColor("#D83D3D"), Color.parseColor("#C82D2D")),
        EXIT_MEETING(R.string.remote_label_call_exit_meeting, Color.parseColor("#D83D3D"), Color.parseColor("#C82D2D"));

        int textResId;
        int defaultColor;
        int focusColor;

        Operation(int textResId, int defaultColor, int focusColor) {
            this.textResId = textResId;
            this.defaultColor = defaultColor;
            this.focusColor = focusColor;
        }
    }

    private static final int DEFAULT_WIDTH = ConversionTools.dip2px(64);
    private static final int DEFAULT_HEIGHT = ConversionTools.dip2px(64);

    public RemoteCallButton(Context context) {
        super(context);
        setup();
    }

    public RemoteCallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemoteCallButton, 0, 0);
        try {
            // The -1 default matches no ordinal, so when the attribute is absent setOperation is
            // never called.
            int operationId = typedArray.getInteger(R.styleable.RemoteCallButton_call_operation, -1);
            Operation operationTmp = null;
            for (Operation operation : Operation.values()) {
                if (operation.ordinal() != operationId) {
                    continue;
                }
                operationTmp = operation;
                break;
            }
            if (operationTmp != null) {
                setOperation(operationTmp);
            }
        } catch (Exception e) {
            /* ignore */
        }
        // The TypedArray is recycled after the try, so it is still released when the lookup
        // throws, because the catch swallows the exception.
        typedArray.recycle();
    }

    private void setup() {
        setTextColor(Color.WHITE);
        setTextSize(18);
        // A 32dp radius on a 64dp square is half the side, which gives a circle at the default
        // size.
        setRadius(ConversionTools.dip2px(32));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY specs pass through unchanged. For example, under wrap_content the parent
        // may pass AT_MOST 500px, which becomes EXACTLY DEFAULT_WIDTH, so the button never grows
        // into the offered space.
        if (widthSpecMode == View.MeasureSpec.UNSPECIFIED || widthSpecMode == View.MeasureSpec.AT_MOST) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_WIDTH, View.MeasureSpec.EXACTLY);
        }
        if (heightSpecMode == View.MeasureSpec.UNSPECIFIED || heightSpecMode == View.MeasureSpec.AT_MOST) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOperation(Operation operation) {
        setText((String) getResources().getText(operation.textResId));
        setBackgroundColor(operation.defaultColor);
        setFocusBackgroundColor(operation.focusColor);
    }
}
