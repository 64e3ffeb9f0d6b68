/*
 * Shows one image URL through Glide in an ImageView it creates.
 */
package com.welvivik.photoviewlibrary.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvivik.photoviewlibrary.common.BasePage;

/**
 * A picture, fitted to the screen; a tap closes the viewer.
 */
public class ImagePage extends BasePage {

    private ImageView imageView;

    public ImagePage(String url, Activity activity) {
        super(url, activity);
    }

    @Override
    protected View createView() {
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> activity.finish());
        return imageView;
    }

    @Override
    public void initData() {
        // Builds the view first, so imageView is non-null even when initData runs before anything
        // else.
        initView();
        Glide.with(activity).load(url).into(imageView);
    }

    @Override
    public void recycle() {
        // Glide refuses requests for a destroyed activity, and no view means nothing was loaded,
        // so both cases skip the clear.
        if (imageView != null && !activity.isDestroyed()) {
            Glide.with(activity).clear(imageView);
        }
    }
}
