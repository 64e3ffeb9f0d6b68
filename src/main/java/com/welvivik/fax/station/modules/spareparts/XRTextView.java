/*
 * Wraps text without balancing lines or hyphenating. All three constructors funnel into the last
 * one, which changes the line-break settings after the parent has applied the default text view
 * style.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 备件信息文字：中英文混排的备件名按字符折行（不按单词整体换行），长编码不会留出大段空白
 */
public class XRTextView extends AppCompatTextView {

    public XRTextView(Context context) {
        this(context, null);
    }

    public XRTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The simple strategy fills each line as far as it can before breaking, instead of evening
        // out line lengths.
        setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
    }
}
