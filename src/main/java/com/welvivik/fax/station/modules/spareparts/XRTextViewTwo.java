/*
 * Adds no behaviour of its own. Each constructor passes straight through to XRTextView, so text
 * wraps the same way under a separate class that layouts can refer to.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 已选备件标签的文字，折行方式同 XRTextView
 */
public class XRTextViewTwo extends XRTextView {

    public XRTextViewTwo(Context context) {
        super(context);
    }

    public XRTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRTextViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
