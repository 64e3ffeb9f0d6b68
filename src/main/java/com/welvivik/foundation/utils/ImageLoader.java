/*
 * Loads an image URL into an ImageView with Picasso; a null context or view throws
 * NullPointerException, and a null or empty URL is silently skipped.
 */
package com.welvivik.foundation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ImageLoader {
    public static void showImage(Context context, ImageView view, String url) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(view);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Picasso.with(context).load(url).into(view);
    }
}
