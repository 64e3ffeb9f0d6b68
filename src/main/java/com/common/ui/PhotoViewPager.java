package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pager of the repair picture screens (see com.welvivik.photoviewlibrary.ui.PhotoViewPager).
 */
public class PhotoViewPager extends com.welvivik.photoviewlibrary.ui.PhotoViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
