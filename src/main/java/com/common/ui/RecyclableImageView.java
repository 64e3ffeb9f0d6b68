/*
 * Zoomable PhotoView that clears its drawable when detached from the window, so a removed pager
 * page no longer holds its image.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class RecyclableImageView extends PhotoView {

	public RecyclableImageView(Context context) {
		super(context);
	}

	public RecyclableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        setImageDrawable(null);
	}

}
