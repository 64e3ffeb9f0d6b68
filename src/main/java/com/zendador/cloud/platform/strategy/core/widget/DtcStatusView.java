/*
 * Shows an 8-bit status value as eight labelled rows, one per bit, from bit 0 upward. Every
 * constructor runs init, which inflates the frame and caches the title view and the row container;
 * all other methods depend on them. setStatus clears old rows, turns the value into a zero-padded
 * string of binary digits, and reads it from the right. For each bit it inflates a row whose title
 * comes from a string array indexed by bit number.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * DTC故障状态 - 容器
 * <p>
 * 继承LinearLayout
 * 显示DTC故障状态的容器
 */
public class DtcStatusView extends LinearLayout {

    /**
     * Number of bits shown, which also bounds the index into the bit-label array.
     */
    public static final int BIT_LENGTH = 8;

    private TextView titleView;
    private LinearLayout childStatusViewGroup;

    public DtcStatusView(Context context) {
        super(context);
        init(context);
    }

    public DtcStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DtcStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置标题
     *
     * @param titleResId 标题资源ID
     */
    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    /**
     * 设置DTC故障状态明细
     *
     * @param status 故障信息状态
     */
    public void setStatus(Integer status) {
        // Clearing first keeps repeated calls from stacking a second set of rows.
        childStatusViewGroup.removeAllViews();

        // 转为二进制字符串，从最低位开始逐位显示
        String bitStr = binaryString(status, DtcStatusView.BIT_LENGTH);
        for (int i = 0; i < DtcStatusView.BIT_LENGTH; i++) {
            // Reads from the rightmost character so i is the bit number. For status 5 the string
            // is "00000101", so i=0 reads '1', i=1 reads '0' and i=2 reads '1'.
            char bitValue = bitStr.charAt(DtcStatusView.BIT_LENGTH - i - 1);
            childStatusViewGroup.addView(createChildStatusView(getContext(), childStatusViewGroup, getChileStatusTitle(i), String.valueOf(bitValue)));
        }
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_dtc_status_view, this, false);
        addView(view);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        childStatusViewGroup = (LinearLayout) view.findViewById(R.id.ll_child_view);
    }

    protected View createChildStatusView(Context context, ViewGroup parent, String title, String value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dtc_status, parent, false);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final TextView valueView = (TextView) view.findViewById(R.id.tv_value);

        if (null != titleView) {
            titleView.setText(title);
        }

        // A null value leaves whatever text the row layout defines.
        if (null != value) {
            valueView.setText(value);
        }

        return view;
    }

    protected String getChileStatusTitle(int bit) {
        if (bit < 0 || bit >= DtcStatusView.BIT_LENGTH) {
            return "";
        } else {
            // The label_dtc_item_status_bit array must hold at least BIT_LENGTH entries, one per
            // bit, starting from bit 0.
            return getContext().getResources().getStringArray(R.array.label_dtc_item_status_bit)[bit];
        }
    }

    /**
     * Builds the padded binary text by reading the binary digits as a decimal number and
     * zero-padding it with "%0<length>d". For example, 5 gives "101", then 101, then "00000101".
     * Null is treated as 0 and gives "00000000". For 0 to 255 the result is exactly 8 characters.
     */
    protected String binaryString(Integer value, int length) {
        int status = value == null ? 0 : value;
        int byteInteger = Integer.parseInt(Integer.toBinaryString(status));
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append("%0");
        formatBuilder.append(length);
        formatBuilder.append("d");

        return String.format(formatBuilder.toString(), byteInteger);
    }
}
