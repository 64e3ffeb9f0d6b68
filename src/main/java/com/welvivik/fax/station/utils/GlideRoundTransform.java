/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then redraws
 * it with corners of radius pixels. Any corner switched off through setNeedCorner is painted
 * square again. equals, hashCode and updateDiskCacheKey all build on the radius and the four
 * corner flags, so instances with the same settings share memory and disk cache entries. Calling
 * setNeedCorner after the transform is handed to Glide changes its key and its equality.
 */
package com.welvivik.fax.station.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再把选中的角画成半径 radius（像素）的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Prefix of the cache key, which keeps these keys apart from other transformations that might
     * print the same settings.
     */
    private static final String ID = "com.welvivik.fax.station.utils.GlideRoundTransform";

    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    /**
     * The context is not used; the int radius is kept as a float pixel value.
     */
    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    /**
     * 哪些角画成圆角，其余保持直角
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Crops first, so the rounded rectangle below spans exactly the requested output size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The output bitmap is taken from Glide's pool to reuse memory; ARGB_8888 keeps the alpha
        // that the transparent rounded corners need.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With a CLAMP shader each pixel is painted at its own position, so every shape drawn with
        // this paint copies the matching part of the image.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // All four corners are rounded first; the checks below square off the unwanted ones.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不需要圆角的角用直角补上
        if (!leftTop) {
            // Fills the radius-by-radius square at that corner with image pixels, covering the
            // curve; for example, with radius 20 on a 200x100 bitmap, !rightTop fills x 180..200
            // and y 0..20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        // Compares exact floats and all four flags, matching the fields that make up the cache
        // key.
        return radius == other.radius && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // Hashes the same text as the disk key; for example, radius 20 with every corner rounded
        // gives ID + "20.0truetruetruetrue".
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // UTF-8 bytes of the settings text, so any change of radius or flag gives a separate disk
        // cache entry.
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(Charset.forName("UTF-8")));
    }
}
