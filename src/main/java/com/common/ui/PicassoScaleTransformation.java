/*
 * Picasso transformation that shrinks any image wider than the screen to exactly the screen width
 * while keeping its aspect ratio; e.g. 2000x1500 on a 1080-wide screen becomes 1080x810. Narrower
 * and zero-width images pass through unchanged.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.welvivik.fax.station.MyApplication;
import com.squareup.picasso.Transformation;

public class PicassoScaleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap picture) {

		///在这里做自适应缩放
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) MyApplication.getMyApplication().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();




		if(picture.getWidth()==0)
		{
			return picture;
		}

		///图片小于屏幕则不变换
		if(picture.getWidth()<width)
		{
			return picture;
		}
		// 获取图片高度
		double mw = picture.getWidth();
		double mh = picture.getHeight();
		int height = (int)(width*(mh/mw));
		if(height==0||width==0)
		{
			return picture;
		}
		Bitmap result = Bitmap.createScaledBitmap(picture, width, height, false);
		// Picasso expects the source to be recycled whenever a new bitmap is returned.
		if (result != picture) {
			picture.recycle();
		}

		return result;
	}

	@Override
	public String key() {
		return "transformation desiredWidth";
	}

}
